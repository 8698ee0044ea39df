package testenv;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import com.luck.picture.lib.tools.DoubleUtils;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.fakes.FakeMediaProvider;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;

/**
 * The media store as a device has it: it takes the generic image type ("image/*", which the app and utilcode's
 * save2Album insert) and types the file by its name; Robolectric's own store refuses a type that has no extension.
 * A test installs it with {@link #install()}.
 */
public class Gallery extends ContentProvider {
    private final FakeMediaProvider store = Robolectric.setupContentProvider(FakeMediaProvider.class, "media.store");

    public static void install() {
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /**
     * The picker library drops a launch within 800 ms of its last one by the uptime clock, which starts anew in each test
     * (near 0) while the library's last launch time stays from earlier tests: its last launch is put a second back, as on
     * a device that has been up a while.
     */
    public static void pickerNotJustOpened() throws ReflectiveOperationException {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, SystemClock.elapsedRealtime() - 1000);
    }

    /** Waits for the picker screen the activity starts (the launch runs on the app's io scheduler), passing over the screens started before it. */
    public static ShadowActivity.IntentForResult pickerOpenedFrom(Activity activity) throws Exception {
        ShadowActivity.IntentForResult[] picker = {null};
        Await.until(() -> {
            ShadowActivity.IntentForResult next = Shadows.shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().startsWith("com.luck.picture.lib.")) picker[0] = next;
            return picker[0] != null;
        });
        return picker[0];
    }

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return store.query(uri, p, s, a, o); }
    @Override public String getType(Uri uri) { return store.getType(uri); }
    @Override public int delete(Uri uri, String s, String[] a) { return store.delete(uri, s, a); }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return store.update(uri, v, s, a); }
    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException { return store.openFile(uri, mode); }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if ("image/*".equals(values.getAsString("mime_type"))) values.remove("mime_type");
        return store.insert(uri, values);
    }
}
