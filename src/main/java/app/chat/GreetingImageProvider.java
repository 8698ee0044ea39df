/*
 * Turns custom IM messages whose status is 1000027 into greeting images and shows each one as a
 * rounded, size-capped picture in the chat list. parseMessage decodes the message's JSON payload
 * into GreetingImageData. bindView inflates a fresh image layout, sizes it with fitImageSize,
 * loads the URL through GlideHelper and strips the bubble styling. A tap on the image goes through
 * openPreview to openPhotoViewer, which opens a full-screen preview of that one image, and
 * getInstance hands out one shared provider.
 */
package app.chat;

import app.display.GlideHelper;
import app.im.ImMessageManager;
import app.ui2.PhotoSaveFragment;
import app.usermodel.MediaItem;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.lsx.siyu.R;
import com.previewlibrary.GPreviewBuilder;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewCustomActivity;
import com.evdarex.datacenter.notify.PelteLorIMGreetingImageNotify;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class GreetingImageProvider extends MessageItemProvider<GreetingImageData, GreetingImageHolder> {

    /**
     * Holds subscriptions tied to this provider; onReset disposes them and swaps in a fresh
     * container.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public static GreetingImageProvider greetingInstance = null;

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object.
     */
    public static GreetingImageProvider getInstance() {
        if (greetingInstance == null) {
            greetingInstance = new GreetingImageProvider();
        }
        return greetingInstance;
    }

    @Override
    public int getItemType() {
        return 100018;
    }

    @Override
    public void onReset() {
        super.onReset();
        // A disposed CompositeDisposable disposes anything added to it afterwards at once, so a
        // new one replaces it; an empty container is kept as it is.
        if (disposables.size() > 0) {
            disposables.dispose();
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public List<Integer> getMessageTypes() {
        // A new list on each call; 1000027 is the one status parseMessage decodes.
        List<Integer> types = new ArrayList<>();
        types.add(1000027);
        return types;
    }

    @Override
    public boolean bindView(GreetingImageHolder holder, GreetingImageData data, int position, List<Object> payloads) {
        // A non-empty payload list means a partial update, so the content already bound is left as
        // it is.
        if (!payloads.isEmpty()) {
            return true;
        }
        // Each full bind inflates a new content view rather than reusing the previous one.
        View view = View.inflate(holder.itemView.getContext(), R.layout.app_im_image_item, null);
        RoundRectView rrv = view.findViewById(R.id.rrv_content);
        ImageView iv = view.findViewById(R.id.iv_content);
        ViewGroup.LayoutParams layoutParams = fitImageSize(rrv.getLayoutParams(), data);
        rrv.setLayoutParams(layoutParams);
        rrv.setTopLeftRadius(10);
        rrv.setTopRightRadius(10);
        rrv.setBottomLeftRadius(10);
        rrv.setBottomRightRadius(10);
        GlideHelper.getInstance().loadWithPlaceholder(holder.itemView.getContext(), data.getUrl(), iv, 0, null);
        iv.setOnClickListener(v -> openPreview(data, v));
        holder.setContentView(view);
        // Runs after setContentView and removes the bubble background, so only the rounded image
        // shows.
        clearBubbleStyle(holder);
        return true;
    }

    @Override
    public GreetingImageHolder createViewHolder(ViewGroup parent) {
        return new GreetingImageHolder(createContentView(parent));
    }

    // Sets the longer side to 540 px and scales the other one to keep the aspect ratio.
    public final ViewGroup.LayoutParams fitImageSize(ViewGroup.LayoutParams layoutParams, GreetingImageData data) {
        // For a 1080x720 image the first branch gives 540x360. A 1000x333 image gives 540x179
        // because integer division truncates. A square 800x800 image goes to the else branch and
        // gets 540x540.
        int maxShowWidth = 540;
        int maxShowHeight = 540;
        // If either stored size is zero, the params come back unchanged, which also keeps both
        // divisions from dividing by zero.
        if (data.getWidth() != 0 && data.getHeight() != 0) {
            if (data.getWidth() > data.getHeight()) {
                layoutParams.width = maxShowWidth;
                layoutParams.height = (maxShowWidth * data.getHeight()) / data.getWidth();
            } else {
                layoutParams.width = (maxShowHeight * data.getWidth()) / data.getHeight();
                layoutParams.height = maxShowHeight;
            }
        }
        return layoutParams;
    }

    public final void clearBubbleStyle(GreetingImageHolder holder) {
        holder.bubbleView.setBackground(null);
        // setPadding takes pixels: 17 on the left, 13 on the right, none above or below.
        holder.bubbleView.setPadding(17, 0, 13, 0);
    }

    @Override
    public GreetingImageData parseMessage(V2TIMMessage message) {
        int messageStatus = ImMessageManager.getInstance().getMessageStatus(message);
        switch (messageStatus) {
            case 1000027:
                Gson jsonParser = new Gson();
                // The custom element's bytes are read as UTF-8 JSON and mapped onto the notify
                // class by Gson.
                String content = new String(message.getCustomElem().getData(), StandardCharsets.UTF_8);
                PelteLorIMGreetingImageNotify notify = jsonParser.fromJson(content, PelteLorIMGreetingImageNotify.class);
                return new GreetingImageData(
                        ((PelteLorIMGreetingImageNotify.Data) notify.getData()).getUrl(),
                        ((PelteLorIMGreetingImageNotify.Data) notify.getData()).getWidth(),
                        ((PelteLorIMGreetingImageNotify.Data) notify.getData()).getHeight()
                );
            default:
                break;
        }
        // Any other status yields null.
        return null;
    }

    public final void openPhotoViewer(GreetingImageData data, View v) {
        MediaItem item = new MediaItem();
        item.setRawUrl(data.getUrl());
        Rect bounds = new Rect();
        // The tapped view's on-screen rectangle is stored on the item as its bounds.
        v.getGlobalVisibleRect(bounds);
        item.setBounds(bounds);
        item.setHeight(data.getHeight());
        item.setWidth(data.getWidth());
        // Launches from the current top activity with a one-item list at index 0,
        // PhotoSaveFragment as the user fragment and a dot indicator.
        GPreviewBuilder.from(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                .to(PhotoViewCustomActivity.class)
                .setData(Collections.singletonList(item))
                .setUserFragment(PhotoSaveFragment.class)
                .setCurrentIndex(0)
                .setSingleFling(true)
                .setDrag(true)
                .setFullscreen(true)
                .start(GPreviewBuilder.IndicatorType.Dot);
    }

    /**
     * Static entry point that routes a click on data's view through the given provider's private
     * openPreview.
     */
    public static void handleImageClick(GreetingImageProvider greetingImageProvider, GreetingImageData data, View v) {
        greetingImageProvider.openPreview(data, v);
    }

    private void openPreview(GreetingImageData data, View v) {
        openPhotoViewer(data, v);
    }
}
