/*
 * Opens the image picker, camera or video screens of PictureSelector and turns each one-shot
 * screen result into an RxJava Single. A caller first creates a ResultHolder with
 * registerResultHolder, which registers an activity-result launcher. Each scenario then stores a
 * result callback in that holder and starts the screen through the holder's launcher. When the
 * screen returns, dispatchResult reads the media list with obtainResults and hands it to the
 * stored callback, which completes the Single. The apply*Config methods build the shared picker
 * settings, and compressMediaBatch / compressMediaBatchFallback run Luban compression off the
 * calling thread for the compress-enabled configs.
 */
package app.display;

import util.ConfigResolver;
import com.blankj.utilcode.util.FileUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnCallbackListener;
import com.luck.picture.lib.thread.PictureThreadUtils;

import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import response.ApiResponse;
import schedulers.SchedulerProvider;

/**
 * Сценарии выбора медиа из галереи и съёмки камерой поверх {@link PictureSelector}. Кроп: фиксированное соотношение 1:1.
 */
public class PictureSelectHelper {

    /**
     * Links one registered launcher to the callback of the request now in progress. The holder has
     * a single callback slot, so it serves only one pending request at a time.
     */
    public static class ResultHolder {
        /**
         * Replaced by every launch* method before the screen opens. Because it is overwritten,
         * starting a second request before the first result arrives means the first Single never
         * receives a value.
         */
        public Consumer<List<LocalMedia>> callback;
        /**
         * Set once by registerResultHolder. Every scenario needs it non-null when forResult is
         * called.
         */
        public ActivityResultLauncher<Intent> launcher;

        public static Consumer<List<LocalMedia>> getCallback(ResultHolder holder) {
            return holder.callback;
        }

        public static ActivityResultLauncher<Intent> getLauncher(ResultHolder holder) {
            return holder.launcher;
        }

        /**
         * Overwrites any earlier callback with no check, which is why a holder cannot track two
         * requests at once.
         */
        public static void setCallback(ResultHolder holder, Consumer<List<LocalMedia>> callback) {
            holder.callback = callback;
        }

        public static void setLauncher(ResultHolder holder, ActivityResultLauncher<Intent> launcher) {
            holder.launcher = launcher;
        }
    }

    /**
     * Settings shared by the gallery scenarios. Callers often chain further setters after this,
     * and a later setter replaces the value set here: for example, the crop flows set
     * selectionMode(1) and isCamera(false) afterwards. Compression runs through
     * compressMediaBatchFallback.
     */
    public static PictureSelectionModel applyGalleryConfig(PictureSelectionModel model, int maxSelectNum) {
        return model.maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .selectionMode(2)
                .isCompress(true)
                .compressEngine((context, list, call) -> compressMediaBatchFallback(context, list, call))
                .isPreviewImage(false)
                .isCamera(true)
                .isPreviewEggs(true)
                .filterMinFileSize(5L)
                .isAndroidQTransform(true)
                .isUseCustomCamera(true)
                .imageEngine(GlideImageEngine.getInstance());
    }

    /**
     * Settings shared by the camera scenarios. recordVideoSecond is passed straight through, and
     * the photo flows always pass 10. Compression runs through compressMediaBatch.
     */
    public static PictureSelectionModel applyCameraConfig(PictureSelectionModel model, int recordVideoSecond) {
        return model.recordVideoSecond(recordVideoSecond)
                .isCompress(true)
                .compressEngine((context, list, call) -> compressMediaBatch(context, list, call))
                .isAndroidQTransform(true)
                .isUseCustomCamera(true)
                .imageEngine(GlideImageEngine.getInstance());
    }

    /**
     * Limits both recording length and the length of selectable videos to the same seconds value.
     * It forces one-item selection, but that holds only if nothing later overrides maxSelectNum,
     * minSelectNum or selectionMode.
     */
    public static PictureSelectionModel applyVideoConfig(PictureSelectionModel model, int seconds) {
        return model.recordVideoSecond(seconds)
                .videoMaxSecond(seconds)
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(1)
                .isCamera(true)
                .filterMinFileSize(5L)
                .isAndroidQTransform(true)
                .isUseCustomCamera(true)
                .imageEngine(GlideImageEngine.getInstance());
    }

