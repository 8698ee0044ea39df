package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.bootstrap.PermissionBridge;
import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.beans.ExpiringRangeKey;
import app.peltelor.repository.UserListBuilder;
import app.upload.FileUploader;
import app.upload2.UploadService;
import app.picker.MediaLoaderFactory;
import com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.MyBean;
import testenv.Await;
import locator.ServiceLocator;
import server.RoomsBackend;
import testenv.Allow;
import testenv.AppWithServer;
import testenv.Gallery;
import testenv.Shown;
import testenv.Tap;

/** Intro video upload, as the edit-info screen opens it: a chosen clip, confirmed, is uploaded as my video and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class UserUploadVideoActivityTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Before
    public void setUp() throws Exception {
        ServiceLocator.register(FileUploader.class, UploadService.getInstance());
    }

    @Test
    public void aChosenClipConfirmedIsUploadedAsMyVideo() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000321");
        SessionState.getInstance().setToken(token);
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "intro.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openUploadVideo(from, false);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        UserUploadVideoActivity screen = Robolectric.buildActivity(UserUploadVideoActivity.class, intent).setup().get();
        screen.selectedVideo = new ExpiringRangeKey(clip.getPath(), 720, 1280, 15); // what a pick leaves

        Tap.on(screen.confirmButton);
        Await.untilDelayed(screen::isFinishing);

        MyBean mine = Await.result(UserListBuilder.initInstance().loadMyVideoInfo());
        assertEquals(2, mine.getState());
        assertArrayEquals(Files.readAllBytes(clip.toPath()), env.backend.getUploaded(mine.getVideo().getUrl()));
    }

    @Test
    public void myStoredVideoStaysPausedWhenIComeBackToTheScreen() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000322");
        SessionState.getInstance().setToken(token);
        RoomsBackend.post(env.backend, "/api/user/video/upload", token, "url=intro.mp4&duration=15");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openUploadVideo(from, false);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        ActivityController<UserUploadVideoActivity> controller = Robolectric.buildActivity(UserUploadVideoActivity.class, intent).setup();
        UserUploadVideoActivity screen = controller.get();
        Await.untilDelayed(() -> screen.resetButton.getVisibility() == View.VISIBLE);

        controller.pause().stop().restart().start().resume();

        assertFalse(screen.videoView.isPlaying());
        assertEquals(View.VISIBLE, screen.playIconView.getVisibility());
    }

    @Test
    public void cancellingThePickerHidesTheLoading() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000323");
        SessionState.getInstance().setToken(token);
        RoomsBackend.post(env.backend, "/api/user/video/upload", token, "url=intro.mp4&duration=15");
        ServiceLocator.register(MediaLoaderFactory.class, PermissionBridge.getInstance());
        List<String> loading = Shown.loading();
        Allow.everyDeclared();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openUploadVideo(from, false);
        UserUploadVideoActivity screen = Robolectric.buildActivity(UserUploadVideoActivity.class, shadowOf(from.getApplication()).getNextStartedActivity()).setup().get();
        Await.untilDelayed(() -> screen.resetButton.getVisibility() == View.VISIBLE);

        Gallery.pickerNotJustOpened();
        Tap.on(screen.resetButton); // re-choose
        ShadowActivity.IntentForResult picker = Gallery.pickerOpenedFrom(screen);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        Await.until(() -> loading.equals(List.of("show", "hide")));
        assertFalse(screen.isFinishing());
    }
}
