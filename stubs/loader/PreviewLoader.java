// Stand-in for the image preview library's loader interface, as the IM image page's loader implements it: how a page of the preview gets its image (reported to an imageloader.ImageLoadCallback).
package loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import imageloader.ImageLoadCallback;

public interface PreviewLoader {

    void prepare(Context context);

    void loadImage(Fragment fragment, String url, ImageView imageView, ImageLoadCallback callback);

    void loadFailed(Fragment fragment, String url, ImageView imageView, ImageLoadCallback callback);

    void onCancel(Fragment fragment);
}