    /**
     * Used as the compress engine for camera captures. The Luban work runs as a task on
     * PictureThreadUtils.executeBySingle, and the result always goes back through the same call
     * listener, whether compression worked or not.
     */
    public static void compressMediaBatch(Context context, List<LocalMedia> list, OnCallbackListener<List<LocalMedia>> call) {
        PictureThreadUtils.executeBySingle(new PictureThreadUtils.SimpleTask<List<LocalMedia>>() {

            @Override
            public void onFail(Throwable t) {
                // On failure the input list is returned unchanged, so the picker still gets its
                // media, just uncompressed.
                call.onCall(list);
            }

            @Override
            public List<LocalMedia> doInBackground() throws Exception {
                // Quality 80 and auto-rotation apply to every item the filter lets through. Any
                // exception thrown by get() skips onSuccess, and onFail then passes the original
                // list to call uncompressed.
                return Luban.with(context).loadMediaData(list)
                        .setCompressQuality(80)
                        .isAutoRotating(true)
                        .filter(path -> shouldLubanSkipPath(path))
                        .ignoreBy(0)
                        .get();
            }

            // Returns true when the file is larger than 50 * 1024 = 51200 bytes, or when
            // ConfigResolver cannot work out its MIME type. For example, a 40 KB JPEG (40960
            // bytes, known type) gives false. A 60 KB JPEG (61440 bytes) gives true. A file of
            // unknown type gives true at any size.
            public static boolean shouldLubanSkipPath(String path) {
                return FileUtils.getLength(path) > 50 * 1024 || ConfigResolver.getMimeType(path) == ConfigResolver.MimeType.TYPE_UNKNOWN;
            }

            @Override
            public void onSuccess(List<LocalMedia> result) {
                // The list Luban returns goes to the picker in place of the original list.
                call.onCall(result);
            }
        });
    }

    /**
     * Used as the compress engine for the gallery configs. It has the same Luban settings,
     * size/MIME predicate and fallback to the original list on failure as compressMediaBatch.
     */
    public static void compressMediaBatchFallback(Context context, List<LocalMedia> list, OnCallbackListener<List<LocalMedia>> call) {
        PictureThreadUtils.executeBySingle(new PictureThreadUtils.SimpleTask<List<LocalMedia>>() {

            @Override
            public void onFail(Throwable t) {
                call.onCall(list);
            }

            @Override
            public List<LocalMedia> doInBackground() throws Exception {
                // With ignoreBy(0), the filter predicate alone decides which items Luban handles.
                // Quality 80 and auto-rotation apply to those items.
                return Luban.with(context).loadMediaData(list)
                        .setCompressQuality(80)
                        .isAutoRotating(true)
                        .filter(path -> shouldLubanSkipPath(path))
                        .ignoreBy(0)
                        .get();
            }

            public static boolean shouldLubanSkipPath(String path) {
                return FileUtils.getLength(path) > 50 * 1024 || ConfigResolver.getMimeType(path) == ConfigResolver.MimeType.TYPE_UNKNOWN;
            }

            @Override
            public void onSuccess(List<LocalMedia> result) {
                call.onCall(result);
            }
        });
    }

