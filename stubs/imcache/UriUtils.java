// Stand-in for the IM UI kit's file helper (renamed; not served): the Uri of a file path.
package imcache;

import android.net.Uri;

import java.io.File;

public final class UriUtils {

    private UriUtils() {
    }

    public static Uri fromPath(String path) {
        return Uri.fromFile(new File(path));
    }
}
