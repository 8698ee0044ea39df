package com.evdarex.sliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.usermodel.SelectablePhotoBean;
import io.reactivex.Single;
import server.RoomsBackend;
import testenv.Await;
import testenv.Allow;
import testenv.AppWithServer;
import testenv.Gallery;
import testenv.Tap;

/** My album: a photo picked from the album is uploaded and listed; a photo dragged onto another's place moves there, onto the delete area is deleted. */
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
        // each tile a square of the grid's three columns: the photo (4:3) filling its, the add picture in the middle of its
        ImageView cover = screen.albumRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(com.lsx.siyu.R.id.iv_image_and_video_cover);
        Await.untilDelayed(() -> cover.getDrawable() != null && cover.getDrawable().getIntrinsicWidth() > cover.getDrawable().getIntrinsicHeight());
        ImageView add = screen.albumRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(com.lsx.siyu.R.id.iv_add_image);
        for (ImageView tile : new ImageView[]{cover, add}) {
            assertEquals(Tap.shown(tile).getWidth(), tile.getHeight());
            assertTrue(tile.getWidth() * 3 >= screen.albumRecycler.getWidth() * 0.9);
        }
        RectF photo = drawn(cover), plus = drawn(add);
        assertTrue(photo.contains(0, 0, cover.getWidth(), cover.getHeight()));
        assertEquals(add.getWidth() / 2f, plus.centerX(), 1);
        assertEquals(add.getHeight() / 2f, plus.centerY(), 1);
    }

    /** Where the view draws its picture, in its own coordinates. */
    private static RectF drawn(ImageView view) {
        RectF at = new RectF(0, 0, view.getDrawable().getIntrinsicWidth(), view.getDrawable().getIntrinsicHeight());
        view.getImageMatrix().mapRect(at);
        at.offset(view.getPaddingLeft(), view.getPaddingTop());
        return at;
    }

    @Test
    public void draggingAPhotoOntoTheNextPlaceMovesIt() throws Exception {
        long selfId = signIn("13800000342");
        UserAlbumEditActivity screen = openWithPhotos(selfId);
        List<Long> ids = ids(screen);
        // the add tile shows its picture; a photo's tile no delete mark (this screen deletes by dragging)
        Tap.shown(screen.albumRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(com.lsx.siyu.R.id.iv_add_image));
        assertFalse(screen.albumRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(com.lsx.siyu.R.id.iv_del).isShown());
        drag(screen, 1, () -> screen.albumRecycler.findViewHolderForAdapterPosition(2).itemView, 0.9f, 0.5f);
        List<Long> moved = List.of(ids.get(1), ids.get(0), ids.get(2));
        Await.untilDelayed(() -> serverIds(selfId).equals(moved));
        assertEquals(moved, ids(screen));
    }

    @Test
    public void draggingAPhotoOntoTheDeleteAreaDeletesIt() throws Exception {
        long selfId = signIn("13800000343");
        UserAlbumEditActivity screen = openWithPhotos(selfId);
        List<Long> ids = ids(screen);
        drag(screen, 1, () -> screen.deleteText, 0.5f, 0.5f);
        List<Long> left = ids.subList(1, 3);
        Await.untilDelayed(() -> serverIds(selfId).equals(left));
        assertEquals(left, ids(screen));
    }

    /** Three photos in the user's album at the server; the album editor opened, as the tasks screen's upload task opens it. */
    private UserAlbumEditActivity openWithPhotos(long selfId) throws Exception {
        RoomsBackend.post(env.backend, "/api/user/photo/upload", token, "[\"a.png\",\"b.png\",\"c.png\"]");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openAlbumEdit(from, selfId);
        UserAlbumEditActivity screen = Robolectric.buildActivity(UserAlbumEditActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Await.untilDelayed(() -> screen.albumAdapter.getData().size() == 4 && screen.albumRecycler.findViewHolderForAdapterPosition(3) != null);
        return screen;
    }

    /** The photos' ids as the screen lists them (after its add tile). */
    private static List<Long> ids(UserAlbumEditActivity screen) {
        List<Long> ids = new ArrayList<>();
        for (SelectablePhotoBean p : screen.albumAdapter.getData().subList(1, screen.albumAdapter.getData().size())) ids.add(p.getId());
        return ids;
    }

    private List<Long> serverIds(long selfId) throws Exception {
        List<Long> ids = new ArrayList<>();
        com.alibaba.fastjson.JSONArray photos = RoomsBackend.post(env.backend, "/api/user/photo/list", token, "userId=" + selfId)
                .getJSONObject("data").getJSONArray("photos");
        for (int i = 0; i < photos.size(); i++) ids.add(photos.getJSONObject(i).getLong("id"));
        return ids;
    }

    /**
     * A finger presses the tile at the position, holds it until the drag starts (the delete area shows), moves in steps
     * onto the view given (as it shows then), to the point at the fractions of its width and height, and lifts. The
     * screen draws a frame after each move, as a device's display does (Robolectric draws none); the drag's callback
     * checks the delete area as it draws. Frames come at the display's pace (Robolectric's, unpaused, would run each
     * frame as soon as it is asked for: the list scrolls each frame while a tile is held past its edge, without end).
     */
    private static void drag(UserAlbumEditActivity screen, int position, java.util.function.Supplier<View> onto, float fx, float fy) throws Exception {
        ShadowChoreographer.setPaused(true);
        float[] at = point(Tap.shown(screen.albumRecycler.findViewHolderForAdapterPosition(position).itemView), 0.5f, 0.5f);
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        Await.untilDelayed(() -> screen.deleteText.isShown());
        float[] to = point(Tap.shown(onto.get()), fx, fy);
        Bitmap frame = Bitmap.createBitmap(screen.getWindow().getDecorView().getWidth(), screen.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 1; i <= 9; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    at[0] + (to[0] - at[0]) * i / 9, at[1] + (to[1] - at[1]) * i / 9, 0));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            screen.getWindow().getDecorView().draw(new android.graphics.Canvas(frame));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to[0], to[1], 0));
        ShadowLooper.idleMainLooper();
    }

    private static float[] point(View view, float fx, float fy) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return new float[]{xy[0] + view.getWidth() * fx, xy[1] + view.getHeight() * fy};
    }

    private long signIn(String phone) throws Exception {
        token = RoomsBackend.login(env.backend, phone);
        long selfId = RoomsBackend.userId(env.backend, token);
        SessionState.getInstance().setToken(token);
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        Await.untilDelayed(() -> SelfRepository.getInstance().getSelfUser() != null && SelfRepository.getInstance().getSelfUser().getUserId() == selfId);
        Await.result(Single.wrap(AppConfigLoader.getInstance().fetchConfig())); // as the splash loads it: the photos' pictures load
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF3D8AFF);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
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
