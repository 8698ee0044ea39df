/*
 * Full-screen image preview built on GPreviewActivity, with a nested loader that resolves each
 * preview entry from a chat message. loadImage reads the entry as a number when it can and matches
 * it against message sequences in the open chat; otherwise it looks the string up as a message ID
 * through the IM SDK's message manager on the io scheduler. Either way loadMessageImage shows the
 * first available URL from the parsed room member and, if needed, downloads the message's large
 * image and shows it from its key. Each async step is disposed on the fragment's ON_DESTROY event
 * through AutoDispose.
 */
package com.tencent.qcloud.tim.uikit.component.photoview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.blankj.utilcode.util.Utils;
import com.previewlibrary.GPreviewActivity;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.uber.autodispose.AutoDispose;

import drawables.ErrorDrawables;

import app.download.error.DownloadException;

import images.ImageUriHelper;
import images.ImageUrlHelper;

import imageloader.ImageLoadCallback;
import loader.PreviewLoader;

import java.util.Collections;
import java.util.List;

import app.lantaren.model.RoomMemberItem;
import app.lantaren.model.LantaRenMessageHelper;

import errors.ErrorConsumer;

import resources.ErrorResourceIds;
import resources.ResourceIds;
import app.resources2.ResourceIdsAlt;

import schedulers.SchedulerProvider;

import locator.ServiceLocator;

import strings.StringIds;

public class PhotoViewCustomActivity extends GPreviewActivity {

    public static class PreviewImageLoader implements PreviewLoader {
        public static PreviewImageLoader instance;

        public static PreviewImageLoader getInstance() {
            // Created on the first call; later calls return the same object.
            if (instance == null) {
                instance = new PreviewImageLoader();
            }
            return instance;
        }

        @Override
        public void prepare(Context context) {

        }

        @Override
        public void loadFailed(Fragment fragment, String url, ImageView imageView, ImageLoadCallback loadCallback) {
            loadCallback.onError(ErrorDrawables.getErrorDrawable(fragment.requireContext(), ErrorResourceIds.placeholder_loaderror));
        }

        @Override
        public void loadImage(Fragment fragment, String urlOrId, ImageView imageView, ImageLoadCallback loadCallback) {
            // -1 marks an entry that is not a number. A non-numeric string is looked up as a
            // message ID, while a number is matched against message sequences; a string that
            // parses to -1 also takes the lookup path.
            long msgId = -1;
            try {
                msgId = Long.parseLong(urlOrId);
            } catch (NumberFormatException ignore) {
            }
            if (msgId == -1) {
                // The lookup is subscribed on the io scheduler, and the subscription is disposed
                // when the fragment is destroyed, so no callback arrives after that.
                findMessageAsync(urlOrId)
                        .subscribeOn(SchedulerProvider.io())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(
                                message -> onMessageLoaded(fragment, imageView, loadCallback, message),
                                error -> onLoadError(loadCallback, fragment, error)
                        );
            } else {
                ChatProvider provider = ChatManagerKit.getInstance().getCurrentChatProvider();
                // With no open chat there are no items to search, so the load ends with the error
                // drawable.
                if (provider == null) {
                    loadCallback.onError(ErrorDrawables.getErrorDrawable(fragment.requireContext(), ErrorResourceIds.placeholder_loaderror));
                    return;
                }
                // Linear scan in item order: items without a message are skipped, the first
                // sequence match wins, and no match falls through to the error drawable below.
                for (RoomMemberItem e : provider.getItems()) {
                    if (e.getMessage() != null && e.getMessage().getSeq() == msgId) {
                        loadMessageImage(fragment, imageView, loadCallback, e.getMessage());
                        return;
                    }
                }
                loadCallback.onError(ErrorDrawables.getErrorDrawable(fragment.requireContext(), ErrorResourceIds.placeholder_loaderror));
            }
        }

        private void onMessageLoaded(Fragment fragment, ImageView imageView, ImageLoadCallback loadCallback, V2TIMMessage message) throws Exception {
            loadMessageImage(fragment, imageView, loadCallback, message);
        }

        public static void onLoadError(ImageLoadCallback loadCallback, Fragment fragment, Throwable error) throws Exception {
            loadCallback.onError(ErrorDrawables.getErrorDrawable(fragment.requireContext(), ErrorResourceIds.placeholder_loaderror));
        }

