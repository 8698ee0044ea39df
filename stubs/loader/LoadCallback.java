// Stand-in for the image preview library's load result callback, as a PreviewLoader reports to the page.
package loader;

import android.graphics.drawable.Drawable;

public interface LoadCallback {

    void onLoadSucceeded();

    void onLoadFailed(Drawable errorDrawable);
}
