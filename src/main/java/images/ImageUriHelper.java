package images;

import android.net.Uri;

import java.io.File;

/**
 * The Uri an ImageView loads for an image: a path of this device as a file Uri, anything with a
 * scheme as it is.
 */
public class ImageUriHelper {

    public static Uri toUri(String pathOrUrl) {
        Uri uri = Uri.parse(pathOrUrl);
        return uri.getScheme() == null ? Uri.fromFile(new File(pathOrUrl)) : uri;
    }
}
