// Stand-in for the IM UI kit's image cache helpers (renamed; Tencent's UI kit is not served): where a message image of a given kind is kept on this device, and whether it is there.
package imcache;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public final class ImageCache {

    private ImageCache() {
    }

    public static String getImagePath(String uuid, int type) {
        File dir = new File(Utils.getApp().getCacheDir(), "im_images");
        dir.mkdirs();
        return new File(dir, type + "_" + uuid).getAbsolutePath();
    }

    /** The file at the path when it holds something; null otherwise (and for a null path). */
    public static File findCachedFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0 ? file : null;
    }
}
