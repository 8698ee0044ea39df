// Stand-in: the image type of a renamed copy of utilcode's ImageUtils, as its own enum (unreadable files are TYPE_UNKNOWN,
// where ImageUtils.getImageType answers null); the other members are called as com.blankj.utilcode.util.ImageUtils.
package util;

import com.blankj.utilcode.util.ImageUtils;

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
}
