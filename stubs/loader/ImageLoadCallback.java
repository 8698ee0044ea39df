// Stand-in for the image preview library's load result callback under the name a page fragment overrides (imageloader.ImageLoadCallback under other member names): onLoadStart when the image is shown, onLoadComplete with the error drawable (or null) when it is not.
package loader;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback extends imageloader.ImageLoadCallback {

    void onLoadStart();

    void onLoadComplete(Drawable drawable);

    @Override
    default void onSuccess() {
        onLoadStart();
    }

    @Override
    default void onError(Drawable errorDrawable) {
        onLoadComplete(errorDrawable);
    }
}
