// Stand-in: utilcode's UriUtils under the name the media saver uses; hands on to it.
package app.util;

import android.net.Uri;

import java.io.File;

public final class UriUtils {
    private UriUtils() {
    }

    public static File uriToFile(Uri uri) {
        return com.blankj.utilcode.util.UriUtils.uri2File(uri);
    }
}
