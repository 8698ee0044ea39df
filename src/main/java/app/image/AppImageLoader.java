/*
 * Implements ImageLoaderApi on top of GlideHelper. A lazily created shared instance forwards pause
 * calls unchanged, while the two load methods pick a GlideHelper call by whether the string is an
 * HTTP URL or a path. Every load reports through the caller's ImageLoadCallback: success passes
 * straight through, and failure first puts the default star mipmap into the ImageView, then calls
 * onError with null, dropping the GlideHelper exception.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.display.GlideHelper;

import com.lsx.siyu.R;

import imageloader.ImageLoadCallback;
import imageloader.ImageLoaderApi;

import neg0.LinkUtils;

public class AppImageLoader implements ImageLoaderApi {

    public static AppImageLoader instance;

    /**
     * The instance is created on the first call and reused afterwards; this creation is not
     * synchronized.
     */
    public static AppImageLoader getInstance() {
        if (instance == null) {
            instance = new AppImageLoader();
        }
        return instance;
    }


    @Override
    public void pauseRequests(Context context) {
        GlideHelper.getInstance().pauseRequests(context);
    }

    @Override
    public void pauseFragment(Fragment fragment) {
        GlideHelper.getInstance().pauseFragment(fragment);
    }

    @Override
    public void loadBackground(Fragment fragment, String url, final ImageView imageView, ImageLoadCallback callback) {
        // Strings LinkUtils accepts as HTTP go to the URL method and everything else to the path
        // method; both background variants pass an extra true argument.
        if (LinkUtils.isHttpUrl(url)) {
            GlideHelper.getInstance().loadBackgroundFragment(fragment, url, imageView, 0, true, new GlideHelper.LoadCallback() {
                @Override
                public void onFailure(GlideHelper.LoadException e) {
                    // Setting the fallback image before onError means the view already shows it
                    // when the callback runs.
                    imageView.setImageResource(R.mipmap.app_today_star_moren);
                    callback.onError(null);
                }

                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }
            });
        } else {
            GlideHelper.getInstance().loadFragmentBackgroundPath(fragment, url, imageView, 0, true, new GlideHelper.LoadCallback() {
                @Override
                public void onFailure(GlideHelper.LoadException e) {
                    imageView.setImageResource(R.mipmap.app_today_star_moren);
                    callback.onError(null);
                }

                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }
            });
        }

    }

    @Override
    public void loadFragment(Fragment fragment, String url, final ImageView imageView, ImageLoadCallback callback) {
        // Same URL-or-path split as loadBackground, but through the placeholder and plain path
        // calls, without the extra argument.
        if (LinkUtils.isHttpUrl(url)) {
            GlideHelper.getInstance().loadFragmentPlaceholder(fragment, url, imageView, 0, new GlideHelper.LoadCallback() {
                @Override
                public void onFailure(GlideHelper.LoadException e) {
                    imageView.setImageResource(R.mipmap.app_today_star_moren);
                    callback.onError(null);
                }

                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }
            });
        } else {
            GlideHelper.getInstance().loadFragmentPath(fragment, url, imageView, 0, new GlideHelper.LoadCallback() {
                @Override
                public void onFailure(GlideHelper.LoadException e) {
                    imageView.setImageResource(R.mipmap.app_today_star_moren);
                    callback.onError(null);
                }

                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }
            });
        }
    }

}
