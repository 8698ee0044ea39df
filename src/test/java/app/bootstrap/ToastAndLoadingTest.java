package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;
import com.evdarex.uikit.dialog.CommonLoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.download.error.DownloadException;

/** The app's loading helper shows its dialog over the screen on top; its error helper toasts an error's message, save the codes it keeps quiet. */
@RunWith(RobolectricTestRunner.class)
public class ToastAndLoadingTest {
    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loadingShowsOnceOverTheTopScreenAndHides() throws Exception {
        testenv.Host screen = Robolectric.buildActivity(testenv.Host.class).setup().get();
        LoadingDialogController loading = LoadingDialogController.getInstance();

        loading.show();
        CommonLoadingDialog dialog = loading.dialog;
        loading.show();

        assertTrue(dialog.isShowing());
        assertSame(screen, dialog.getActivity());
        assertSame(dialog, loading.dialog);

        loading.hide();

        assertFalse(dialog.isShowing());
        assertNull(loading.dialog);
    }

    @Test
    public void anErrorShowsItsMessageButAnExpiredSessionStaysQuiet() throws Exception {
        ErrorHandler.getInstance().onError(new DownloadException(701, "token not exist"));
        assertNull(ShadowToast.getLatestToast());

        ErrorHandler.getInstance().onError(new Exception("server busy"));
        assertEquals("server busy", ShadowToast.getTextOfLatestToast());
    }
}
