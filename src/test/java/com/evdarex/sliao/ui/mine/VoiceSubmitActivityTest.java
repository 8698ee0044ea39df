package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.alibaba.fastjson.JSONObject;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.upload.FileUploader;
import app.upload2.UploadService;
import locator.ServiceLocator;
import server.LocalBackend;
import testenv.AppWithServer;
import testenv.Shown;
import server.RoomsBackend;
import testenv.Tap;

/** Voice identify: a recording long enough, submitted from the submit screen the identify screen opens, is uploaded and reported as my voice. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSubmitActivityTest {
    @Rule public final AppWithServer env = new AppWithServer(null);
    private LocalBackend backend;
    private List<String> shown;

    @Before
    public void setUp() throws Exception {
        backend = env.backend;
        shown = env.shown;
        ServiceLocator.register(FileUploader.class, UploadService.getInstance());
    }

    @Test
    public void aSubmittedRecordingIsReportedAsMyVoice() throws Exception {
        String token = RoomsBackend.login(backend, "13800000331");
        SessionState.getInstance().setToken(token);
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.aac");
        Files.write(voice.toPath(), new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openVoiceSubmit(from, voice.getPath(), 8, 1000); // as the identify screen does after 8 s
        Intent intent = shadowOf(from).getNextStartedActivity();
        VoiceSubmitActivity screen = Robolectric.buildActivity(VoiceSubmitActivity.class, intent).setup().get();

        // each button says what it does
        int[] buttons = {R.id.ll_re_record, R.id.ll_record_play, R.id.ll_record_submit};
        String[] words = {"Record again", "Play recording", "Submit recording"};
        for (int i = 0; i < 3; i++) assertEquals(words[i], Tap.readable((TextView) ((ViewGroup) screen.findViewById(buttons[i])).getChildAt(0)).getText().toString());
        android.widget.ImageView playIcon = screen.findViewById(R.id.iv_record_play);
        int play = VoiceIdentifyActivityTest.centre(playIcon); // the play picture, before any tap
        // playing, the button shows another picture (the pause bars the code shows while a voice plays)
        Tap.on(screen.findViewById(R.id.ll_record_play));
        assertNotEquals(play, VoiceIdentifyActivityTest.centre(playIcon));
        Tap.on(screen.findViewById(R.id.ll_record_submit));
        waitFor(screen::isFinishing);

        JSONObject mine = RoomsBackend.post(backend, "/api/user/voice/info", token, "userIds=" + RoomsBackend.userId(backend, token))
                .getJSONObject("data").getJSONArray("users").getJSONObject(0);
        assertEquals(8000, mine.getLongValue("duration")); // reported in seconds, read in milliseconds
        assertArrayEquals(Files.readAllBytes(voice.toPath()), backend.getUploaded(mine.getString("url")));
    }

    @Test
    public void aSubmitThatFailsSaysSoOnTheMainThread() throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000332"));
        Thread[] shownOn = Shown.errorThread();
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.aac");
        Files.write(voice.toPath(), new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80});
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openVoiceSubmit(from, voice.getPath(), 8, 1000);
        VoiceSubmitActivity screen = Robolectric.buildActivity(VoiceSubmitActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        backend.stop(); // the network is gone
        Tap.on(screen.findViewById(R.id.ll_record_submit));
        waitFor(() -> !shown.isEmpty());
        assertEquals(Looper.getMainLooper().getThread(), shownOn[0]);
        assertFalse(screen.isFinishing());
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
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
