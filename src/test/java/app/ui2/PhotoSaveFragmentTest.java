package app.ui2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.CreateParamsBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.ImageBean;
import com.evdarex.sliao.ui.dynamic.DynamicGPreviewActivity;
import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.cache2.SessionState;
import app.content.ContentApi;
import app.permission.Permission;
import app.permission.PermissionManager;
import app.peltelor.repository.SelfRepository;
import res.ViewIds;
import app.dynamic.DynamicListFragment;
import locator.ServiceLocator;
import io.reactivex.Single;
import server.RoomsBackend;
import testenv.Await;
import testenv.Gallery;
import testenv.Shown;
import testenv.AppWithServer;
import testenv.Tap;

/** A moment's picture opens in the preview; a long press offers saving it, and choosing that downloads it to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSaveFragmentTest {
    @Rule public final AppWithServer env = new AppWithServer("photosave");
    private List<String> loading;

    @Before
    public void setUp() throws Exception {
        loading = Shown.loading();
        // The user grants storage.
        ServiceLocator.register(PermissionManager.class, new PermissionManager() {
            @Override public Single<Boolean> check(String... names) { return Single.just(true); }
            @Override public Single<Boolean> request(Permission... permissions) { return Single.just(true); }
            @Override public void requestWithCallback(Activity activity, String featureId, PermissionCallback callback) { callback.onGranted(); }
        });
    }

    /** Uploads a picture the way the app's uploader does and returns its address on the file server. */
    private String upload(String token, byte[] bytes) throws Exception {
        JSONObject address = RoomsBackend.post(env.backend, "/api/base/uploadUrl", token, "file=abc123&contentType=image/png").getJSONObject("data");
        HttpURLConnection c = (HttpURLConnection) new URL(address.getString("url")).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "image/png");
        try (OutputStream out = c.getOutputStream()) {
            out.write(bytes);
        }
        assertEquals(200, c.getResponseCode());
        return env.backend.getBaseUrl() + "/files/" + address.getString("path");
    }

    @Test
    public void aLongPressOnAPreviewedPictureSavesItToTheGallery() throws Exception {
        String self = RoomsBackend.login(env.backend, "13800000801");
        String other = RoomsBackend.login(env.backend, "13800000802");
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String url = upload(other, picture);

        // The other user posts a moment with the picture; I open the feed and tap it.
        SessionState.getInstance().setToken(other);
        CreateParamsBean params = new CreateParamsBean();
        params.setType(0);
        params.setContent("look");
        ImageBean image = new ImageBean();
        image.setUrl(url);
        image.setWidth(1080);
        image.setHeight(720);
        params.setImages(new ImageBean[]{image});
        Await.result(ContentApi.createContent(params));
        SessionState.getInstance().setToken(self);
        Await.result(SelfRepository.getInstance().fetchSelfInfo());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicListFragment feed = DynamicListFragment.newInstance(host, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        Await.untilDelayed(() -> !feed.adapter.getData().isEmpty());
        Tap.on(feed.adapter.getViewByPosition(0, R.id.rrv_cover));
        DynamicGPreviewActivity preview = Robolectric.buildActivity(DynamicGPreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        PhotoSaveFragment page = (PhotoSaveFragment) preview.getSupportFragmentManager().getFragments().get(0);
        Tap.longOn(page.photoView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(ViewIds.recyclerView);
        ShadowLooper.idleMainLooper();
        Gallery.install();
        Tap.on(list.getChildAt(0));
        String saved = RuntimeEnvironment.getApplication().getString(R.string.app_dialog_user_album_save_toasty);
        Await.untilDelayed(() -> env.shown.contains(saved) && loading.contains("hide"));
        assertEquals(List.of(saved), env.shown);
        // The gallery holds the picture's bytes as the server sent them.
        try (Cursor saved2 = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, null)) {
            assertTrue(saved2.moveToFirst());
            assertArrayEquals(picture, Files.readAllBytes(new File(saved2.getString(0)).toPath()));
        }
    }
}
