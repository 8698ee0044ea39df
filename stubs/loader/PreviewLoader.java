// Stand-in for the image preview library's loader interface: how a page of the preview gets its image.
package loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public interface PreviewLoader {

    void prepare(Context context);

    void loadImage(Fragment fragment, String url, ImageView imageView, LoadCallback callback);

    void loadFailed(Fragment fragment, String url, ImageView imageView, LoadCallback callback);

    void onCancel(Fragment fragment);
}
