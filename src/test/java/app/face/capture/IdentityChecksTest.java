package app.face.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.dtf.face.ui.ToygerPortActivity;
import com.dtf.toyger.base.face.ToygerFaceService;
import com.evdarex.sliao.ui.mine.AuthenticationActivity;
import com.evdarex.sliao.ui.mine.MyRealAuthenticationActivity;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.bootstrap.LogPrinterAdapter;
import camera.CameraConstants;
import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.dialog.ConfirmCancelDialog;
import app.peltelor.repository.SelfRepository;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import logging.Logger;
import server.RoomsBackend;
import app.dialog.DialogHostActivity;
import app.ui.listener.MineFragment;
import testenv.Allow;
import testenv.AppWithServer;
import testenv.Await;
import testenv.Tap;

/** Real-name and real-person checks from the mine screens, through the face scan, against the server stand-in. */
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone the program's start runs on (StartApp)
@RunWith(RobolectricTestRunner.class)
public class IdentityChecksTest {
    @Rule public final AppWithServer env = new AppWithServer("certify");
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ServiceLocator.register(Logger.class, LogPrinterAdapter.getInstance());
        Allow.everyDeclared(); // the user allows what the screens ask for
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { shown.add(RuntimeEnvironment.getApplication().getString(resId)); }
            @Override public void showErrorResLong(int resId) { showErrorRes(resId); }
            @Override public void showErrorText(String text) { shown.add(text); }
            @Override public void showErrorTextLong(String text) { shown.add(text); }
            @Override public void onError(Throwable t) { shown.add(t.getMessage()); }
        });
    }

    @After
    public void tearDown() {
        ToygerFaceService.setFaceInView(false);
    }

    @Test
    public void aRealNameCheckWithAFaceInViewUploadsItPassesAndTheUserIsCertified() throws Exception {
        AuthenticationActivity form = authenticationRow("13800000093");
        idleUntil(() -> form.isCharge);
        ToygerFaceService.setFaceInView(true);

        form.realNameEdit.setText("Zhang San");
        form.certificatesNumEdit.setText("11010519491231002X");
        Tap.on(form.nextButton);
        ToygerPortActivity scan = scanScreen();
        idleUntil(form::isFinishing);

        assertEquals(List.of(form.getString(R.string.app_authentication_success)), shown);
        assertTrue(scan.isFinishing());
        // The face image (the last frame the camera gave) reached the verification service
        byte[] face = env.backend.getUploaded("face/" + FaceVerifyManager.getInstance().getCertifyId() + "_0.jpeg");
        assertEquals(CameraConstants.previewWidth * CameraConstants.previewHeight * 3 / 2, face.length);
        assertEquals(1, state("/api/user/certify/state"));
        assertTrue(SelfRepository.getInstance().getSelfUser().getIsCertified());
    }

    @Test
    public void aRealNameCheckWhoseScanFindsNoFaceFailsAndTheFormStaysOpen() throws Exception {
        AuthenticationActivity form = authenticationRow("13800000091");
        idleUntil(() -> form.isCharge);

        form.realNameEdit.setText("Zhang San");
        form.certificatesNumEdit.setText("11010519491231002X");
        Tap.on(form.nextButton);
        ToygerPortActivity scan = scanScreen();
        Await.untilDelayed(() -> "Move your face into the frame".contentEquals(Tap.readable(scan.prompt).getText())); // the scan's prompt, read on its screen
        for (int attempt = 0; attempt < 10 && shown.isEmpty(); attempt++) {
            waitSeconds(60);
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            }
            idleUntil(() -> !shown.isEmpty());
        }

        assertEquals(List.of(form.getString(R.string.err_certify_failed)), shown);
        assertTrue(scan.isFinishing());
        assertFalse(form.isFinishing());
        assertEquals(-1, state("/api/user/certify/state"));
    }

    @Test
    public void anIdNumberWithAWrongCheckDigitIsRefusedBeforeAnyScan() throws Exception {
        AuthenticationActivity form = authenticationRow("13800000095");
        // the ID photo slots show a picture to tap
        for (android.widget.ImageView slot : new android.widget.ImageView[]{form.idFrontImageView, form.idBackImageView}) {
            assertTrue(((android.widget.ImageView) Tap.shown(slot)).getDrawable() != null);
        }

        form.realNameEdit.setText("Zhang San");
        form.certificatesNumEdit.setText("110105194912310021");
        Tap.on(form.nextButton);
        idleUntil(() -> !shown.isEmpty());

        assertEquals(List.of(form.getString(R.string.app_authentication_input_right_id)), shown);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void leavingTheRealPersonScanReportsACancelAndTheCheckStaysOpen() throws Exception {
        Activity mine = signedInMineScreen("13800000092");
        ActivityNavigator.getInstance().openMyRealAuthentication(mine);
        MyRealAuthenticationActivity screen = Robolectric.buildActivity(MyRealAuthenticationActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();

        Tap.on(screen.authenticateBtn);
        ConfirmCancelDialog confirm = (ConfirmCancelDialog) screen.getSupportFragmentManager().findFragmentByTag(MyRealAuthenticationActivity.DIALOG_TAG_CONFIRM);
        Tap.on(confirm.requireDialog().findViewById(R.id.btn_confirm));
        ToygerPortActivity scan = scanScreen();
        waitSeconds(1);
        scan.onBackPressed();
        Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> !shown.isEmpty());

        assertEquals(List.of(screen.getString(R.string.err_certify_canceled)), shown);
        assertFalse(screen.isFinishing());
        assertTrue(screen.authenticateBtn.isEnabled());
        assertEquals(-1, state("/api/user/real_person_certify/state"));
    }

    /** The real-name form, as a signed-in user's tap on the mine tab's authentication row opens it. */
    private AuthenticationActivity authenticationRow(String phone) throws Exception {
        signedInMineScreen(phone);
        DialogHostActivity main = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance(null)).commitNow();
        Tap.on(main.findViewById(R.id.ll_authentication));
        Intent[] opened = new Intent[1];
        Await.until(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(AuthenticationActivity.class.getName(), opened[0].getComponent().getClassName());
        return Robolectric.buildActivity(AuthenticationActivity.class, opened[0]).setup().get();
    }

    /** A signed-in user's mine screen (the page the checks open from). */
    private Activity signedInMineScreen(String phone) throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, phone));
        Await.result(SelfRepository.getInstance().fetchSelfInfo());
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The verification SDK's scan screen, once the check has opened it. */
    private ToygerPortActivity scanScreen() throws Exception {
        Intent[] opened = new Intent[1];
        idleUntil(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue(String.valueOf(shown), opened[0] != null);
        assertEquals(ToygerPortActivity.class.getName(), opened[0].getComponent().getClassName());
        return Robolectric.buildActivity(ToygerPortActivity.class, opened[0]).setup().get();
    }

    private static void waitSeconds(int seconds) {
        for (int i = 0; i < seconds; i++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private int state(String path) throws Exception {
        return RoomsBackend.post(env.backend, path, SessionState.getInstance().getToken(), "").getJSONObject("data").getIntValue("state");
    }
}
