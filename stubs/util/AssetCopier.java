// Stand-in: renamed copy of utilcode's ResourceUtils (drawables and assets); hands on to com.blankj.utilcode.util.ResourceUtils.
package util;

import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.ResourceUtils;

public final class AssetCopier {
    private AssetCopier() {
    }

    public static Drawable getDrawable(int id) {
        return ResourceUtils.getDrawable(id);
    }

    public static Drawable loadDrawable(int id) {
        return ResourceUtils.getDrawable(id);
    }

    /** The asset's text in the charset; null when it can't be read. */
    public static String readAsset(String assetPath, String charsetName) {
        return ResourceUtils.readAssets2String(assetPath, charsetName);
    }

    /** Copies an asset file or directory (with all it holds) to the destination path. */
    public static boolean copyFromAssets(String assetPath, String destPath) {
        return ResourceUtils.copyFileFromAssets(assetPath, destPath);
    }
}
