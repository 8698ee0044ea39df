// Stand-in for the image preview library's builder (com.previewlibrary, not served by any registry): collects the images, the current index and the indicator type, and starts the preview activity.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import preview.MediaSource;

public final class GPreviewBuilder {

    /** How the preview shows which image is on screen. */
    public enum IndicatorType {
        Dot, Number
    }

    public static final String KEY_IMAGE_PATHS = "imagePaths";
    public static final String KEY_POSITION = "position";
    public static final String KEY_TYPE = "type";
    public static final String KEY_SINGLE_FLING = "isSingleFling";
    public static final String KEY_DRAG = "isDrag";
    public static final String KEY_FULLSCREEN = "isFullscreen";
    public static final String KEY_FRAGMENT = "className";

    private final Activity activity;
    private final Intent intent = new Intent();
    private Class<?> target = GPreviewActivity.class;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    /** The activity to open (a subclass of GPreviewActivity) and the extras it reads. */
    public GPreviewBuilder to(Class<? extends GPreviewActivity> activityClass, Bundle extras) {
        target = activityClass;
        if (extras != null) {
            intent.putExtras(extras);
        }
        return this;
    }

    public GPreviewBuilder to(Class<? extends GPreviewActivity> activityClass) {
        return to(activityClass, null);
    }

    public GPreviewBuilder setData(List<? extends MediaSource> images) {
        intent.putParcelableArrayListExtra(KEY_IMAGE_PATHS, new ArrayList<Parcelable>(images));
        return this;
    }

    /** The fragment class each page shows (a subclass of the library's photo fragment). */
    public GPreviewBuilder setUserFragment(Class<? extends Fragment> fragmentClass) {
        intent.putExtra(KEY_FRAGMENT, fragmentClass);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(KEY_POSITION, index);
        return this;
    }

    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(KEY_SINGLE_FLING, singleFling);
        return this;
    }

    public GPreviewBuilder setDrag(boolean drag) {
        intent.putExtra(KEY_DRAG, drag);
        return this;
    }

    public GPreviewBuilder setFullscreen(boolean fullscreen) {
        intent.putExtra(KEY_FULLSCREEN, fullscreen);
        return this;
    }

    /** Opens the preview with the given indicator. */
    public void start(IndicatorType type) {
        intent.putExtra(KEY_TYPE, type);
        intent.setClass(activity, target);
        activity.startActivity(intent);
    }
}
