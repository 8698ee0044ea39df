// Stand-in for the image preview library's page fragment under the name the IM image page extends (app.media.BaseMediaFragment with the hooks it overrides): finds the image, loading view and extra button in the subclass's layout, then loads the image through the app's loader, reporting to imageLoadCallback.
package preview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.image.AppImageLoader;
import app.media.BaseMediaFragment;
import imageloader.ImageLoadCallback;

public class BasePreviewFragment extends BaseMediaFragment {

    public ImageView imageView;
    public View loadingView;
    public View extraButton;
    public ImageLoadCallback imageLoadCallback;

    public MediaSource getMediaSource() {
        return getMedia();
    }

    public void initViews(View parentView) {
        imageView = parentView.findViewById(com.lsx.siyu.R.id.preview_image);
        loadingView = parentView.findViewById(com.lsx.siyu.R.id.preview_loading);
        extraButton = parentView.findViewById(com.lsx.siyu.R.id.preview_extra);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        photoView = imageView;
        loadingView.setVisibility(View.VISIBLE);
        AppImageLoader.getInstance().loadFragment(this, getMediaSource().getUrl(), imageView, imageLoadCallback);
    }
}
