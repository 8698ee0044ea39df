package imageviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.GPreviewBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.permission.Permission;
import app.permission.PermissionManager;
import app.resources2.ResourceIds2;
import app.usermodel.MediaItem;
import locator.ServiceLocator;
import io.reactivex.Single;
import res.ViewIds;
import testenv.Gallery;
import testenv.Shown;
import testenv.Tap;

/**
 * The IM image page of the picture preview (nothing in the tree opens it: it is opened here as the preview
 * library opens a page class it is given): the picture shows, and a long press offers saving what is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OriginImagePreviewFragmentTest {
    private List<String> shown;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        shown = Shown.errors();
        // The user grants storage.
        ServiceLocator.register(PermissionManager.class, new PermissionManager() {
            @Override public Single<Boolean> check(String... names) { return Single.just(true); }
            @Override public Single<Boolean> request(Permission... permissions) { return Single.just(true); }
            @Override public void requestWithCallback(Activity activity, String featureId, PermissionCallback callback) { callback.onGranted(); }
        });
    }

    @Test
    public void thePictureShowsAndALongPressSavesIt() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "received.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaItem item = new MediaItem();
        item.setRawUrl(picture.getPath());
        item.setLocal(true);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        GPreviewBuilder.from(chat).setData(List.of(item)).setUserFragment(OriginImagePreviewFragment.class)
                .setCurrentIndex(0).start(GPreviewBuilder.IndicatorType.Number);
        GPreviewActivity preview = Robolectric.buildActivity(GPreviewActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        OriginImagePreviewFragment page = (OriginImagePreviewFragment) preview.getSupportFragmentManager().getFragments().get(0);
        for (int i = 0; i < 100 && page.imageView.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertNotNull(page.imageView.getDrawable());
        assertEquals(View.GONE, page.loadingView.getVisibility());

        Gallery.install();
        Tap.longOn(page.imageView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(ViewIds.recyclerView);
        ShadowLooper.idleMainLooper();
        Tap.on(list.getChildAt(0));
        String saved = RuntimeEnvironment.getApplication().getString(ResourceIds2.image_saved);
        for (int i = 0; i < 100 && !shown.contains(saved); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(shown.toString(), shown.contains(saved));
        assertTrue(!dialog.isShowing());
    }
}
