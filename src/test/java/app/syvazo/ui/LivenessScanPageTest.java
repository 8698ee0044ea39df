package app.syvazo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.dtf.face.ui.ToygerPortActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import testenv.Tap;

@RunWith(RobolectricTestRunner.class)
public class LivenessScanPageTest {
    private final List<ZIMResponse> results = new ArrayList<>();

    private ToygerPortActivity startScan() {
        Application app = RuntimeEnvironment.getApplication();
        ZIMFacadeBuilder.create(app).verify("certify-1", true, results::add);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ToygerPortActivity.class, intent).setup().get();
    }

    private static void waitSeconds(int seconds) {
        for (int i = 0; i < seconds; i++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void answer(int button) {
        Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    @Test
    public void aScanThatFindsNoFaceOffersRetriesThenFails() {
        ToygerPortActivity scan = startScan();
        for (int attempt = 0; attempt < 10 && results.isEmpty(); attempt++) {
            waitSeconds(60);
            answer(DialogInterface.BUTTON_POSITIVE);
            waitSeconds(1);
        }
        assertEquals(1, results.size());
        assertEquals("Z1006", results.get(0).reason);
        assertEquals(1001, results.get(0).code);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void leavingTheScanAsksFirstAndReportsACancel() {
        ToygerPortActivity scan = startScan();
        waitSeconds(1);
        scan.onBackPressed();
        assertTrue(results.isEmpty());
        answer(DialogInterface.BUTTON_POSITIVE);
        waitSeconds(1);
        assertEquals(1003, results.get(0).code);
    }
}
