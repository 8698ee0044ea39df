// Stand-in: Glide's RequestBuilder under the member names the app calls; it extends the served class (renamed ServedRequestBuilder at build time, see scripts/served-renames.txt), and the served request managers make their builders as this class.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.Target;

public class RequestBuilder<TranscodeType> extends ServedRequestBuilder<TranscodeType> {
    protected RequestBuilder(ServedGlide glide, ServedRequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public RequestBuilder<TranscodeType> JCe(String url) {
        return (RequestBuilder<TranscodeType>) load(url);
    }

    public RequestBuilder<TranscodeType> A9P7(BaseRequestOptions<?> options) {
        return (RequestBuilder<TranscodeType>) apply(options);
    }

    public RequestBuilder<TranscodeType> GYPkHd2Y(Transformation<Bitmap> transformation) {
        return (RequestBuilder<TranscodeType>) transform(transformation);
    }

    public RequestBuilder<TranscodeType> JqSx7w0d(ServedRequestBuilder<TranscodeType> thumbnail) {
        return (RequestBuilder<TranscodeType>) thumbnail(thumbnail);
    }

    /** The fade-in the callers ask for (withFadeAnim): a cross-fade from the placeholder. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RequestBuilder<TranscodeType> Bjqso() {
        return (RequestBuilder<TranscodeType>) transition((TransitionOptions) DrawableTransitionOptions.withCrossFade());
    }

    public <Y extends Target<TranscodeType>> Y Hotufsgu(Y target) {
        return into(target);
    }

    @Override
    public RequestBuilder<TranscodeType> load(String string) {
        return (RequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public RequestBuilder<TranscodeType> override(int width, int height) {
        return (RequestBuilder<TranscodeType>) super.override(width, height);
    }

    public RequestBuilder<TranscodeType> ArtS834() {
        return (RequestBuilder<TranscodeType>) centerCrop();
    }

    public RequestBuilder<TranscodeType> GMB(float sizeMultiplier) {
        return (RequestBuilder<TranscodeType>) sizeMultiplier(sizeMultiplier);
    }

    public RequestBuilder<TranscodeType> GO6CocDX(boolean skip) {
        return (RequestBuilder<TranscodeType>) skipMemoryCache(skip);
    }

    public RequestBuilder<TranscodeType> BjO47rTG(DiskCacheStrategy strategy) {
        return (RequestBuilder<TranscodeType>) diskCacheStrategy(strategy);
    }
}
