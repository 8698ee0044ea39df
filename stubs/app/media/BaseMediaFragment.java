// Stand-in for the image preview library's page fragment: shows one image of the preview, loaded through the app's preview loader (AppImageLoader).
package app.media;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.image.AppImageLoader;
import imageloader.ImageLoadCallback;
import preview.MediaSource;

public class BaseMediaFragment extends Fragment {

    public static final String KEY_MEDIA = "key_item";

    public ImageView photoView;

    public static Bundle createArguments(MediaSource media) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_MEDIA, media);
        return args;
    }

    public MediaSource getMedia() {
        return getArguments().getParcelable(KEY_MEDIA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ImageView(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoView = findImageView(view);
        AppImageLoader.getInstance().loadFragment(this, getMedia().getUrl(), photoView, new ImageLoadCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Drawable errorDrawable) {
                if (errorDrawable != null) {
                    photoView.setImageDrawable(errorDrawable);
                }
            }
        });
    }

    private static ImageView findImageView(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
