package com.evdarex.sliao.ui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.ActivityNavigator;
import app.home.FileInfo;
import app.permission.Permission;
import app.permission.PermissionManager;
import locator.ServiceLocator;
import io.reactivex.Single;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;
import testenv.Tap;

@RunWith(RobolectricTestRunner.class)
public class DynamicRecordVoiceActivityTest {
    private List<String> shown;

    private DynamicRecordVoiceActivity open() {
        Application application = RuntimeEnvironment.getApplication();
        Utils.init(application);
        // The user grants the microphone (the app's own permission manager is still left out).
        ServiceLocator.register(PermissionManager.class, new PermissionManager() {
            @Override public Single<Boolean> check(String... names) { return Single.just(true); }
            @Override public Single<Boolean> request(Permission... permissions) { return Single.just(true); }
            @Override public void requestWithCallback(Activity activity, String featureId, PermissionCallback callback) { callback.onGranted(); }
        });
        shown = Shown.errors();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        Activity release = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openDynamicRecordVoice(release, 7, "voice");
        Intent intent = shadowOf(release).getNextStartedActivity();
        return Robolectric.buildActivity(DynamicRecordVoiceActivity.class, intent).setup().get();
    }

    private static void waitSeconds(int seconds) {
        for (int i = 0; i < seconds; i++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aRecordingIsHandedBackWithItsLength() throws Exception {
        DynamicRecordVoiceActivity screen = open();
        // Before recording: the record button with its picture and tip; the finished take's controls are not shown yet
        assertTrue(((ImageView) Tap.shown(screen.findViewById(R.id.iv_start_record))).getDrawable() != null);
        assertEquals(screen.getString(R.string.app_activity_dynamic_record_voice_start), Tap.readable(screen.startRecordText).getText().toString());
        assertFalse(screen.findViewById(R.id.iv_submit_record).isShown() || screen.findViewById(R.id.iv_record_ok).isShown());
        Tap.on(screen.findViewById(R.id.iv_start_record));
        waitSeconds(8);
        Tap.on(screen.findViewById(R.id.iv_start_record));
        // The finished take's done mark, record-again, play and submit each show a picture of its own
        java.util.Set<android.graphics.drawable.Drawable.ConstantState> pictures = new java.util.HashSet<>();
        for (int id : new int[]{R.id.iv_record_ok, R.id.iv_restart_record, R.id.iv_play, R.id.iv_submit_record}) {
            pictures.add(((ImageView) Tap.shown(screen.findViewById(id))).getDrawable().getConstantState());
        }
        assertEquals(4, pictures.size());
        Tap.on(screen.findViewById(R.id.iv_submit_record));

        assertTrue(screen.isFinishing());
        FileInfo voice = shadowOf(screen).getResultIntent().getParcelableExtra("voice");
        assertTrue(screen.durationSeconds >= 6);
        assertEquals(screen.durationSeconds * 1000, voice.getId());
        // The recorder writes the format the application set (MP3): silent frames of the recorded length (26 ms each at 44.1 kHz).
        assertTrue(voice.getPath().endsWith(".mp3"));
        long frames = new java.io.File(voice.getPath()).length() / 417;
        assertTrue(frames + " frames", Math.abs(frames * 1152 * 1000 / 44100 - screen.durationSeconds * 1000) < 1100);
    }

    @Test
    public void aRecordingShorterThanSixSecondsIsThrownAway() throws Exception {
        DynamicRecordVoiceActivity screen = open();
        Tap.on(screen.findViewById(R.id.iv_start_record));
        waitSeconds(3);
        Tap.on(screen.findViewById(R.id.iv_start_record));

        assertEquals(screen.getString(R.string.app_activity_dynamic_record_voice_submit_time_short), shown.get(0));
        assertEquals(View.GONE, screen.completeGroup.getVisibility());
        assertEquals(View.VISIBLE, screen.startRecordText.getVisibility());
    }
}
