/*
 * Wraps Glide loads of remote URLs, local paths, content URIs and resource ids into ImageViews,
 * view backgrounds, Bitmap targets or a self-updating Drawable. Most load methods follow one
 * sequence: check the Context or Fragment with isContextValid, handle an empty source by showing
 * the placeholder and failing the callback, clear the view's earlier request, then build the
 * request with optional placeholder, fallback and error options. Remote URLs are rewritten by the
 * ImageUrlBuilder from ServiceLocator using width, height and a scale type, while local paths
 * reach Glide unchanged. Results come back through the target classes below, which forward Glide's
 * success or failure to a LoadCallback that fires at most once.
 */
package app.display;

import com.blankj.utilcode.util.ResourceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import jp.wasabeef.glide.transformations.BlurTransformation;

import locator.ServiceLocator;
import app.assets.ImageUrlBuilder;
import v1.ViewIds;

/**
 * Shared as a lazy singleton through getInstance, but the public constructor and the public static
 * instance field let callers create or replace it.
 */
public class GlideHelper {

    /**
     * 任务完成后的回调，通过callback可以返回成功/失败的信息
     */
    public static abstract class LoadCallback {

        /**
         * Both static entry points go through the guarded dispatch methods, so calling them twice
         * on one callback reports only the first outcome.
         */
        public static void failWith(LoadCallback callback, LoadException err) {
            callback.dispatchFailure(err);
        }

        public static void succeedWith(LoadCallback callback) {
            callback.dispatchSuccess();
        }

        /**
         * True means no outcome has been delivered yet; the first dispatch of either kind sets it
         * false, so failWith followed by succeedWith calls onFailure only.
         */
        public boolean completed = true;

        public final void dispatchFailure(LoadException err){
            if (completed){
                completed = false;
                // The flag is cleared before the handler runs, so a dispatch made from inside
                // onFailure is ignored.
                onFailure(err);
            }
        }

        public final void dispatchSuccess(){
            if (completed){
                completed = false;
                onSuccess();
            }
        }

        public abstract void onSuccess();
        public abstract void onFailure(LoadException err);
    }

    /**
     * 任务完成的相关信息，主要用于在LoadCallback回调中配合对失败信息判断
     */
    public static class LoadException extends Exception{

        /**
         * Every call site in this helper passes 0, so only the message text tells invalid context,
         * empty source and Glide failure apart.
         */
        public final int errorCode;

        public LoadException(int errorCode, String message){
            super(message);
            this.errorCode = errorCode;
        }
    }

    /**
     * Turns a raw URL plus size and scale type into the URL that is actually requested; resolved
     * once from ServiceLocator when the helper is constructed.
     */
    public final ImageUrlBuilder imageUrlBuilder;

    /**
     * Default placeholder for the four-argument loadImage and for loadThumbnail; the initial value
     * 0 means those loads apply no placeholder, fallback or error options.
     */
    public int placeholderResId;

    public static GlideHelper instance;

    /**
     * Creates the helper on the first call and returns that same object on later calls.
     */
    public static GlideHelper getInstance() {
        if(instance == null) {
            instance = new GlideHelper();
        }
        return instance;
    }

    public GlideHelper() {
        imageUrlBuilder = ServiceLocator.get(ImageUrlBuilder.class);
    }

    public void setPlaceholder(int resId) {
        this.placeholderResId = resId;
    }

    /**
     * A null Activity counts as destroyed, so callers treat it as a reason not to load.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) {
            return true;   //null 直接返回不出来图片
        }
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Only cancels a Target that BackgroundViewTarget stored under ViewIds.target_tag; a view with
     * no tag or a non-Target tag is left alone.
     */
    public void clearTarget(Context context, View view) {
        if(!isContextValid(context)) {
            return;
        }
        Object tag = view.getTag(ViewIds.target_tag);
        if(tag instanceof Target) {
            Glide.with(context).clear((Target<?>) tag);
        }
    }

    public void clearImage(Context context, ImageView view) {
        if(!isContextValid(context)) {
            return;
        }
        Glide.with(context).clear(view);
    }

