// Stand-in: renamed copy of utilcode's PathUtils (the app's storage roots and path joining); hands on to com.blankj.utilcode.util.PathUtils.
package util;

import com.blankj.utilcode.util.PathUtils;

public final class AssetPathResolver {
    private AssetPathResolver() {
    }

    /** Joins two path parts with one separator between them. */
    public static String join(String parent, String child) {
        return PathUtils.join(parent, child);
    }

    public static String resolve(String parent, String child) {
        return PathUtils.join(parent, child);
    }

    /** The app's files directory, on external storage where there is one. */
    public static String getRootDir() {
        return PathUtils.getFilesPathExternalFirst();
    }

    public static String getBaseDir() {
        return PathUtils.getFilesPathExternalFirst();
    }

    public static String getBasePath() {
        return PathUtils.getFilesPathExternalFirst();
    }

    /** The app's cache directory, on external storage where there is one. */
    public static String getCacheDir() {
        return PathUtils.getCachePathExternalFirst();
    }
}
