// Stand-in for the image preview library's loader interface under the name the app's AppImageLoader implements: how a preview page gets its image.
package imageloader;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public interface ImageLoaderApi {

    void pauseRequests(Context context);

    void pauseFragment(Fragment fragment);

    void loadBackground(Fragment fragment, String url, ImageView imageView, ImageLoadCallback callback);

    void loadFragment(Fragment fragment, String url, ImageView imageView, ImageLoadCallback callback);
}