    /**
     * Turns an activity result into the picker's media list. A canceled or other non-OK result
     * gives an empty list, and so does an OK result with no Intent, so callers never receive null.
     */
    public static List<LocalMedia> obtainResults(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) {
            return Collections.emptyList();
        }
        Intent data = result.getData();
        if (data == null) {
            return Collections.emptyList();
        }
        // Reads the selection the PictureSelector screen put into the result Intent.
        return PictureSelector.obtainMultipleResult(data);
    }

    /**
     * The subscribe lambda runs on SchedulerProvider.io(), and the Single completes only once the
     * launcher's result reaches the stored callback. Subscribing again starts another camera
     * request and replaces the holder's callback.
     */
    public static Single<ApiResponse<LocalMedia>> takePhotoActivity(Activity activity, ResultHolder holder) {
        return Single.<ApiResponse<LocalMedia>>create(callback -> launchCameraImageActivity(holder, activity, callback)).subscribeOn(SchedulerProvider.io());
    }

    /**
     * Keeps only the first item. An empty list, as from a canceled capture, becomes
     * ApiResponse.empty(). A list of two items gives ApiResponse.success(list.get(0)), and the
     * second item is dropped.
     */
    public static void deliverFirstCameraActivity(SingleEmitter<ApiResponse<LocalMedia>> callback, List<LocalMedia> list) {
        callback.onSuccess(list.isEmpty() ? ApiResponse.empty() : ApiResponse.success(list.get(0)));
    }

    public static void launchCameraImageActivity(ResultHolder holder, Activity activity, SingleEmitter<ApiResponse<LocalMedia>> callback) throws Exception {
        // The callback must be stored before forResult, because the result arrives only through
        // dispatchResult and is dropped if no callback is set.
        ResultHolder.setCallback(holder, list -> deliverFirstCameraActivity(callback, list));
        // Image-only camera with a fixed 10 passed as recordVideoSecond. Button features 257 is
        // the value the other image scenarios here use as well.
        applyCameraConfig(PictureSelector.create(activity).openCamera(PictureMimeType.ofImage()), 10)
                .setButtonFeatures(257)
                .forResult(ResultHolder.getLauncher(holder));
    }

    /**
     * Fragment form of takePhotoActivity, with the same holder and callback order.
     */
    public static Single<ApiResponse<LocalMedia>> takePhotoFragment(Fragment fragment, ResultHolder holder) {
        return Single.<ApiResponse<LocalMedia>>create(callback -> launchCameraImageFragment(holder, fragment, callback)).subscribeOn(SchedulerProvider.io());
    }

    public static void deliverFirstCameraFragment(SingleEmitter<ApiResponse<LocalMedia>> callback, List<LocalMedia> list) {
        callback.onSuccess(list.isEmpty() ? ApiResponse.empty() : ApiResponse.success(list.get(0)));
    }

    /**
     * Same steps as launchCameraImageActivity, but the selector is created from the fragment.
     */
    public static void launchCameraImageFragment(ResultHolder holder, Fragment fragment, SingleEmitter<ApiResponse<LocalMedia>> callback) throws Exception {
        ResultHolder.setCallback(holder, list -> deliverFirstCameraFragment(callback, list));
        applyCameraConfig(PictureSelector.create(fragment).openCamera(PictureMimeType.ofImage()), 10)
                .setButtonFeatures(257)
                .forResult(ResultHolder.getLauncher(holder));
    }

    /**
     * Camera that accepts any media type. recordVideoSecond sets the recording limit through
     * applyCameraConfig.
     */
    public static Single<ApiResponse<LocalMedia>> takeMediaActivity(Activity activity, ResultHolder holder, int recordVideoSecond) {
        return Single.<ApiResponse<LocalMedia>>create(callback -> launchCameraAnyActivity(holder, activity, recordVideoSecond, callback)).subscribeOn(SchedulerProvider.io());
    }

    /**
     * Same first-item-or-empty rule as deliverFirstCameraActivity.
     */
    public static void deliverFirstAnyActivity(SingleEmitter<ApiResponse<LocalMedia>> callback, List<LocalMedia> list) {
        callback.onSuccess(list.isEmpty() ? ApiResponse.empty() : ApiResponse.success(list.get(0)));
    }

    public static void launchCameraAnyActivity(ResultHolder holder, Activity activity, int recordVideoSecond, SingleEmitter<ApiResponse<LocalMedia>> callback) throws Exception {
        ResultHolder.setCallback(holder, list -> deliverFirstAnyActivity(callback, list));
        // Uses ofAll with button features 259, which differ from the image-only (257) and
        // video-only (258) camera flows.
        applyCameraConfig(PictureSelector.create(activity).openCamera(PictureMimeType.ofAll()), recordVideoSecond)
                .setButtonFeatures(259)
                .forResult(ResultHolder.getLauncher(holder));
    }

    /**
     * Fragment form of takeMediaActivity.
     */
    public static Single<ApiResponse<LocalMedia>> takeMediaFragment(Fragment fragment, ResultHolder holder, int recordVideoSecond) {
        return Single.<ApiResponse<LocalMedia>>create(callback -> launchCameraAnyFragment(holder, fragment, recordVideoSecond, callback)).subscribeOn(SchedulerProvider.io());
    }

    public static void deliverFirstAnyFragment(SingleEmitter<ApiResponse<LocalMedia>> callback, List<LocalMedia> list) {
        callback.onSuccess(list.isEmpty() ? ApiResponse.empty() : ApiResponse.success(list.get(0)));
    }

    /**
     * Same steps as launchCameraAnyActivity, but built from the fragment.
     */
    public static void launchCameraAnyFragment(ResultHolder holder, Fragment fragment, int recordVideoSecond, SingleEmitter<ApiResponse<LocalMedia>> callback) throws Exception {
        ResultHolder.setCallback(holder, list -> deliverFirstAnyFragment(callback, list));
        applyCameraConfig(PictureSelector.create(fragment).openCamera(PictureMimeType.ofAll()), recordVideoSecond)
                .setButtonFeatures(259)
                .forResult(ResultHolder.getLauncher(holder));
    }

    /**
     * Video-only camera. The Single gets the first recorded clip, or an empty response.
     */
    public static Single<ApiResponse<LocalMedia>> recordVideoActivity(Activity activity, ResultHolder holder, int recordVideoSecond) {
        return Single.<ApiResponse<LocalMedia>>create(callback -> launchCameraVideoActivity(holder, activity, recordVideoSecond, callback)).subscribeOn(SchedulerProvider.io());
    }

    public static void deliverFirstVideoActivity(SingleEmitter<ApiResponse<LocalMedia>> callback, List<LocalMedia> list) {
        callback.onSuccess(list.isEmpty() ? ApiResponse.empty() : ApiResponse.success(list.get(0)));
    }

    /**
     * Callback first, then ofVideo camera with button features 258 and the caller's recording
     * limit.
     */
    public static void launchCameraVideoActivity(ResultHolder holder, Activity activity, int recordVideoSecond, SingleEmitter<ApiResponse<LocalMedia>> callback) throws Exception {
        ResultHolder.setCallback(holder, list -> deliverFirstVideoActivity(callback, list));
        applyCameraConfig(PictureSelector.create(activity).openCamera(PictureMimeType.ofVideo()), recordVideoSecond)
                .setButtonFeatures(258)
                .forResult(ResultHolder.getLauncher(holder));
    }

    /**
     * Fragment form of recordVideoActivity.
     */
    public static Single<ApiResponse<LocalMedia>> recordVideoFragment(Fragment fragment, ResultHolder holder, int recordVideoSecond) {
        return Single.<ApiResponse<LocalMedia>>create(callback -> launchCameraVideoFragment(holder, fragment, recordVideoSecond, callback)).subscribeOn(SchedulerProvider.io());
    }

    public static void deliverFirstVideoFragment(SingleEmitter<ApiResponse<LocalMedia>> callback, List<LocalMedia> list) {
        callback.onSuccess(list.isEmpty() ? ApiResponse.empty() : ApiResponse.success(list.get(0)));
    }

    /**
     * Same steps as launchCameraVideoActivity, but built from the fragment.
     */
    public static void launchCameraVideoFragment(ResultHolder holder, Fragment fragment, int recordVideoSecond, SingleEmitter<ApiResponse<LocalMedia>> callback) throws Exception {
        ResultHolder.setCallback(holder, list -> deliverFirstVideoFragment(callback, list));
        applyCameraConfig(PictureSelector.create(fragment).openCamera(PictureMimeType.ofVideo()), recordVideoSecond)
                .setButtonFeatures(258)
                .forResult(ResultHolder.getLauncher(holder));
    }

    /**
     * Single-image gallery pick that opens the cropper. The Single gets the first result, or an
     * empty response if canceled.
     */
    public static Single<ApiResponse<LocalMedia>> cropImageActivity(Activity activity, ResultHolder holder) {
        return Single.<ApiResponse<LocalMedia>>create(callback -> launchCropGalleryActivity(holder, activity, callback)).subscribeOn(SchedulerProvider.io());
    }

    /**
     * Same first-item-or-empty rule used by every ApiResponse-returning scenario.
     */
    public static void deliverFirstCropActivity(SingleEmitter<ApiResponse<LocalMedia>> callback, List<LocalMedia> list) {
        callback.onSuccess(list.isEmpty() ? ApiResponse.empty() : ApiResponse.success(list.get(0)));
    }

    /**
     * The chained setters after applyGalleryConfig replace its isCamera(true) and its
     * selectionMode value, so the gallery shows no camera entry and uses mode 1. The crop is
     * square at output quality 80.
     */
    public static void launchCropGalleryActivity(ResultHolder holder, Activity activity, SingleEmitter<ApiResponse<LocalMedia>> callback) throws Exception {
        ResultHolder.setCallback(holder, list -> deliverFirstCropActivity(callback, list));
        applyGalleryConfig(PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()), 1)
                .isEnableCrop(true)
                .isCamera(false)
                .withAspectRatio(1, 1)
                .cutOutQuality(80)
                .selectionMode(1)
                .setButtonFeatures(257)
                .forResult(ResultHolder.getLauncher(holder));
    }

    /**
     * Fragment form of cropImageActivity.
     */
    public static Single<ApiResponse<LocalMedia>> cropImageFragment(Fragment fragment, ResultHolder holder) {
        return Single.<ApiResponse<LocalMedia>>create(callback -> launchCropGalleryFragment(holder, fragment, callback)).subscribeOn(SchedulerProvider.io());
    }

    public static void deliverFirstCropFragment(SingleEmitter<ApiResponse<LocalMedia>> callback, List<LocalMedia> list) {
        callback.onSuccess(list.isEmpty() ? ApiResponse.empty() : ApiResponse.success(list.get(0)));
    }

    /**
     * Same crop setup as the activity form: camera entry off, square ratio, mode 1. It is built
     * from the fragment.
     */
    public static void launchCropGalleryFragment(ResultHolder holder, Fragment fragment, SingleEmitter<ApiResponse<LocalMedia>> callback) throws Exception {
        ResultHolder.setCallback(holder, list -> deliverFirstCropFragment(callback, list));
        applyGalleryConfig(PictureSelector.create(fragment).openGallery(PictureMimeType.ofImage()), 1)
                .isEnableCrop(true)
                .isCamera(false)
                .withAspectRatio(1, 1)
                .selectionMode(1)
                .setButtonFeatures(257)
                .forResult(ResultHolder.getLauncher(holder));
    }

    /**
     * Multi-image gallery pick. The Single emits the whole list, which can be empty when the user
     * cancels.
     */
    public static Single<List<LocalMedia>> pickImagesActivity(Activity activity, ResultHolder holder, int maxSelectNum) {
        return Single.<List<LocalMedia>>create(callback -> launchGalleryActivity(holder, activity, maxSelectNum, callback)).subscribeOn(SchedulerProvider.io());
    }

    /**
     * Passes maxSelectNum to applyGalleryConfig, so the user must pick at least 1 and may pick up
     * to this number of images.
     */
    public static void launchGalleryActivity(ResultHolder holder, Activity activity, int maxSelectNum, SingleEmitter<List<LocalMedia>> callback) throws Exception {
        // The emitter receives the raw list from obtainResults with no first-item reduction.
        ResultHolder.setCallback(holder, callback::onSuccess);
        applyGalleryConfig(PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()), maxSelectNum)
                .isCamera(false)
                .setButtonFeatures(257)
                .forResult(ResultHolder.getLauncher(holder));
    }

    /**
     * Fragment form of pickImagesActivity.
     */
    public static Single<List<LocalMedia>> pickImagesFragment(Fragment fragment, ResultHolder holder, int maxSelectNum) {
        return Single.<List<LocalMedia>>create(callback -> launchGalleryFragment(holder, fragment, maxSelectNum, callback)).subscribeOn(SchedulerProvider.io());
    }

    /**
     * Same setup as launchGalleryActivity, including isCamera(false), but built from the fragment.
     */
    public static void launchGalleryFragment(ResultHolder holder, Fragment fragment, int maxSelectNum, SingleEmitter<List<LocalMedia>> callback) throws Exception {
        ResultHolder.setCallback(holder, callback::onSuccess);
        applyGalleryConfig(PictureSelector.create(fragment).openGallery(PictureMimeType.ofImage()), maxSelectNum)
                .isCamera(false)
                .setButtonFeatures(257)
                .forResult(ResultHolder.getLauncher(holder));
    }

    /**
     * Gallery pick over all media types. launchGalleryAllActivity takes videoMaxSecond before
     * maxSelectNum, the reverse of this method's parameters, and the lambda passes them by
     * matching name.
     */
    public static Single<List<LocalMedia>> pickMediaActivity(Activity activity, ResultHolder holder, int maxSelectNum, int videoMaxSecond) {
        return Single.<List<LocalMedia>>create(callback -> launchGalleryAllActivity(holder, activity, videoMaxSecond, maxSelectNum, callback)).subscribeOn(SchedulerProvider.io());
    }

    /**
     * The gallery is opened with ofAll, so both images and videos are listed.
     */
    public static void launchGalleryAllActivity(ResultHolder holder, Activity activity, int videoMaxSecond, int maxSelectNum, SingleEmitter<List<LocalMedia>> callback) throws Exception {
        ResultHolder.setCallback(holder, callback::onSuccess);
        PictureSelectionModel model = PictureSelector.create(activity).openGallery(PictureMimeType.ofAll());
        // applyVideoConfig runs first and applyGalleryConfig second. The gallery's maxSelectNum,
        // minSelectNum(1) and selectionMode therefore replace the single-item values from the
        // video config, while videoMaxSecond and recordVideoSecond stay. Compression is also
        // enabled.
        applyGalleryConfig(applyVideoConfig(model, videoMaxSecond), maxSelectNum)
                .isCamera(false)
                .setButtonFeatures(258)
                .forResult(ResultHolder.getLauncher(holder));
    }

    /**
     * Fragment form of pickMediaActivity, with the same parameter reordering into
     * launchGalleryAllFragment.
     */
    public static Single<List<LocalMedia>> pickMediaFragment(Fragment fragment, ResultHolder holder, int maxSelectNum, int videoMaxSecond) {
        return Single.<List<LocalMedia>>create(callback -> launchGalleryAllFragment(holder, fragment, videoMaxSecond, maxSelectNum, callback)).subscribeOn(SchedulerProvider.io());
    }

    /**
     * Same video-then-gallery order as the activity form. There is no isCamera(false) call, so the
     * isCamera(true) from applyGalleryConfig remains in effect.
     */
    public static void launchGalleryAllFragment(ResultHolder holder, Fragment fragment, int videoMaxSecond, int maxSelectNum, SingleEmitter<List<LocalMedia>> callback) throws Exception {
        ResultHolder.setCallback(holder, callback::onSuccess);
        PictureSelectionModel model = PictureSelector.create(fragment).openGallery(PictureMimeType.ofAll());
        applyGalleryConfig(applyVideoConfig(model, videoMaxSecond), maxSelectNum)
                .setButtonFeatures(258)
                .forResult(ResultHolder.getLauncher(holder));
    }

    /**
     * Must be called while the Activity or Fragment can still register for results, which under
     * the AndroidX activity-result rules means before it is started. The returned holder is then
     * passed to every scenario for that caller.
     */
    public static ResultHolder registerResultHolder(ActivityResultCaller caller) {
        ResultHolder holder = new ResultHolder();
        // The result lambda captures this same holder, so whatever callback is stored at result
        // time receives the list.
        ResultHolder.setLauncher(holder, caller.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> dispatchResult(holder, result)));
        return holder;
    }

    /**
     * Runs when the launcher delivers a result. It turns the result into a list with
     * obtainResults, so a cancel still reaches the callback as an empty list.
     */
    public static void dispatchResult(ResultHolder holder, ActivityResult result) {
        // With no callback stored, the result is silently ignored and no Single is completed.
        if (ResultHolder.getCallback(holder) != null) {
            ResultHolder.getCallback(holder).accept(obtainResults(result));
        }
    }

    /**
     * Single-image crop pick. The Single gets the first cropped item, or an empty response.
     */
    public static Single<ApiResponse<LocalMedia>> pickCroppedActivity(Activity activity, ResultHolder holder) {
        return Single.<ApiResponse<LocalMedia>>create(callback -> launchCropNoCameraActivity(holder, activity, callback)).subscribeOn(SchedulerProvider.io());
    }

    public static void deliverFirstCropNoCameraActivity(SingleEmitter<ApiResponse<LocalMedia>> callback, List<LocalMedia> list) {
        callback.onSuccess(list.isEmpty() ? ApiResponse.empty() : ApiResponse.success(list.get(0)));
    }

    /**
     * Unlike launchCropGalleryActivity, this flow does not call isCamera(false), so the
     * isCamera(true) set by applyGalleryConfig remains. The crop is still square at quality 80
     * with selection mode 1.
     */
    public static void launchCropNoCameraActivity(ResultHolder holder, Activity activity, SingleEmitter<ApiResponse<LocalMedia>> callback) throws Exception {
        ResultHolder.setCallback(holder, list -> deliverFirstCropNoCameraActivity(callback, list));
        applyGalleryConfig(PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()), 1)
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .cutOutQuality(80)
                .selectionMode(1)
                .setButtonFeatures(257)
                .forResult(ResultHolder.getLauncher(holder));
    }

    /**
     * Fragment form of pickCroppedActivity.
     */
    public static Single<ApiResponse<LocalMedia>> pickCroppedFragment(Fragment fragment, ResultHolder holder) {
        return Single.<ApiResponse<LocalMedia>>create(callback -> launchCropNoCameraFragment(holder, fragment, callback)).subscribeOn(SchedulerProvider.io());
    }

    public static void deliverFirstCropNoCameraFragment(SingleEmitter<ApiResponse<LocalMedia>> callback, List<LocalMedia> list) {
        callback.onSuccess(list.isEmpty() ? ApiResponse.empty() : ApiResponse.success(list.get(0)));
    }

    /**
     * Same as the activity form, without the cutOutQuality call. The camera entry from
     * applyGalleryConfig stays enabled.
     */
    public static void launchCropNoCameraFragment(ResultHolder holder, Fragment fragment, SingleEmitter<ApiResponse<LocalMedia>> callback) throws Exception {
        ResultHolder.setCallback(holder, list -> deliverFirstCropNoCameraFragment(callback, list));
        applyGalleryConfig(PictureSelector.create(fragment).openGallery(PictureMimeType.ofImage()), 1)
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .selectionMode(1)
                .setButtonFeatures(257)
                .forResult(ResultHolder.getLauncher(holder));
    }

    /**
     * Multi-image gallery pick that keeps the camera entry from applyGalleryConfig, unlike
     * pickImagesActivity.
     */
    public static Single<List<LocalMedia>> pickImagesGalleryActivity(Activity activity, ResultHolder holder, int maxSelectNum) {
        return Single.<List<LocalMedia>>create(callback -> launchGalleryImageActivity(holder, activity, maxSelectNum, callback)).subscribeOn(SchedulerProvider.io());
    }

    /**
     * The emitter receives the full selected list, which is empty on cancel.
     */
    public static void launchGalleryImageActivity(ResultHolder holder, Activity activity, int maxSelectNum, SingleEmitter<List<LocalMedia>> callback) throws Exception {
        ResultHolder.setCallback(holder, callback::onSuccess);
        applyGalleryConfig(PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()), maxSelectNum)
                .setButtonFeatures(257)
                .forResult(ResultHolder.getLauncher(holder));
    }

    /**
     * Fragment form of pickImagesGalleryActivity.
     */
    public static Single<List<LocalMedia>> pickImagesGalleryFragment(Fragment fragment, ResultHolder holder, int maxSelectNum) {
        return Single.<List<LocalMedia>>create(callback -> launchGalleryImageFragment(holder, fragment, maxSelectNum, callback)).subscribeOn(SchedulerProvider.io());
    }

    /**
     * Same as the activity form, built from the fragment, with the camera entry still enabled.
     */
    public static void launchGalleryImageFragment(ResultHolder holder, Fragment fragment, int maxSelectNum, SingleEmitter<List<LocalMedia>> callback) throws Exception {
        ResultHolder.setCallback(holder, callback::onSuccess);
        applyGalleryConfig(PictureSelector.create(fragment).openGallery(PictureMimeType.ofImage()), maxSelectNum)
                .setButtonFeatures(257)
                .forResult(ResultHolder.getLauncher(holder));
    }

    /**
     * Single-video gallery pick. recordVideoSecond is passed on as videoMaxSecond, which limits
     * both recording length and the length of selectable clips.
     */
    public static Single<ApiResponse<LocalMedia>> pickVideoActivity(Activity activity, ResultHolder holder, int recordVideoSecond) {
        return Single.<ApiResponse<LocalMedia>>create(callback -> launchGalleryVideoActivity(holder, activity, recordVideoSecond, callback)).subscribeOn(SchedulerProvider.io());
    }

    public static void deliverFirstVideoGalleryActivity(SingleEmitter<ApiResponse<LocalMedia>> callback, List<LocalMedia> list) {
        callback.onSuccess(list.isEmpty() ? ApiResponse.empty() : ApiResponse.success(list.get(0)));
    }

    /**
     * Only applyVideoConfig is applied, so selection stays at exactly one item and no compress
     * engine is set.
     */
    public static void launchGalleryVideoActivity(ResultHolder holder, Activity activity, int videoMaxSecond, SingleEmitter<ApiResponse<LocalMedia>> callback) throws Exception {
        ResultHolder.setCallback(holder, list -> deliverFirstVideoGalleryActivity(callback, list));
        applyVideoConfig(PictureSelector.create(activity).openGallery(PictureMimeType.ofVideo()), videoMaxSecond)
                .setButtonFeatures(258)
                .forResult(ResultHolder.getLauncher(holder));
    }

    /**
     * Fragment form of pickVideoActivity.
     */
    public static Single<ApiResponse<LocalMedia>> pickVideoFragment(Fragment fragment, ResultHolder holder, int recordVideoSecond) {
        return Single.<ApiResponse<LocalMedia>>create(callback -> launchGalleryVideoFragment(holder, fragment, recordVideoSecond, callback)).subscribeOn(SchedulerProvider.io());
    }

    public static void deliverFirstVideoGalleryFragment(SingleEmitter<ApiResponse<LocalMedia>> callback, List<LocalMedia> list) {
        callback.onSuccess(list.isEmpty() ? ApiResponse.empty() : ApiResponse.success(list.get(0)));
    }

    /**
     * Same video-only gallery setup as the activity form, with button features 258 and one
     * required item.
     */
    public static void launchGalleryVideoFragment(ResultHolder holder, Fragment fragment, int videoMaxSecond, SingleEmitter<ApiResponse<LocalMedia>> callback) throws Exception {
        ResultHolder.setCallback(holder, list -> deliverFirstVideoGalleryFragment(callback, list));
        applyVideoConfig(PictureSelector.create(fragment).openGallery(PictureMimeType.ofVideo()), videoMaxSecond)
                .setButtonFeatures(258)
                .forResult(ResultHolder.getLauncher(holder));
    }

}
