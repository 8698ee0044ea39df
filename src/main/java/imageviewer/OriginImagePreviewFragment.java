/*
 * Preview fragment that shows an image, offers to fetch the full original through the IM SDK, and
 * can save the displayed picture to the album. initViews installs a load callback. On success, it
 * looks up the IM message by the media source URL and, if the original is not cached, shows a
 * tappable progress text. A tap downloads the original, streams progress fractions to that text,
 * then displays the file. A long press opens a single-option dialog, requests storage permission
 * and saves a bitmap of the image view. Every Rx subscription is disposed on ON_DESTROY, so no
 * callback touches views after destruction.
 */
package imageviewer;

import animation.ViewAnimator;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.download.error.DownloadException;
import errors.ErrorConsumer;
import im.ImStrings;
import imcache.ImageCache;
import imcache.UriUtils;
import imageloader.ImageLoadCallback;
import preview.MediaSource;
import messages.MessageUtils;
import app.permission.Permission;
import app.permission.PermissionManager;
import preview.BasePreviewFragment;
import resources.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ViewIds;
import locator.ServiceLocator;
import com.blankj.utilcode.util.StringUtils;

import androidx.lifecycle.Lifecycle;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.uikit.dialog.CommonListSelectionDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class OriginImagePreviewFragment extends BasePreviewFragment {

    public static final String TAG = "EKD77";
    public TextView progressText;
    /**
     * True from the start of an original-image download until doFinally runs; blocks a second
     * download from repeated taps.
     */
    public boolean isLoadingOrigin = false;

    @Override
    public void initViews(View parentView) {
        super.initViews(parentView);
        progressText = requireView().findViewById(ViewIds.progress_text);

        // Replaces the inherited imageLoadCallback. Its onSuccess and onError decide what the
        // loading view and the extra button show after the preview loads.
        imageLoadCallback = new ImageLoadCallback() {
            public static void logError(Throwable t) throws Exception {
                Log.e(TAG, "getTimMessage exception", t);
            }

            @Override
            public void onError(Drawable drawable) {
                loadingView.setVisibility(View.GONE);
                extraButton.setVisibility(View.GONE);
                // A null drawable leaves the current image in place; only the loading view and
                // button are hidden.
                if (drawable == null) {
                    return;
                }
                imageView.setImageDrawable(drawable);
            }

            @Override
            public void onSuccess() {
                loadingView.setVisibility(View.GONE);
                MediaSource mediaSource = getMediaSource();
                String imageUrl = mediaSource.getExtraUrl();
                // A null or empty extra URL hides the button. Otherwise the button is shown and
                // faded to full opacity over 1000 ms.
                if (imageUrl==null || imageUrl.isEmpty()) {
                    extraButton.setVisibility(View.GONE);
                } else {
                    extraButton.setVisibility(View.VISIBLE);
                    ViewAnimator.animate(extraButton).alpha(1.0f).setDuration(1000L).start();
                }

                // The media source URL is used as the message id for the SDK lookup. The result is
                // handled on the main thread, and lookup failures are only logged.
                findMessage(mediaSource.getUrl())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(OriginImagePreviewFragment.this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(timMessage -> this.checkOriginImage(timMessage), e -> logError(e));
            }

            private void checkOriginImage(V2TIMMessage message) throws Exception {
                // The progress text appears only when no cached original exists; otherwise it is
                // left as it is.
                if (ImageCache.findCachedFile(MessageUtils.getOriginImagePath(message)) == null) {
                    progressText.setVisibility(View.VISIBLE);
                    progressText.setOnClickListener(v -> loadOrigin(message, v));
                }
            }

            private void loadOrigin(V2TIMMessage message, View view) {
                if (isLoadingOrigin) {
                    return;
                }
                V2TIMImageElem.V2TIMImage image = null;
                List<V2TIMImageElem.V2TIMImage> images = message.getImageElem().getImageList();
                // Type 0 is the original image
                for (int i = 0; i < images.size(); i++) {
                    V2TIMImageElem.V2TIMImage v2TIMImage = images.get(i);
                    // The first entry of type 0 is used even if more than one exists.
                    if (v2TIMImage.getType() == 0) {
                        image = v2TIMImage;
                        break;
                    }
                }
                if (image == null) {
                    ServiceLocator.get(ErrorConsumer.class).showErrorMessage("Origin image not found");
                    return;
                }
                loadingView.setVisibility(View.VISIBLE);
                // The path is built from the image UUID and type; it is both the download target
                // and the URI shown on completion.
                String imagePath = ImageCache.getImagePath(image.getUUID(), image.getType());
                // Set before subscribing so a second tap returns early. doFinally clears it on
                // completion, error or disposal.
                isLoadingOrigin = true;
                // Copied into a final local because the lambda below can only capture effectively
                // final variables.
                V2TIMImageElem.V2TIMImage finalImage = image;
                Observable.<Double>create(emitter -> this.downloadOrigin(finalImage, imagePath, emitter))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> this.resetLoading())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(OriginImagePreviewFragment.this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(p -> this.updateProgress(p), err -> this.onLoadError(err), () -> this.showOrigin(imagePath));
            }

            private void resetLoading() throws Exception {
                isLoadingOrigin = false;
            }

            private void downloadOrigin(V2TIMImageElem.V2TIMImage image, String imagePath, ObservableEmitter<Double> emitter) throws Exception {
                image.downloadImage(imagePath, new V2TIMDownloadCallback() {
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                        // Multiplying by 1.0 forces floating division: 512 of 2048 bytes gives
                        // 0.25, where long division would give 0 until the download finished.
                        emitter.onNext(1.0 * progressInfo.getCurrentSize() / progressInfo.getTotalSize());
                    }

                    @Override
                    public void onSuccess() {
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // The SDK error code is dropped; only the description is wrapped, with
                        // code 1.
                        emitter.onError(new DownloadException(1, desc));
                    }
                });
            }

            private void updateProgress(Double progress) throws Exception {
                // The fraction is floored to a whole percent, so 0.257 shows as "25%".
                int percent = (int) Math.floor(progress * 100.0);
                progressText.setText(StringUtils.format("%d%%", Integer.valueOf(percent)));
            }

            // The loading view is hidden, and doFinally clears isLoadingOrigin, so tapping the
            // text again retries the download.
            private void onLoadError(Throwable t) throws Exception {
                ServiceLocator.get(ErrorConsumer.class).showError(t);
                loadingView.setVisibility(View.GONE);
            }

            private void showOrigin(String imagePath) throws Exception {
                loadingView.setVisibility(View.GONE);
                imageView.setImageURI(UriUtils.fromPath(imagePath));
                // The text is set and then made INVISIBLE, so it keeps its layout space while
                // hidden.
                progressText.setText(getString(ResourceIds2.origin_image_loaded));
                progressText.setOnClickListener(null);
                progressText.setVisibility(View.INVISIBLE);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.fragment_origin_image_preview, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A long press on the image opens the save dialog; onLongClick returns false, so the long
        // click is not reported as consumed.
        imageView.setOnLongClickListener(v -> this.onLongClick(v));
    }
    private boolean onLongClick(View view) {
        showSaveDialog();
        return false;
    }
    public final void showSaveDialog() {
        CommonListSelectionDialog dialog = new CommonListSelectionDialog(requireActivity(),
                Collections.singletonList(getString(ResourceIds2.save_image)));
        dialog.setListener((d, index) -> this.onSaveOptionSelected(d, index));
        dialog.show();
    }

    /**
     * The dialog offers a single option, so the index is not checked.
     */
    private void onSaveOptionSelected(CommonListSelectionDialog dialog, int index) {
        saveImageWithPermission(imageView);
    }

    public final void saveImageWithPermission(View view) {
        // The result is delivered on the main thread and the subscription is disposed at
        // ON_DESTROY. Errors go to the shared ErrorConsumer.
        ServiceLocator.get(PermissionManager.class).request(new Permission("STORAGE", true))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(granted -> saveImage(view, granted), ServiceLocator.get(ErrorConsumer.class)::showError);
    }

    private void saveImage(View view, Boolean granted) throws Exception {
        // Saves a JPEG rendering of the view as it is drawn, not the downloaded file. The
        // confirmation is shown only when a file with a non-empty path comes back.
        File file = com.blankj.utilcode.util.ImageUtils.save2Album(com.blankj.utilcode.util.ImageUtils.view2Bitmap(view), Bitmap.CompressFormat.JPEG);
        if (file != null && !TextUtils.isEmpty(file.getAbsolutePath())) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(getString(ResourceIds2.image_saved));
        }
    }

    public final Single<V2TIMMessage> findMessage(String id) {
        // Wraps the SDK callback in a Single, so the lookup only starts when the Single is
        // subscribed.
        return Single.create(emitter -> this.findMessages2(id, emitter));
    }

    private void findMessages2(String id, SingleEmitter<V2TIMMessage> callback) throws Exception {
        V2TIMManager.getMessageManager().findMessages(Collections.singletonList(id), new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> timMessages) {
                // An empty result becomes an error carrying the message_not_found text; otherwise
                // only the first message is emitted.
                if (timMessages.size() == 0) {
                    callback.onError(new DownloadException(1, getString(ImStrings.message_not_found)));
                    return;
                }
                callback.onSuccess(timMessages.get(0));
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(new DownloadException(1, desc));
            }
        });
    }
}
