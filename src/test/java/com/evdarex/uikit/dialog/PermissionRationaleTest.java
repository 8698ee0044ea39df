package com.evdarex.uikit.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.permission.Permission;
import app.permission.PermissionManager;
import io.reactivex.Single;
import locator.ServiceLocator;
import testenv.Tap;

/** Asking for storage the first time explains why in the common dialog; going on asks the system, and its grant answers the request. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRationaleTest {

    @Test
    public void theRationaleDialogGoesOnToTheSystemPrompt() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        Object[] result = {null};
        Single.wrap(ServiceLocator.get(PermissionManager.class).request(new Permission("STORAGE", true)))
                .subscribe(r -> result[0] = r, e -> result[0] = e);
        Intent prompt = null;
        for (int i = 0; i < 100 && prompt == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The prompt runs in utilcode's see-through screen, as PermissionUtils opens it.
        assertEquals(UtilsTransActivity.class.getName(), prompt.getComponent().getClassName());
        Activity trans = Robolectric.buildActivity(UtilsTransActivity.class, prompt).setup().get();
        ShadowLooper.idleMainLooper();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.layout_footer), dialog.titleView.getText().toString());
        assertEquals(app.getString(R.string.layout_banner), dialog.messageView.getText().toString());
        // The dialog's second button goes on to the system prompt (the first one refuses).
        assertEquals(app.getString(R.string.layout_picker), dialog.cancelButton.getText().toString());
        Tap.on(dialog.cancelButton);
        String[] asked = shadowOf(trans).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(asked));
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        trans.onRequestPermissionsResult(shadowOf(trans).getLastRequestedPermission().requestCode, asked, granted);
        for (int i = 0; i < 100 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(Boolean.TRUE, result[0]);
    }
}