    /**
     * Validity is judged on the Fragment's Context, which is null while the Fragment is detached,
     * so the call does nothing then.
     */
    public void clearImageFragment(Fragment fragment, ImageView view) {
        if(!isContextValid(fragment.getContext())) {
            return;
        }
        Glide.with(fragment).clear(view);
    }

    /**
     * There is no isContextValid check here, so the caller must pass a live Context; Glide.with
     * rejects a destroyed Activity.
     */
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    public DrawableTarget loadFill(Context context, String url, int placeholderResId, int width, int height, LoadCallback callback) {
        return load(context, url, placeholderResId, width, height, "fill", callback);
    }

    /**
     * Returns a Drawable the caller can show at once: it starts as the placeholder, or wraps
     * nothing when placeholderResId is 0, and swaps its content as Glide reports start, success or
     * failure.
     */
    public DrawableTarget load(Context context, String url, int placeholderResId, int width, int height, String scaleType, LoadCallback callback) {

        // The target is built before the checks so the early-return paths still hand back the
        // placeholder drawable along with the failure callback.
        CallbackDrawableTarget target = placeholderResId == 0 ? new CallbackDrawableTarget(null, callback)
                : new CallbackDrawableTarget(ResourceUtils.getDrawable(placeholderResId), callback);
        
        if(!isContextValid(context)) {
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"Context invalid."));
            }
            return target;
        }
        if(TextUtils.isEmpty(url)) {
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"url empty"));
            }
            return target;
        }

        // No clear step is needed because each call creates a fresh target that has no earlier
        // request to cancel.
        Glide.with(context).asDrawable()
                .load(imageUrlBuilder.toFormattedUrl(url, width, height, scaleType))
                .into(target);

        return target;
    }

    /**
     * Passes 0 for both width and height, leaving what that means to
     * ImageUrlBuilder.toFormattedUrl.
     */
    public DrawableTarget loadWithCallback(Context context, String url, int placeholderResId, LoadCallback callback) {
        return loadFill(context, url, placeholderResId, 0, 0, callback);
    }

    /**
     * Activity is tested before ContextWrapper because an Activity is itself a ContextWrapper; in
     * the other order an Activity would be judged by its base context, which is not an Activity,
     * and would pass even after it is destroyed.
     */
    public final boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return !isActivityDestroyed((Activity)context);
        }
        // Only one level of wrapping is unwrapped, so a wrapper around another wrapper around an
        // Activity falls through to true.
        if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper)context;
            Context bc = wrapper.getBaseContext();
            if(bc != null && bc instanceof Activity) {
                return !isActivityDestroyed((Activity)bc);
            }
        }
        // Any other Context, such as the application context, is treated as usable.
        return true;
    }

    /**
     * 加载ImageView的图片，尺寸为120dp
     */
    public void loadImage(Context context, String url, ImageView imageView, LoadCallback callback) {
        loadSized(context, url, imageView, placeholderResId, DensityUtils.dpToPx(120.0F), DensityUtils.dpToPx(120.0F), callback);
    }

    /**
     * 加载ImageView的图片，尺寸为120dp，并附加变换
     */
    public void loadThumbnail(Context context, String url, ImageView imageView, LoadCallback callback) {
        // Delegates to loadTransformed; 4 and 8 go to BlurTransformation's constructor, which that
        // library reads as radius and sampling.
        loadTransformed(context, url, imageView, placeholderResId, DensityUtils.dpToPx(120.0F), DensityUtils.dpToPx(120.0F), "fill", 4, 8, callback);
    }

    /**
     * Sets the loaded resource as the view's background rather than as an ImageView source, so any
     * View can be used.
     */
    public void loadResourceIntoView(Context context, int resId, View view, LoadCallback callback) {
        if(!isContextValid(context)) {
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"Context invalid."));
            }
            return;
        }
        // Cancels the earlier BackgroundViewTarget before the new target's constructor overwrites
        // the tag; in the other order the old request could no longer be found and could still set
        // the background later.
        clearTarget(context, view);
        Glide.with(context).load(resId).into(new BackgroundViewTarget(view, callback));
    }
    
    /**
     * An empty url sets phResId as the background, but a real load goes through
     * CallbackImageViewTarget and sets the image drawable; the URL is built with toSizedUrl(url,
     * 0, 0) instead of toFormattedUrl.
     */
    public void loadBackgroundFragment(Fragment fragment, String url, ImageView imageView, int phResId, boolean withFadeAnim, LoadCallback callback) {
        if(!isContextValid(fragment.getContext())) {
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"Context invalid."));
            }
            return;
        }
        if(TextUtils.isEmpty(url)) {
            imageView.setBackgroundResource(phResId);
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"url empty"));
            }
            return;
        }
        
        clearImageFragment(fragment, imageView);
        
        RequestBuilder builder = Glide.with(fragment).load(imageUrlBuilder.toSizedUrl(url, 0, 0));
        // The same id serves as the placeholder while loading, the fallback for a null model and
        // the error image on failure; these options are skipped when the id is 0.
        if(phResId != 0) {
            builder = builder.apply(RequestOptions.placeholderOf(phResId).fallback(phResId).error(phResId));
        }
        if(withFadeAnim) {
            builder = (RequestBuilder) builder.transition(DrawableTransitionOptions.withCrossFade());
        }
        builder.into(new CallbackImageViewTarget(imageView, callback));
    }

    public void loadSized(Context context, String url, ImageView imageView, int placeholderResId, int width, int height, LoadCallback callback) {
        loadSizedImage(context, url, imageView, placeholderResId, width, height, "fill", callback);
    }

    public void loadSizedImage(Context context, String url, ImageView imageView, int placeholderResId, int width, int height, String scaleType, LoadCallback callback) {
        if(!isContextValid(context)) {
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"Context invalid."));
            }
            return;
        }
        // An empty URL shows placeholderResId directly and reports failure, because no Glide
        // request exists to show it.
        if(TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderResId);
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"url empty"));
            }
            return;
        }

        // Cancels any earlier request on this ImageView so an older, slower load cannot land after
        // this one.
        clearImage(context, imageView);

        // The two branches differ only in whether the placeholder, fallback and error options are
        // applied; an id of 0 means none are applied.
        if(placeholderResId == 0) {
            Glide.with(context).load(imageUrlBuilder.toFormattedUrl(url, width, height, scaleType))
                .into(new CallbackImageViewTarget(imageView, callback));
        } else {
            RequestOptions options = RequestOptions.placeholderOf(placeholderResId)
                    .fallback(placeholderResId)
                    .error(placeholderResId);
            Glide.with(context).load(imageUrlBuilder.toFormattedUrl(url, width, height, scaleType))
                .apply(options)
                .into(new CallbackImageViewTarget(imageView, callback));
        }
    }

    public void loadWithPlaceholder(Context context, String url, ImageView imageView, int placeholderResId, LoadCallback callback) {
        // Passes 0 for both sizes and "fill" to toFormattedUrl, so no target size comes from this
        // caller.
        loadSizedImage(context, url, imageView, placeholderResId, 0, 0, "fill", callback);
    }

    /** loadWithPlaceholder under the name the picture selector's engine calls. */
    public void loadImage(Context context, String url, ImageView imageView, int placeholderResId, LoadCallback callback) {
        loadWithPlaceholder(context, url, imageView, placeholderResId, callback);
    }

    public void loadFragmentSized(Fragment fragment, String url, ImageView imageView, int placeholderResId, int width, int height, LoadCallback callback) {
        loadFragmentSizedImage(fragment, url, imageView, placeholderResId, width, height, "fill", callback);
    }

    /**
     * Fragment counterpart of loadSizedImage: Glide.with(fragment) ties the request to the
     * Fragment's lifecycle rather than to the Context's.
     */
    public void loadFragmentSizedImage(final Fragment fragment, String url, ImageView imageView, int placeholderResId, int width, int height, String scaleType, LoadCallback callback) {
        if(!isContextValid(fragment.getContext())) {
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"Context invalid."));
            }
            return;
        }
        if(TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderResId);
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"url empty"));
            }
            return;
        }

        clearImageFragment(fragment, imageView);

        if(placeholderResId == 0) {
            Glide.with(fragment).load(imageUrlBuilder.toFormattedUrl(url, width, height, scaleType))
                .into(new CallbackImageViewTarget(imageView, callback));
        } else {
            RequestOptions options = RequestOptions.placeholderOf(placeholderResId)
                    .fallback(placeholderResId)
                    .error(placeholderResId);
            Glide.with(fragment).load(imageUrlBuilder.toFormattedUrl(url, width, height, scaleType))
                .apply(options)
                .into(new CallbackImageViewTarget(imageView, callback));
        }
    }

    public void loadFragmentPlaceholder(final Fragment fragment, String url, ImageView imageView, int placeholderResId, LoadCallback callback) {
        loadFragmentSizedImage(fragment, url, imageView, placeholderResId, 0, 0, "fill", callback);
    }

    public void loadBitmap(Context context, String url, int width, int height, Target<Bitmap> target) {
        loadBitmapFormat(context, url, width, height, "fill", target);
    }

    /**
     * Unlike the ImageView loaders, an invalid context or empty URL returns silently and the
     * target gets no callback at all, so a caller must not wait on it.
     */
    public void loadBitmapFormat(Context context, String url, int width, int height, String scaleType, Target<Bitmap> target) {

        if(!isContextValid(context)) {
            return;
        }

        if(TextUtils.isEmpty(url)) {
            return;
        }

        Glide.with(context).asBitmap()
                .load(imageUrlBuilder.toFormattedUrl(url, width, height, scaleType))
                .into(target);
    }

    public void loadTransformed(Context context, String url, ImageView imageView, int placeholderResId, int width, int height,
                                String scaleType, int transformWidth, int transformHeight, LoadCallback callback) {
        if(!isContextValid(context)) {
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"Context invalid."));
            }
            return;
        }
        if(TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderResId);
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"url empty"));
            }
            return;
        }

        clearImage(context, imageView);

        if(placeholderResId == 0) {
            // Setting transform replaces Glide's default ImageView fitting, which is based on the
            // scale type, so only the blur is applied to the decoded image.
            Glide.with(context).load(imageUrlBuilder.toFormattedUrl(url, width, height, scaleType))
                    .transform(new BlurTransformation(transformWidth, transformHeight))
                    .into(new CallbackImageViewTarget(imageView, callback));
        } else {
            RequestOptions options = RequestOptions.placeholderOf(placeholderResId)
                    .fallback(placeholderResId)
                    .error(placeholderResId);
            Glide.with(context).load(imageUrlBuilder.toFormattedUrl(url, width, height, scaleType))
                    .transform(new BlurTransformation(transformWidth, transformHeight))
                    .apply(options)
                    .into(new CallbackImageViewTarget(imageView, callback));
        }
    }

    public void loadWithSize(Context context, String url, ImageView imageView, int transformWidth, int transformHeight, LoadCallback callback) {
        // No placeholder and 0 for both URL sizes; only the blur arguments come from the caller.
        loadTransformed(context, url, imageView, 0, 0, 0, "fill", transformWidth, transformHeight, callback);
    }

    /**
     * Resource ids skip the URL builder and the empty-source check, and Glide loads the id
     * directly.
     */
    public void loadResource(Context context, int resId, ImageView view, LoadCallback callback) {
        if(!isContextValid(context)) {
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"Context invalid."));
            }
            return;
        }
        clearImage(context, view);
        Glide.with(context).load(resId).into(new CallbackImageViewTarget(view, callback));
    }

    /**
     * The local path goes to Glide as it is, without ImageUrlBuilder; the empty case reports "path
     * empty" instead of "url empty".
     */
    public void loadPath(Context context, String path, ImageView imageView, int placeholderResId, LoadCallback callback) {
        if(!isContextValid(context)) {
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"Context invalid."));
            }
            return;
        }
        if(TextUtils.isEmpty(path)) {
            imageView.setImageResource(placeholderResId);
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"path empty"));
            }
            return;
        }

        clearImage(context, imageView);

        if(placeholderResId == 0) {
            Glide.with(context).load(path)
                .into(new CallbackImageViewTarget(imageView, callback));
        } else {
            RequestOptions options = RequestOptions.placeholderOf(placeholderResId)
                    .fallback(placeholderResId)
                    .error(placeholderResId);
            Glide.with(context).load(path)
                .apply(options)
                .into(new CallbackImageViewTarget(imageView, callback));
        }
    }

    public void loadPathWithoutPlaceholder(Context context, String path, ImageView imageView, LoadCallback callback) {
        loadPath(context, path, imageView, 0, callback);
    }

    public void loadFragmentPath(final Fragment fragment, String path, ImageView imageView, int placeholderResId, LoadCallback callback) {
        if(!isContextValid(fragment.getContext())) {
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"Context invalid."));
            }
            return;
        }
        if(TextUtils.isEmpty(path)) {
            imageView.setImageResource(placeholderResId);
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"path empty"));
            }
            return;
        }

        clearImageFragment(fragment, imageView);

        if(placeholderResId == 0) {
            Glide.with(fragment).load(path)
                .into(new CallbackImageViewTarget(imageView, callback));
        } else {
            RequestOptions options = RequestOptions.placeholderOf(placeholderResId)
                    .fallback(placeholderResId)
                    .error(placeholderResId);
            Glide.with(fragment).load(path)
                .apply(options)
                .into(new CallbackImageViewTarget(imageView, callback));
        }
    }

    /**
     * Path counterpart of loadBackgroundFragment: it sets the same background placeholder on empty
     * input and uses the same image-drawable target for a real load.
     */
    public void loadFragmentBackgroundPath(final Fragment fragment, String path, ImageView imageView, int phResId, boolean withFadeAnim, LoadCallback callback) {
        if(!isContextValid(fragment.getContext())) {
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"Context invalid."));
            }
            return;
        }
        if(TextUtils.isEmpty(path)) {
            imageView.setBackgroundResource(phResId);
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"path empty"));
            }
            return;
        }

        clearImageFragment(fragment, imageView);

        RequestBuilder builder = Glide.with(fragment).load(path);
        if(phResId != 0) {
            builder = builder.apply(RequestOptions.placeholderOf(phResId).fallback(phResId).error(phResId));
        }
        if(withFadeAnim) {
            builder = (RequestBuilder) builder.transition(DrawableTransitionOptions.withCrossFade());
        }
        builder.into(new CallbackImageViewTarget(imageView, callback));
    }

    /**
     * The content URI passes through toLowQualityUrl before loading; the empty case reports "url
     * empty".
     */
    public void loadUri(Context context, String contentUri, ImageView imageView, int placeholderResId, LoadCallback callback) {
        if(!isContextValid(context)) {
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"Context invalid."));
            }
            return;
        }
        if(TextUtils.isEmpty(contentUri)) {
            imageView.setImageResource(placeholderResId);
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"url empty"));
            }
            return;
        }

        clearImage(context, imageView);

        if(placeholderResId == 0) {
            Glide.with(context).load(imageUrlBuilder.toLowQualityUrl(contentUri))
                .into(new CallbackImageViewTarget(imageView, callback));
        } else {
            RequestOptions options = RequestOptions.placeholderOf(placeholderResId)
                .fallback(placeholderResId)
                .error(placeholderResId);
            Glide.with(context).load(imageUrlBuilder.toLowQualityUrl(contentUri))
                .apply(options)
                .into(new CallbackImageViewTarget(imageView, callback));
        }
    }


    /**
     * Calls onStop on the Fragment's RequestManager directly, which pauses its requests until a
     * matching onStart.
     */
    public void pauseFragment(Fragment fragment){
        Glide.with(fragment).onStop();
    }

    /**
     * Drives a DrawableTarget and reports outcomes to an optional callback; with a null callback
     * only the drawable is updated.
     */
    public static class CallbackDrawableTarget extends DrawableTarget {
        
        public final LoadCallback callback;
        
        public CallbackDrawableTarget(Drawable drawable, LoadCallback callback) {
            super(drawable);
            this.callback = callback;
        }
        
        
        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            // super runs first, so the wrapped drawable already shows the error image when
            // onFailure runs.
            super.onLoadFailed(errorDrawable);
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"glide load failed."));
            }
        }

        @Override
        public void onResourceReady(Drawable drawable, Transition<? super Drawable> tran) {
            super.onResourceReady(drawable, tran);
            if (callback!=null){
                LoadCallback.succeedWith(callback);
            }
        }
        
        @Override
        public void onLoadCleared(Drawable placeholder) {
            super.onLoadCleared(placeholder);
        }
    }
    
    
    /**
     * A Drawable that is its own Glide target: each lifecycle callback swaps the wrapped drawable
     * through setDrawable, so whatever displays this object sees the placeholder and then the
     * result or error, without needing a View.
     */
    public static class DrawableTarget extends DrawableWrapper
            implements Target<Drawable> {

        /**
         * Holds the request handed in by setRequest and returned by getRequest.
         */
        public Request request;

        public DrawableTarget(Drawable drawable) {
            super(drawable);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.setDrawable(errorDrawable);
        }

        @Override
        public final void getSize(SizeReadyCallback cb) {
            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the image is decoded at full
            // size and is not scaled to any view; any resizing has to come from the URL.
            cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }

        /**
         * Size is reported synchronously in getSize, so no pending size callback is ever left to
         * remove.
         */
        @Override
        public final void removeCallback(SizeReadyCallback cb) {}

        @Override
        public final void setRequest(Request request) {
            this.request = request;
        }

        @Override
        public final Request getRequest() {
            return request;
        }

        @Override
        public void onDestroy() {}

        /**
         * The transition is ignored and the new drawable is swapped in at once.
         */
        public void onResourceReady(Drawable drawable, Transition<? super Drawable> tran) {
            super.setDrawable(drawable);
        }

        @Override
        public void onStart() {}

        @Override
        public void onStop() {}

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.setDrawable(placeholder);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            // Going back to the placeholder, which may be null, drops the reference to the
            // resource Glide is releasing.
            super.setDrawable(placeholder);
        }
    }

    /**
     * Stores itself on the view under ViewIds.target_tag, so clearTarget can later find and cancel
     * this load. The tag is removed again in onLoadCleared.
     */
    public static class BackgroundViewTarget extends CustomTarget<Drawable> {

        public final View view;
        
        public final LoadCallback callback;

        public BackgroundViewTarget(View view, LoadCallback callback) {
            super();
            // The tag is written as soon as the target exists, before any load starts, so
            // clearTarget can find it right away.
            view.setTag(ViewIds.target_tag, this);
            this.view = view;
            this.callback = callback;
        }
        
        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            // The error drawable may be null, and then the view is left with no background.
            view.setBackground(errorDrawable);
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"glide load failed."));
            }
        }

        @Override
        public void onResourceReady(Drawable drawable, Transition<? super Drawable> tran) {
            // The transition is ignored and super is not called; the background is replaced at
            // once.
            view.setBackground(drawable);
            if (callback!=null){
                LoadCallback.succeedWith(callback);
            }
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            view.setBackground(placeholder);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            // Restoring the placeholder drops the released resource, and clearing the tag keeps
            // clearTarget from acting on a target that is already finished.
            view.setBackground(placeholder);
            view.setTag(ViewIds.target_tag, null);
        }
    }

    /**
     * ImageView target that adds at-most-once callback reporting on top of
     * DrawableImageViewTarget's normal image handling.
     */
    public static class CallbackImageViewTarget extends DrawableImageViewTarget {
        
        public final LoadCallback callback;
        
        public CallbackImageViewTarget(ImageView imageView, LoadCallback callback) {
            super(imageView);
            this.callback = callback;
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            if (callback!=null){
                LoadCallback.failWith(callback,new LoadException(0,"glide load failed."));
            }
        }

        @Override
        public void onResourceReady(Drawable drawable, Transition<? super Drawable> tran) {
            // super sets the drawable and runs any transition before success is reported.
            super.onResourceReady(drawable, tran);
            if (callback!=null){
                LoadCallback.succeedWith(callback);
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            super.onLoadCleared(placeholder);
        }
    }
}
