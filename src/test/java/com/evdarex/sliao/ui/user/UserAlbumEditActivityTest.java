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

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.peltelor.repository.SelfRepository;
import io.reactivex.Single;
import server.RoomsBackend;
import testenv.Await;
import testenv.Allow;
import testenv.AppWithServer;
import testenv.Gallery;
import testenv.Tap;

/** My album: a photo picked from the album is uploaded and listed. */
@RunWith(RobolectricTestRunner.class)
public class UserAlbumEditActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("album");
    private String token;
    private File photo;

    @Before
    public void setUp() throws Exception {
        Allow.everyDeclared();
    }

    @Test
    public void aPhotoPickedFromTheAlbumIsUploadedAndListed() throws Exception {
        long selfId = signIn("13800000341");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openAlbumEdit(from, selfId);
        UserAlbumEditActivity screen = Robolectric.buildActivity(UserAlbumEditActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Await.untilDelayed(() -> screen.albumAdapter.getData().size() == 1); // the add-photo cell

        pickAndUpload(screen, screen.confirmButton);
        Await.untilDelayed(() -> screen.albumAdapter.getData().size() == 2);
        assertUploaded(screen.albumAdapter.getData().get(1).getUrl(), selfId);
    }

    private long signIn(String phone) throws Exception {
        token = RoomsBackend.login(env.backend, phone);
        long selfId = RoomsBackend.userId(env.backend, token);
        SessionState.getInstance().setToken(token);
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        Await.untilDelayed(() -> SelfRepository.getInstance().getSelfUser() != null && SelfRepository.getInstance().getSelfUser().getUserId() == selfId);
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return selfId;
    }

    /** Taps the add button, chooses the album and hands back the photo as the picker screen does. */
    private void pickAndUpload(Activity screen, View add) throws Exception {
        Gallery.pickerNotJustOpened();
        Tap.on(add);
        testenv.Tap.item(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0);
        ShadowActivity.IntentForResult picker = Gallery.pickerOpenedFrom(screen);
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
