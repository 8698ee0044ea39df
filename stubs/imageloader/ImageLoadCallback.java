// Stand-in for the image preview library's load result callback, as an ImageLoaderApi reports to the page.
package imageloader;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {

    void onSuccess();

    void onError(Drawable errorDrawable);
}
