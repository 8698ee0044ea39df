package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Tap;

/** Voice identify: a reading text from the server shows; a recording over six seconds goes to the submit screen, a shorter one is refused. */
@RunWith(RobolectricTestRunner.class)
public class VoiceIdentifyActivityTest {
    private final List<String> shown = new ArrayList<>();
    private LocalBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { shown.add(app.getString(resId)); }
            @Override public void showErrorResLong(int resId) { showErrorRes(resId); }
            @Override public void showErrorText(String text) { shown.add(text); }
            @Override public void showErrorTextLong(String text) { shown.add(text); }
            @Override public void onError(Throwable t) { shown.add(String.valueOf(t)); }
        });
        for (String group : new String[]{"MICROPHONE", "STORAGE"}) {
            shadowOf(app).grantPermissions(PermissionConstants.getPermissions(group));
        }
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000341"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aTemplateShowsAndALongEnoughRecordingGoesToTheSubmitScreen() throws Exception {
        VoiceIdentifyActivity screen = open();
        String template = screen.voiceText.getText().toString();
        assertTrue(template, RoomsBackend.post(backend, "/api/user/voice/templates", null, "").getJSONObject("data")
                .getJSONArray("templates").contains(template));
        // before any recording the button has its picture and the tip says what it does
        assertTrue(Tap.shown(screen.recordButton).isShown() && screen.recordButton.getDrawable() != null);
        assertEquals(app.getString(R.string.app_edit_info_start), Tap.readable(screen.introductionText).getText().toString());

        record(screen, 8);
        Intent submit = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(VoiceSubmitActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals(screen.audioPath, submit.getStringExtra(VoiceSubmitActivity.class.getName() + ".path"));
        assertEquals(8, submit.getLongExtra(VoiceSubmitActivity.class.getName() + ".duration", 0));

        shadowOf(screen).receiveResult(submit, 1000, null); // the submit screen's "submitted"
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRecordingOfSixSecondsOrLessIsRefused() throws Exception {
        VoiceIdentifyActivity screen = open();
        record(screen, 5);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(app.getString(R.string.app_voice_identify_record_time_too_short), shown.get(shown.size() - 1));
    }

    private VoiceIdentifyActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openVoiceIdentify(from);
        VoiceIdentifyActivity screen = Robolectric.buildActivity(VoiceIdentifyActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(() -> screen.voiceText.getText().length() > 0);
        return screen;
    }

    private void record(VoiceIdentifyActivity screen, int seconds) {
        int idle = centre(screen.recordButton);
        Tap.on(screen.recordButton);
        waitFor(() -> screen.recording);
        // while recording the button shows another picture (stop) than before it (record)
        assertNotEquals(idle, centre(screen.recordButton));
        ShadowLooper.idleMainLooper(seconds * 1000L + 500, TimeUnit.MILLISECONDS); // the timer's tick at each whole second counts it
        Tap.on(screen.recordButton);
        waitFor(() -> !screen.recording);
    }

    /** The colour in the middle of the picture the view shows. */
    static int centre(android.widget.ImageView view) {
        Tap.shown(view);
        android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out; shown: " + shown, done.getAsBoolean());
    }
}