        /**
         * Tries the member's URLs in order primary, secondary, tertiary. Example: with primary
         * null and secondary set, the secondary URL is shown and the load succeeds at once, with
         * no download.
         */
        public final void loadMessageImage(Fragment fragment, ImageView imageView, ImageLoadCallback loadCallback, V2TIMMessage message) {
            RoomMemberItem memberItem = LantaRenMessageHelper.parseRoomMember(message);

            String primaryImageUrl = ImageUrlHelper.getPrimaryUrl(memberItem);
            if (primaryImageUrl != null) {
                imageView.setImageURI(ImageUriHelper.toUri(primaryImageUrl));
                loadCallback.onSuccess();
                return;
            }
            String secondaryImageUrl = ImageUrlHelper.getSecondaryUrl(memberItem);
            if (secondaryImageUrl != null) {
                imageView.setImageURI(ImageUriHelper.toUri(secondaryImageUrl));
                loadCallback.onSuccess();
                return;
            }
            String tertiaryImageUrl = ImageUrlHelper.getTertiaryUrl(memberItem);
            // Unlike the first two, a tertiary URL does not end the load: it is shown while the
            // large image is still fetched.
            if (tertiaryImageUrl != null) {
                imageView.setImageURI(ImageUriHelper.toUri(tertiaryImageUrl));
                //继续
            }
            V2TIMImageElem.V2TIMImage largeImage = null;
            // Takes the first image of type 2 in the message's image list.
            for (V2TIMImageElem.V2TIMImage image : message.getImageElem().getImageList()) {
                if (image.getType() == 2) {
                    largeImage = image;
                    break;
                }
            }
            // With no such image the load ends: as done when the thumbnail is on screen, so it
            // stays, else as failed.
            if (largeImage == null) {
                ServiceLocator.get(ErrorConsumer.class).warn("Large image not found");
                if (tertiaryImageUrl != null) {
                    loadCallback.onSuccess();
                } else {
                    loadCallback.onError(ErrorDrawables.getErrorDrawable(fragment.requireContext(), ErrorResourceIds.placeholder_loaderror));
                }
                return;
            }
            V2TIMImageElem.V2TIMImage finalLargeImage = largeImage;
            // The same key is the download target passed to the SDK and the URI shown afterwards,
            // so both uses must get this one string.
            String key = ImageUrlHelper.buildImageKey(finalLargeImage.getUUID(), finalLargeImage.getType());
            // The SDK download callback is wrapped in a Single whose result is handled on the main
            // thread, where the view is updated.
            Single.create((SingleEmitter<Boolean> callback) -> downloadImage(finalLargeImage, key, callback))
                    .observeOn(SchedulerProvider.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(
                            success -> showDownloadedImage(imageView, key, loadCallback, success),
                            error -> onDownloadError(loadCallback, error)
                    );
        }

        public final Single<V2TIMMessage> findMessageAsync(String msgId) {
            return Single.create(promiseCallback -> findMessage(msgId, promiseCallback));
        }

        private void findMessage(String msgId, SingleEmitter<V2TIMMessage> callback) throws Exception {
            // Only one ID is requested, and only the first returned message is used.
            V2TIMManager.getMessageManager().findMessages(Collections.singletonList(msgId), new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    // An empty result is turned into an error with code 1 and the not-found text,
                    // so the subscriber's error branch shows the error drawable.
                    if (v2TIMMessages.size() == 0) {
                        callback.onError(new DownloadException(1, Utils.getApp().getString(StringIds.messageNotFound)));
                        return;
                    }
                    callback.onSuccess(v2TIMMessages.get(0));
                }

                @Override
                public void onError(int i, String s) {
                    // The SDK's message text is kept, but its error code is replaced by 1.
                    callback.onError(new DownloadException(1, s));
                }
            });
        }

        private void downloadImage(V2TIMImageElem.V2TIMImage finalLargeImage, String key, SingleEmitter<Boolean> callback) throws Exception {
            finalLargeImage.downloadImage(key, new V2TIMDownloadCallback() {
                @Override
                public void onProgress(V2TIMElem.V2ProgressInfo currentInfo) {

                }

                @Override
                public void onError(int code, String msg) {
                    callback.onError(new DownloadException(1, msg));
                }

                @Override
                public void onSuccess() {
                    callback.onSuccess(true);
                }
            });
        }

        @Override
        public void onCancel(Fragment fragment) {

        }

        /**
         * The Boolean is always true here, since downloadImage only emits true; the picture is
         * read from the key the download used.
         */
        public static void showDownloadedImage(ImageView imageView, String key, ImageLoadCallback loadCallback, Boolean success) throws Exception {
            imageView.setImageURI(ImageUriHelper.toUri(key));
            loadCallback.onSuccess();
        }

        public static void onDownloadError(ImageLoadCallback loadCallback, Throwable error) throws Exception {
            // The error goes to the shared ErrorConsumer and the callback still completes with
            // onSuccess, so the view keeps whatever image was set before the download.
            ServiceLocator.get(ErrorConsumer.class).accept(error);
            loadCallback.onSuccess();
        }
    }

    @Override
    public int setContentLayout() {
        return ResourceIds.previewTheme;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Runs after the base initView, then hides the library layout's ltAddDot view.
        findViewById(com.previewlibrary.R.id.ltAddDot).setVisibility(View.GONE);
    }

    @Override
    public int getThemeResId() {
        return ResourceIdsAlt.previewLayout;
    }

}
