package welveRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.widget.TextView;
import android.widget.Toast;

import com.lsx.siyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import testenv.Host;
import testenv.Tap;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogAndToastTest {
    @Test
    public void confirmDialogShowsItsMessageAndReportsConfirm() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        String[] got = {null};
        ConfirmDialog dialog = ConfirmDialog.newInstance("Delete it?", new OnConfirmListener() {
            @Override public void onConfirm() { got[0] = "confirm"; }
            @Override public void onCancel() { got[0] = "cancel"; }
        });
        dialog.show(host.getSupportFragmentManager(), "confirm");
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertEquals("Delete it?", ((TextView) dialog.getView().findViewById(R.id.uikit_message)).getText().toString());

        Tap.on(dialog.getView().findViewById(R.id.uikit_confirm));
        host.getSupportFragmentManager().executePendingTransactions();

        assertEquals("confirm", got[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void toastShowsTheTextAndIsReusedForTheSameContext() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ToastHelper.show(context, "first");
        Toast toast = ShadowToast.getLatestToast();
        ToastHelper.show(context, "second");

        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("second", ((TextView) toast.getView()).getText().toString());
    }
}
