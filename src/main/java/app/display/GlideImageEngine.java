/*
 * Loads images for the media picker through Glide. Folder covers and grid cells are loaded at
 * fixed thumbnail sizes, and plain full images go through GlideHelper. The preview overload
 * decodes a bitmap, then shows it either in the normal ImageView or in the subsampling long-image
 * view and hides the other. It also reports the start and end of loading to an optional callback.
 * One lazily created instance is shared through getInstance.
 */
package app.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class GlideImageEngine implements ImageEngine {

    public static GlideImageEngine instance;

    public static GlideImageEngine getInstance() {
        if (instance == null) {
            instance = new GlideImageEngine();
        }
        return instance;
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // The 180x180 override is scaled by sizeMultiplier 0.5, so Glide decodes about 90x90. The
        // target is overridden so the bitmap is wrapped in a rounded drawable and not set
        // directly.
        Glide.with(context).asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // RoundedBitmapDrawable takes the radius in pixels, so this corner size
                        // does not follow screen density.
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Glide applies the centre-cropped 200x200 drawable to the view itself, with no custom
        // target.
        Glide.with(context).load(url)
                .override(200, 200)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        GlideHelper.getInstance().loadImage(context, url, imageView,
                0, null);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView,
                          OnImageCompleteCallback completeCallback) {
        // A custom ImageViewTarget lets the callback follow the load and lets the code choose
        // which of the two views receives the bitmap.
        GlideHelper.getInstance().loadBitmap(context, url, 0, 0,
                new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Failure hides the loading indicator, so it does not stay on screen when
                        // no bitmap arrives.
                        super.onLoadFailed(errorDrawable);
                        if (completeCallback != null) {
                            completeCallback.onHideLoading();
                        }
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholderDrawable) {
                        super.onLoadStarted(placeholderDrawable);
                        if (completeCallback != null) {
                            completeCallback.onShowLoading();
                        }
                    }

                    @Override
                    public void setResource(Bitmap resource) {
                        // Loading is hidden before the null check, so a null bitmap also clears
                        // the indicator.
                        if (completeCallback != null) {
                            completeCallback.onHideLoading();
                        }
                        if (resource != null) {
                            // 如果图片是长图，显示长图控件
                            boolean isLongImage = MediaUtils.isLongImg(resource.getWidth(),
                                    resource.getHeight());
                            // The two visibility calls use the same flag, so only one of the two
                            // views is visible at a time.
                            longImageView.setVisibility(isLongImage ? View.VISIBLE : View.GONE);
                            // 加载正常图片
                            imageView.setVisibility(isLongImage ? View.GONE : View.VISIBLE);
                            // 显示长图事件
                            if (isLongImage) {
                                // Quick scale, zoom and pan are switched on, because a long image
                                // has to be scrolled and zoomed to be read.
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                // A double tap animates its zoom over 100 ms.
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(2);
                                // Each new bitmap starts from the same fixed view state and
                                // ignores any earlier state.
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                // A bitmap that is not long goes straight into the normal
                                // ImageView.
                                imageView.setImageBitmap(resource);
                            }
                        }

                    }
                });
    }
}
