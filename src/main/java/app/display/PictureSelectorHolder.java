/*
 * Keeps one media loader for each activity or fragment and stores it in a static map keyed by that
 * host. Attaching registers a result holder with PictureSelectHelper and adds a lifecycle observer
 * that removes the entry on ON_DESTROY. Attach must be called before getForActivity or
 * getForFragment, or those lookups return null. Each MediaLoader method passes its arguments to a
 * PictureSelectHelper call, choosing the Activity or the Fragment variant from whichever host the
 * instance was built with.
 */
package app.display;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCaller;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Single;
import app.picker.MediaLoader;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureSelectorHolder implements MediaLoader {

    /**
     * The map keeps strong references to hosts until their ON_DESTROY. Attaching the same host
     * twice replaces the entry but leaves two observers registered.
     */
    public static final Map<ActivityResultCaller, PictureSelectorHolder> INSTANCES = new HashMap<>();

    public static PictureSelectorHolder getForActivity(ComponentActivity activity) {
        // Returns null for a host that was never attached or has already been destroyed.
        return INSTANCES.get(activity);
    }

    public static PictureSelectorHolder getForFragment(Fragment fragment) {
        return INSTANCES.get(fragment);
    }

    public static void onActivityDestroy(ComponentActivity activity,
                                         LifecycleOwner source, Lifecycle.Event event) {
        // Every other lifecycle event is ignored, and source is not used.
        if (event == Lifecycle.Event.ON_DESTROY) {
            INSTANCES.remove(activity);
        }
    }

    public static void onFragmentDestroy(Fragment fragment,
                                         LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            INSTANCES.remove(fragment);
        }
    }

    public static void attachToActivity(ComponentActivity activity) {
        // The observer closes over this same activity, so the removal hits the key that the put
        // below adds.
        activity.getLifecycle().addObserver((LifecycleEventObserver)
                (source, event) -> onActivityDestroy(activity, source, event));
        // A ComponentActivity is an Activity, so this call uses the activity constructor and
        // leaves fragment null.
        PictureSelectorHolder instance = new PictureSelectorHolder(activity,
                PictureSelectHelper.registerResultHolder(activity));
        INSTANCES.put(activity, instance);
    }

    public static void attachToFragment(Fragment fragment) {
        fragment.getLifecycle().addObserver((LifecycleEventObserver)
                (source, event) -> onFragmentDestroy(fragment, source, event));
        PictureSelectorHolder instance = new PictureSelectorHolder(fragment,
                PictureSelectHelper.registerResultHolder(fragment));
        INSTANCES.put(fragment, instance);
    }

    /**
     * Exactly one of activity and fragment is non-null, set by the constructor used. Every loader
     * method tests activity first and otherwise uses fragment.
     */
    public final Activity activity;
    public final Fragment fragment;

    /**
     * One result holder is shared by every request from this instance.
     */
    public final PictureSelectHelper.ResultHolder config;

    public PictureSelectorHolder(Activity activity,
                                 PictureSelectHelper.ResultHolder config) {
        this.activity = activity;
        this.fragment = null;
        this.config = config;
    }

    public PictureSelectorHolder(Fragment fragment,
                                 PictureSelectHelper.ResultHolder config) {
        this.activity = null;
        this.fragment = fragment;
        this.config = config;
    }

    @Override
    public Single<response.ApiResponse<LocalMedia>> loadFirstPage() {
        // Maps to cropped picking, with no page argument.
        return activity != null ? PictureSelectHelper
                .pickCroppedActivity(activity, config) :
                PictureSelectHelper.pickCroppedFragment(fragment, config);
    }

    @Override
    public Single<response.ApiResponse<LocalMedia>> loadNextPage() {
        // Maps to taking a photo.
        return activity != null ? PictureSelectHelper
                .takePhotoActivity(activity, config) :
                PictureSelectHelper.takePhotoFragment(fragment, config);
    }

    @Override
    public Single<List<LocalMedia>> loadAlbumMedia(int pageNum) {
        // pageNum goes unchanged into gallery image picking.
        return activity != null ? PictureSelectHelper
                .pickImagesGalleryActivity(activity, config, pageNum) :
                PictureSelectHelper.pickImagesGalleryFragment(fragment, config, pageNum);
    }

    @Override
    public Single<response.ApiResponse<LocalMedia>> loadPreviewPage(int pageNum) {
        // pageNum goes unchanged into video recording.
        return activity != null ? PictureSelectHelper
                .recordVideoActivity(activity, config, pageNum) :
                PictureSelectHelper.recordVideoFragment(fragment, config, pageNum);
    }

    @Override
    public Single<response.ApiResponse<LocalMedia>> loadPageAt(int pageNum) {
        // pageNum goes unchanged into video picking.
        return activity != null ? PictureSelectHelper
                .pickVideoActivity(activity, config, pageNum) :
                PictureSelectHelper.pickVideoFragment(fragment, config, pageNum);
    }

    @Override
    public Single<List<LocalMedia>> loadCheckedMedia(int pageNum) {
        // pageNum goes unchanged into image picking.
        return activity != null ? PictureSelectHelper
                .pickImagesActivity(activity, config, pageNum) :
                PictureSelectHelper.pickImagesFragment(fragment, config, pageNum);
    }

    @Override
    public Single<List<LocalMedia>> loadMediaRange(int pageNum, int pageSize) {
        // Both pageNum and pageSize go unchanged into media picking.
        return activity != null ? PictureSelectHelper
                .pickMediaActivity(activity, config, pageNum, pageSize) :
                PictureSelectHelper.pickMediaFragment(fragment, config, pageNum, pageSize);
    }

    @Override
    public Single<response.ApiResponse<LocalMedia>> loadAlbumPage(int pageNum) {
        // pageNum goes unchanged into taking media.
        return activity != null ? PictureSelectHelper
                .takeMediaActivity(activity, config, pageNum) :
                PictureSelectHelper.takeMediaFragment(fragment, config, pageNum);
    }

    @Override
    public Single<response.ApiResponse<LocalMedia>> loadLatestPage() {
        // Maps to cropping an image, with no page argument.
        return activity != null ? PictureSelectHelper
                .cropImageActivity(activity, config) :
                PictureSelectHelper.cropImageFragment(fragment, config);
    }
}
