// Stand-in: renamed copy of utilcode's ImageUtils (image type and size, view capture, save to the album); hands on to com.blankj.utilcode.util.ImageUtils.
package util;

import android.graphics.Bitmap;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

public final class ConfigResolver {
    private ConfigResolver() {
    }

    /** The image type its header gives, as utilcode's ImageType. */
    public enum MimeType {
        TYPE_JPG, TYPE_PNG, TYPE_GIF, TYPE_TIFF, TYPE_BMP, TYPE_WEBP, TYPE_ICO, TYPE_UNKNOWN
    }

    public static MimeType getMimeType(String filePath) {
        ImageUtils.ImageType type = ImageUtils.getImageType(filePath);
        return type == null ? MimeType.TYPE_UNKNOWN : MimeType.valueOf(type.name());
    }

    /** Width and height of the image file; {-1, -1} when it can't be read. */
    public static int[] getImageSize(String filePath) {
        return ImageUtils.getSize(filePath);
    }

    public static File resolve(String filePath) {
        return com.blankj.utilcode.util.FileUtils.getFileByPath(filePath);
    }

    public static Bitmap captureView(View view) {
        return ImageUtils.view2Bitmap(view);
    }

    /** Saves the bitmap into the public pictures album; null when it can't be saved. */
    public static File saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
        return ImageUtils.save2Album(bitmap, format);
    }
}
