/*
 * Shows sticker custom messages, type 1000020, as a sized image. parseMessage decodes the custom
 * element's UTF-8 JSON into a sticker notify and copies its name, image and dimensions into a
 * StickerMessageItem. bindView then inflates the sticker layout, sizes the image view from those
 * dimensions and loads the image through GlideHelper. It uses the same lazy shared instance and
 * partial-refresh rule as the text provider.
 */
package app.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.notify.BaseNotify;
import com.evdarex.datacenter.notify.PelteLorIMStickerNotify;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.ImageSizer;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class StickerMessageProvider extends MessageItemProvider<StickerMessageItem, StickerMessageViewHolder> {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static StickerMessageProvider sInstance;

    public static StickerMessageProvider getInstance() {
        if (sInstance == null) {
            sInstance = new StickerMessageProvider();
        }
        return sInstance;
    }

    @Override
    public int getItemType() {
        // Matches the seat number set in the StickerMessageItem constructor.
        return 100011;
    }

    @Override
    public List<Integer> getMessageTypes() {
        return Collections.singletonList(1000020);
    }

    @Override
    public boolean bindView(@NonNull StickerMessageViewHolder holder, @NonNull StickerMessageItem item, int position, @NonNull List<Object> payloads) {
        // On a partial refresh the sticker view already in place is kept, and no layout is
        // inflated again.
        if (!payloads.isEmpty()) {
            return true;
        }

        holder.setContentView(createStickerView(holder, item));
        holder.setHasDivider(false);

        return true;
    }

    @NonNull
    @Override
    public StickerMessageViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return new StickerMessageViewHolder(createContentView(parent));
    }

    public final View createStickerView(StickerMessageViewHolder holder, StickerMessageItem item) {
        View view = View.inflate(holder.itemView.getContext(), R.layout.app_message_adapter_sticker_item, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        ImageView stickerView = view.findViewById(R.id.iv_sticker);

        // Gets the stored height, the width and the constants 40 and 120. The result is used as dp
        // values: index 0 becomes the width and index 1 the height, and each is converted to
        // pixels below.
        float[] dp = ImageSizer.computeSize(item.getHeight(), item.getWidth(), 40, 120);

        ViewGroup.LayoutParams stickerLayoutParams = stickerView.getLayoutParams();
        stickerLayoutParams.height = DensityUtils.dp2px(dp[1]);
        stickerLayoutParams.width = DensityUtils.dp2px(dp[0]);
        stickerView.setLayoutParams(stickerLayoutParams);


        // Loads the image reference into the resized view with placeholder argument 0.
        GlideHelper.getInstance().loadWithPlaceholder(holder.itemView.getContext(), item.getImage(), stickerView, 0, null);

        stickerView.setOnClickListener(this::onStickerClick);
        return view;
    }

    private void onStickerClick(View view) {}

    @Override
    public StickerMessageItem parseMessage(V2TIMMessage message) {
        return parseStickerMessage(message);
    }

    public final StickerMessageItem parseStickerMessage(V2TIMMessage message) {
        BaseNotify notify = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorIMStickerNotify.class);
        // The arguments follow the constructor's height-then-width order, so the dimensions are
        // not swapped.
        return new StickerMessageItem(((PelteLorIMStickerNotify.Data) notify.getData()).getName(), ((PelteLorIMStickerNotify.Data) notify.getData()).getImage(), ((PelteLorIMStickerNotify.Data) notify.getData()).getHeight(), ((PelteLorIMStickerNotify.Data) notify.getData()).getWidth());
    }
}
