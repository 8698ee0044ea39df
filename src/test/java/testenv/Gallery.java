package testenv;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;

import java.io.FileNotFoundException;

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
