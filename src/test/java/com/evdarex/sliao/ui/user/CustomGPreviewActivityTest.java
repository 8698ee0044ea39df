package com.evdarex.sliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.ActivityNavigator;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Await;
import testenv.Tap;

/** Another user's album: a photo tapped opens its preview, where a like is counted and kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class CustomGPreviewActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("preview");

    @Test
    public void aPhotoOfAnotherUsersAlbumIsLikedFromItsPreview() throws Exception {
        String owner = RoomsBackend.login(env.backend, "13800000231");
        long ownerId = RoomsBackend.userId(env.backend, owner);
        RoomsBackend.post(env.backend, "/api/user/photo/upload", owner, "[\"" + env.backend.getBaseUrl() + "/files/p.png\"]");
        RoomsBackend.signIn(RoomsBackend.login(env.backend, "13800000232"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openAlbumEdit(from, ownerId);
        UserAlbumEditActivity album = Robolectric.buildActivity(UserAlbumEditActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Await.until(() -> album.albumAdapter.getData().size() == 1);

        album.onPhotoClicked(album.albumAdapter, null, 0); // the photo's tap
        CustomGPreviewActivity preview = Robolectric.buildActivity(CustomGPreviewActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        Await.until(() -> "0".equals(preview.likesText.getText().toString()));
        Tap.on(preview.likesText);
        Await.until(() -> "1".equals(preview.likesText.getText().toString()));
        assertEquals(1, RoomsBackend.post(env.backend, "/api/hall/like/count", owner, "userId=" + ownerId).getJSONObject("data").getIntValue("count"));
        assertTrue(env.shown.toString(), env.shown.isEmpty());
    }
}
