/*
 * Glide options type whose overrides call the superclass and cast the result back to
 * AppRequestOptions, so setting one option after another never falls back to the base type.
 * AppRequestManager.DJN relies on this: any options object that is not already this type is copied
 * into a fresh instance through A9P7.
 */
package app.eventindex;

import SzW.BpZ7jMF_2;

import TvM.CC7_2;

import VR3L.Bjqso_2;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;

/**
 * Request options whose chained calls keep returning this type.
 */
public final class AppRequestOptions extends Bjqso_2 {
    /**
     * Takes another options object; AppRequestManager.DJN calls it on a new instance to wrap
     * options of a different type.
     */
    @Override
    public AppRequestOptions A9P7(VR3L.A9P7_2<?> options) {
        return (AppRequestOptions) super.A9P7(options);
    }

    @Override
    public AppRequestOptions ARU() {
        return (AppRequestOptions) super.ARU();
    }

    @Override
    public AppRequestOptions ArtS834() {
        return (AppRequestOptions) super.ArtS834();
    }

    @Override
    public AppRequestOptions clone() {
        // The cast relies on the copy keeping this runtime class, and because the class is final
        // no subclass instance of it can exist.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions BOb14E5(Class<?> type) {
        return (AppRequestOptions) super.BOb14E5(type);
    }

    @Override
    public AppRequestOptions BjO47rTG(BpZ7jMF_2 strategy) {
        return (AppRequestOptions) super.BjO47rTG(strategy);
    }

    @Override
    public AppRequestOptions BpZ7jMF(CC7_2 strategy) {
        return (AppRequestOptions) super.BpZ7jMF(strategy);
    }

    @Override
    public AppRequestOptions Bu1QN(int value) {
        return (AppRequestOptions) super.Bu1QN(value);
    }

    @Override
    public AppRequestOptions C7i7WQs(int value) {
        return (AppRequestOptions) super.C7i7WQs(value);
    }

    @Override
    public AppRequestOptions EzEwSW() {
        return (AppRequestOptions) super.EzEwSW();
    }

    @Override
    public AppRequestOptions FCpe() {
        return (AppRequestOptions) super.FCpe();
    }

    @Override
    public AppRequestOptions FJHjc() {
        return (AppRequestOptions) super.FJHjc();
    }

    @Override
    public AppRequestOptions FNrxf4u8() {
        return (AppRequestOptions) super.FNrxf4u8();
    }

    @Override
    public AppRequestOptions FltOy(int width, int height) {
        return (AppRequestOptions) super.FltOy(width, height);
    }

    @Override
    public AppRequestOptions FnVYoXM(int value) {
        return (AppRequestOptions) super.FnVYoXM(value);
    }

    @Override
    public AppRequestOptions Fp4XUbwE(Priority priority) {
        return (AppRequestOptions) super.Fp4XUbwE(priority);
    }

    /**
     * Y binds the option's type to the value's type, so a mismatched pair does not compile.
     */
    @Override
    public <Y> AppRequestOptions GAQE2H(Sd5l.BOb14E5_2<Y> option, Y value) {
        return (AppRequestOptions) super.GAQE2H(option, value);
    }

    @Override
    public AppRequestOptions GL9HgCYD(Sd5l.B15Cgr_2 key) {
        return (AppRequestOptions) super.GL9HgCYD(key);
    }

    @Override
    public AppRequestOptions GMB(float value) {
        return (AppRequestOptions) super.GMB(value);
    }

    @Override
    public AppRequestOptions GO6CocDX(boolean flag) {
        return (AppRequestOptions) super.GO6CocDX(flag);
    }

    @Override
    public AppRequestOptions GYPkHd2Y(Sd5l.C4Vl_2<Bitmap> transformation) {
        return (AppRequestOptions) super.GYPkHd2Y(transformation);
    }

    @Override
    public AppRequestOptions GttmXs(boolean flag) {
        return (AppRequestOptions) super.GttmXs(flag);
    }
}
