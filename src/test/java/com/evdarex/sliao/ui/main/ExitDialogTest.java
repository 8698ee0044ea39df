package com.evdarex.sliao.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.lsx.siyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import testenv.Tap;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    @Test
    public void itsButtonsReachTheListenerTheExitHandlerSets() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        ExitIntimacyDialog dialog = new ExitIntimacyDialog(activity);
        dialog.setListener(new ExitIntimacyDialog.Listener() {
            @Override
            public void onConfirm(ExitIntimacyDialog d) {
                heard.add("confirm");
            }

            @Override
            public void onCancel(ExitIntimacyDialog d) {
                heard.add("cancel");
            }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        Tap.on(dialog.findViewById(R.id.btn_confirm));
        Tap.on(dialog.findViewById(R.id.tv_cancel));

        assertEquals(List.of("confirm", "cancel"), heard);
    }
}
