// Stand-in: the members of a renamed copy of utilcode's FileUtils whose results utilcode's own differ from (a file for
// any path, the parent directory without a trailing separator, a URL's last segment and base); the others are called
// as com.blankj.utilcode.util.FileUtils.
package util;

import android.text.TextUtils;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** The file at the path; a missing file has length 0. */
    public static File getFile(String path) {
        return new File(path);
    }

    public static File readFile(String path) {
        return new File(path);
    }

    /** The parent directory of the file. */
    public static String getDir(String filePath) {
        return new File(filePath).getParent();
    }

    public static String getDirectory(String filePath) {
        return new File(filePath).getParent();
    }

    /** The last segment of a URL's path, e.g. "132" of ".../abc/132". */
    public static String getLastPathSegment(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** The URL without its last path segment, e.g. ".../abc" of ".../abc/132". */
    public static String getBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int slash = url.lastIndexOf('/');
        return slash < 0 ? url : url.substring(0, slash);
    }
}
