package com.evdarex.sliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.bootstrap.PermissionBridge;
import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.peltelor.repository.SelfRepository;
import app.permission.Permission;
import app.permission.PermissionManager;
import app.picker.MediaLoaderFactory;
import app.upload.FileUploader;
import app.upload2.UploadService;
import feedback.LoadingController;
import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import locator.ServiceLocator;
import reactive.Promise;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** My album: a photo picked from the album is uploaded and listed. */
@RunWith(RobolectricTestRunner.class)
public class UserAlbumEditActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("album");
    private String token;
    private File photo;

    @Before
    public void setUp() throws Exception {
        ServiceLocator.register(LoadingController.class, new LoadingController() {
            @Override public void show() { }
            @Override public void hide() { }
        });
        ServiceLocator.register(MediaLoaderFactory.class, PermissionBridge.getInstance());
        ServiceLocator.register(FileUploader.class, UploadService.getInstance());
        ServiceLocator.register(PermissionManager.class, new PermissionManager() { // the user grants what is asked
            @Override public Promise<Boolean> check(String... names) { return Promise.just(true); }
            @Override public Promise<Boolean> request(Permission... permissions) { return Promise.just(true); }
            @Override public void requestWithCallback(Activity activity, String featureId, PermissionCallback callback) { callback.onGranted(); }
        });
    }

    @Test
    public void aPhotoPickedFromTheAlbumIsUploadedAndListed() throws Exception {
        long selfId = signIn("13800000341");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openAlbumEdit(from, selfId);
        UserAlbumEditActivity screen = Robolectric.buildActivity(UserAlbumEditActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Await.until(() -> screen.albumAdapter.getData().size() == 1); // the add-photo cell

        pickAndUpload(screen, screen.confirmButton);
        Await.until(() -> screen.albumAdapter.getData().size() == 2);
        assertUploaded(screen.albumAdapter.getData().get(1).getUrl(), selfId);
    }

    private long signIn(String phone) throws Exception {
        token = RoomsBackend.login(env.backend, phone);
        long selfId = RoomsBackend.userId(env.backend, token);
        SessionState.getInstance().setToken(token);
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        Await.until(() -> SelfRepository.getInstance().getSelfUser() != null && SelfRepository.getInstance().getSelfUser().getUserId() == selfId);
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return selfId;
    }

    /** Taps the add button, chooses the album and hands back the photo as the picker screen does. */
    private void pickAndUpload(Activity screen, View add) {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        add.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        RxJavaPlugins.reset();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setMimeType("image/png");
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(picked))));
    }

    private void assertUploaded(String url, long selfId) throws Exception {
        assertEquals(photo.length(), env.backend.getUploaded(url).length);
        assertEquals(1, RoomsBackend.post(env.backend, "/api/user/photo/info", token, "userId=" + selfId).getJSONObject("data").getIntValue("count"));
    }
}
