// Stand-in for the image preview library's item interface (one image of a preview: its address and the on-screen bounds it opens from).
package preview;

import android.graphics.Rect;
import android.os.Parcelable;

public interface MediaSource extends Parcelable {

    String getUrl();

    Rect getBounds();

    String getCroppedUrl();

    /** A second address the page may offer (e.g. the original image); none by default. */
    default String getExtraUrl() {
        return null;
    }

    /** A file on this device holding the image; none by default. */
    default String getLocalPath() {
        return null;
    }
}
