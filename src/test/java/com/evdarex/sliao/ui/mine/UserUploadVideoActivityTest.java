package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.beans.ExpiringRangeKey;
import app.peltelor.repository.UserListBuilder;
import app.upload.FileUploader;
import app.upload2.UploadService;
import com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.MyBean;
import testenv.Await;
import app.http.NetworkManager;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;

/** Intro video upload, as the edit-info screen opens it: a chosen clip, confirmed, is uploaded as my video and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class UserUploadVideoActivityTest {
    private LocalBackend backend;
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { shown.add(RuntimeEnvironment.getApplication().getString(resId)); }
            @Override public void showErrorResLong(int resId) { showErrorRes(resId); }
            @Override public void showErrorText(String text) { shown.add(text); }
            @Override public void showErrorTextLong(String text) { shown.add(text); }
            @Override public void onError(Throwable t) { shown.add(String.valueOf(t)); }
        });
        ServiceLocator.register(FileUploader.class, UploadService.getInstance());
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aChosenClipConfirmedIsUploadedAsMyVideo() throws Exception {
        String token = RoomsBackend.login(backend, "13800000321");
        SessionState.getInstance().setToken(token);
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "intro.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openUploadVideo(from, false);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        UserUploadVideoActivity screen = Robolectric.buildActivity(UserUploadVideoActivity.class, intent).setup().get();
        screen.selectedVideo = new ExpiringRangeKey(clip.getPath(), 720, 1280, 15); // what a pick leaves

        screen.confirmButton.performClick();
        waitFor(screen::isFinishing);

        MyBean mine = Await.result(UserListBuilder.initInstance().loadMyVideoInfo());
        assertEquals(2, mine.getState());
        assertArrayEquals(Files.readAllBytes(clip.toPath()), backend.getUploaded(mine.getVideo().getUrl()));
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
