/*
 * Subclasses the Glide request builder only to narrow return types: each override calls the same
 * superclass method and casts the result to AppRequestBuilder, so a chain of option calls keeps
 * the subclass type. AppRequestManager creates these builders through its as method, and
 * AppRequestOptions plays the same role for option objects. No override adds any state or
 * behaviour of its own.
 */
package app.eventindex;

import SzW.BpZ7jMF_2;

import TvM.CC7_2;

import VR3L.BjO47rTG_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Request builder whose chained calls keep returning this type.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * The arguments go straight to the Glide constructor, and AppRequestManager.as passes itself
     * as the request manager.
     */
    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> H0TR3nAi(BjO47rTG_2<TranscodeType> listener) {
        // The raw cast is unchecked at compile time, so it throws ClassCastException at run time
        // only if the superclass returns a builder that is not an AppRequestBuilder.
        return (AppRequestBuilder) super.H0TR3nAi(listener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> A9P7(VR3L.A9P7_2<?> options) {
        return (AppRequestBuilder) super.A9P7(options);
    }

    @Override
    public AppRequestBuilder<TranscodeType> ArtS834() {
        return (AppRequestBuilder) super.ArtS834();
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // The cast relies on the copy keeping the runtime class of this builder.
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> BOb14E5(Class<?> type) {
        return (AppRequestBuilder) super.BOb14E5(type);
    }

    @Override
    public AppRequestBuilder<TranscodeType> BjO47rTG(BpZ7jMF_2 strategy) {
        return (AppRequestBuilder) super.BjO47rTG(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> Bjqso() {
        return (AppRequestBuilder) super.Bjqso();
    }

    @Override
    public AppRequestBuilder<TranscodeType> BpZ7jMF(CC7_2 strategy) {
        return (AppRequestBuilder) super.BpZ7jMF(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> Bu1QN(int value) {
        return (AppRequestBuilder) super.Bu1QN(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> C7i7WQs(int value) {
        return (AppRequestBuilder) super.C7i7WQs(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> IJ9(BjO47rTG_2<TranscodeType> listener) {
        return (AppRequestBuilder) super.IJ9(listener);
    }

    /**
     * Java picks the load overload by the argument's static type, so a String literal goes to
     * load(String) while the same string held in an Object variable goes to load(Object).
     */
    @Override
    public AppRequestBuilder<TranscodeType> load(Uri uri) {
        return (AppRequestBuilder) super.load(uri);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (AppRequestBuilder) super.load(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        return (AppRequestBuilder) super.load(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String path) {
        return (AppRequestBuilder) super.load(path);
    }

    @Override
    public AppRequestBuilder<TranscodeType> EzEwSW() {
        return (AppRequestBuilder) super.EzEwSW();
    }

    @Override
    public AppRequestBuilder<TranscodeType> FCpe() {
        return (AppRequestBuilder) super.FCpe();
    }

    @Override
    public AppRequestBuilder<TranscodeType> FJHjc() {
        return (AppRequestBuilder) super.FJHjc();
    }

    @Override
    public AppRequestBuilder<TranscodeType> FNrxf4u8() {
        return (AppRequestBuilder) super.FNrxf4u8();
    }

    @Override
    public AppRequestBuilder<TranscodeType> FltOy(int width, int height) {
        return (AppRequestBuilder) super.FltOy(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> FnVYoXM(int value) {
        return (AppRequestBuilder) super.FnVYoXM(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> Fp4XUbwE(Priority priority) {
        return (AppRequestBuilder) super.Fp4XUbwE(priority);
    }

    /**
     * The type parameter Y ties the value's type to the option's type, so a mismatched pair is
     * rejected at compile time.
     */
    @Override
    public <Y> AppRequestBuilder<TranscodeType> GAQE2H(Sd5l.BOb14E5_2<Y> option, Y value) {
        return (AppRequestBuilder) super.GAQE2H(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> GL9HgCYD(Sd5l.B15Cgr_2 key) {
        return (AppRequestBuilder) super.GL9HgCYD(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> GMB(float value) {
        return (AppRequestBuilder) super.GMB(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> GO6CocDX(boolean flag) {
        return (AppRequestBuilder) super.GO6CocDX(flag);
    }

    /**
     * Takes a plain Glide RequestBuilder, so a builder of either type can be passed here while the
     * returned chain stays AppRequestBuilder.
     */
    @Override
    public AppRequestBuilder<TranscodeType> JqSx7w0d(RequestBuilder<TranscodeType> request) {
        return (AppRequestBuilder) super.JqSx7w0d(request);
    }

    @Override
    public AppRequestBuilder<TranscodeType> GYPkHd2Y(Sd5l.C4Vl_2<Bitmap> transformation) {
        return (AppRequestBuilder) super.GYPkHd2Y(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> GttmXs(boolean flag) {
        return (AppRequestBuilder) super.GttmXs(flag);
    }
}
