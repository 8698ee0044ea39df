/*
 * Turns two custom IM gift messages, codes 1000017 and 1000019, into chat rows and draws them.
 * parseMessage reads the code through ImMessageManager, decodes the custom element's UTF-8 JSON
 * with Gson into a notify bean, and stores type, gift id, count and code in a GiftMessageItem.
 * bindView later picks a builder by that stored code; each builder inflates a fresh gift layout
 * and looks up the gift in the cached shop config for its icon and name. Icon clicks go through
 * the listener classes to static handlers, then to the one GiftMessageListener held by the lazily
 * created shared instance.
 */
package app.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.display.GlideHelper;
import app.display.SpanTextBuilder;
import app.im.ImMessageManager;
import app.peltelor.repository.ShopDataRepository;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.notify.PelteLorIMGiftSentNotify;
import com.evdarex.datacenter.notify.PelteLorIMHeartbeatGiftPreSentNotify;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import neg0.CountFormatter;

public class GiftMessageAdapter extends MessageItemProvider<GiftMessageItem, PlainViewHolder> {

    /**
     * Shared instance created on the first getInstance call; the listener set on it serves every
     * caller of getInstance.
     */
    public static GiftMessageAdapter instance;
    public GiftMessageListener listener;

    public static GiftMessageAdapter getInstance() {
        if (instance == null) {
            instance = new GiftMessageAdapter();
        }
        return instance;
    }

    @Override
    public int getItemType() {
        // Matches the seat number 10008 that the GiftMessageItem constructor sets.
        return 10008;
    }

    @Override
    public List<Integer> getMessageTypes() {
        // Both codes route here; bindView and parseMessage switch on the same two values.
        List<Integer> types = new ArrayList<>();
        types.add(1000017);
        types.add(1000019);
        return types;
    }

    @Override
    public boolean bindView(PlainViewHolder helper, GiftMessageItem item, int position, List<Object> payloads) {
        // Any payload skips rebuilding the content view, yet the item is still reported as
        // handled.
        if (!payloads.isEmpty()) {
            return true;
        }
        View contentView = null;
        switch (item.getMessageType()) {
            case 1000017:
                contentView = buildGiftView(helper, item);
                helper.setContentView(contentView);
                return true;
            case 1000019:
                contentView = buildHeartGiftView(helper, item);
                helper.setContentView(contentView);
                return true;

            // A code outside the two handled ones is reported as not bound.
            default:
                return false;
        }
    }

    @Override
    public PlainViewHolder createViewHolder(ViewGroup parent) {
        return new PlainViewHolder(createContentView(parent));
    }

    /**
     * Builds a normal gift row. Gift type 0 shows the send text on own messages and the receive
     * text on others; any other type shows the heart-gift text. When the gift id is found, a
     * second line is built from the pattern %sx%d with the gift name and count. When no config is
     * cached, the inflated layout is returned as is, with no icon, text, side or click handler.
     */
    public final View buildGiftView(PlainViewHolder helper, GiftMessageItem item) {
        View view = View.inflate(helper.itemView.getContext(), R.layout.app_im_gift_item, null);
        ImageView iv_gift_bg_icon = view.findViewById(R.id.iv_gift_bg_icon);
        ImageView iv_gift_bg = view.findViewById(R.id.iv_gift_bg);
        TextView self_gift_txt = view.findViewById(R.id.self_gift_txt);
        TextView other_gift_txt = view.findViewById(R.id.other_gift_txt);

        ConfigBean configBean = ShopDataRepository.getInstance().getCachedConfig();
        if (configBean != null) {
            ConfigBean.GiftBean giftBean = configBean.getGiftById(item.getGiftId());
            if (giftBean != null) {
                // The gift's icon URL is loaded into the icon view; the 0 and null arguments go to
                // GlideHelper unchanged.
                GlideHelper.getInstance().loadWithPlaceholder(helper.itemView.getContext(), giftBean.getIcon(), iv_gift_bg_icon, 0, null);


                // Own messages use the _right background and the self text view; others use the
                // _left background and the other text view. Only one of the two text views is
                // visible.
                if (item.getMessage().isSelf()) {

                    iv_gift_bg.setImageResource(R.mipmap.app_im_custom_gift_message_item_bg_right);

                    // Two lines: the action text at size 16, then the name and count line at size
                    // 13.
                    SpanTextBuilder
                            .with(self_gift_txt)
                            .append(item.getGiftType() == 0 ?  Utils.getApp().getString(R.string.app_im_custom_message_gift_send_gift) :  Utils.getApp().getString(R.string.app_im_custom_message_gift_heart_gift))
                            .setFontSize(16, true)
                            .append("\n")
                            .append(CountFormatter.formatLocalized("%sx%d", giftBean.getName(), item.getGiftNum()))
                            .setFontSize(13, true)
                            .create();


                    self_gift_txt.setVisibility(View.VISIBLE);
                    other_gift_txt.setVisibility(View.GONE);
                } else {
                    self_gift_txt.setVisibility(View.GONE);
                    other_gift_txt.setVisibility(View.VISIBLE);

                    iv_gift_bg.setImageResource(R.mipmap.app_im_custom_gift_message_item_bg_left);

                    SpanTextBuilder
                            .with(other_gift_txt)
                            .append(item.getGiftType() == 0 ? Utils.getApp().getString(R.string.app_im_custom_message_gift_receive_gift) : Utils.getApp().getString(R.string.app_im_custom_message_gift_heart_gift))
                            .setFontSize(16, true)
                            .append("\n")
                            .append(CountFormatter.formatLocalized("%sx%d", giftBean.getName(), item.getGiftNum()))
                            .setFontSize(13, true)
                            .create();
                }

            } else {
                // Gift id not in the config: the default icon is shown and both text views get
                // only the action text, without a name or count line.
                iv_gift_bg_icon.setImageResource(R.mipmap.app_user_message_default_gift_icon);

                self_gift_txt.setText(item.getGiftType() == 0 ? Utils.getApp().getString(R.string.app_im_custom_message_gift_send_gift) : Utils.getApp().getString(R.string.app_im_custom_message_gift_heart_gift));
                // This side uses the receive-gift string, as when the gift is known.
                other_gift_txt.setText(item.getGiftType() == 0 ? Utils.getApp().getString(R.string.app_im_custom_message_gift_receive_gift) : Utils.getApp().getString(R.string.app_im_custom_message_gift_heart_gift));


                if (item.getMessage().isSelf()) {

                    iv_gift_bg.setImageResource(R.mipmap.app_im_custom_gift_message_item_bg_right);

                    self_gift_txt.setVisibility(View.VISIBLE);
                    other_gift_txt.setVisibility(View.GONE);
                } else {
                    self_gift_txt.setVisibility(View.GONE);
                    other_gift_txt.setVisibility(View.VISIBLE);

                    iv_gift_bg.setImageResource(R.mipmap.app_im_custom_gift_message_item_bg_left);
                }

            }
            // The click handler is set whenever a config exists, even when the gift id was not
            // found.
            iv_gift_bg_icon.setOnClickListener(new GiftOnClickListener(this, item));
        }

        return view;
    }

    /**
     * Same layout and side rules as buildGiftView. The action text is always the heart-gift
     * string, whatever giftType holds, and the click handler is HeartGiftOnClickListener, which
     * reports type 1.
     */
    public final View buildHeartGiftView(PlainViewHolder helper, GiftMessageItem item) {
        View view = View.inflate(helper.itemView.getContext(), R.layout.app_im_gift_item, null);
        ImageView iv_gift_bg_icon = view.findViewById(R.id.iv_gift_bg_icon);
        ImageView iv_gift_bg = view.findViewById(R.id.iv_gift_bg);
        TextView self_gift_txt = view.findViewById(R.id.self_gift_txt);
        TextView other_gift_txt = view.findViewById(R.id.other_gift_txt);

        ConfigBean configBean = ShopDataRepository.getInstance().getCachedConfig();
        if (configBean != null) {
            ConfigBean.GiftBean giftBean = configBean.getGiftById(item.getGiftId());
            if (giftBean != null) {
                GlideHelper.getInstance().loadWithPlaceholder(helper.itemView.getContext(), giftBean.getIcon(), iv_gift_bg_icon, 0, null);


                if (item.getMessage().isSelf()) {

                    iv_gift_bg.setImageResource(R.mipmap.app_im_custom_gift_message_item_bg_right);

                    SpanTextBuilder
                            .with(self_gift_txt)
                            .append(Utils.getApp().getString(R.string.app_im_custom_message_gift_heart_gift))
                            .setFontSize(16, true)
                            .append("\n")
                            .append(CountFormatter.formatLocalized("%sx%d", giftBean.getName(), item.getGiftNum()))
                            .setFontSize(13, true)
                            .create();


                    self_gift_txt.setVisibility(View.VISIBLE);
                    other_gift_txt.setVisibility(View.GONE);
                } else {
                    self_gift_txt.setVisibility(View.GONE);
                    other_gift_txt.setVisibility(View.VISIBLE);

                    iv_gift_bg.setImageResource(R.mipmap.app_im_custom_gift_message_item_bg_left);

                    SpanTextBuilder
                            .with(other_gift_txt)
                            .append(Utils.getApp().getString(R.string.app_im_custom_message_gift_heart_gift))
                            .setFontSize(16, true)
                            .append("\n")
                            .append(CountFormatter.formatLocalized("%sx%d", giftBean.getName(), item.getGiftNum()))
                            .setFontSize(13, true)
                            .create();
                }

            } else {
                iv_gift_bg_icon.setImageResource(R.mipmap.app_user_message_default_gift_icon);

                self_gift_txt.setText(Utils.getApp().getString(R.string.app_im_custom_message_gift_heart_gift));
                other_gift_txt.setText(Utils.getApp().getString(R.string.app_im_custom_message_gift_heart_gift));


                if (item.getMessage().isSelf()) {

                    iv_gift_bg.setImageResource(R.mipmap.app_im_custom_gift_message_item_bg_right);

                    self_gift_txt.setVisibility(View.VISIBLE);
                    other_gift_txt.setVisibility(View.GONE);
                } else {
                    self_gift_txt.setVisibility(View.GONE);
                    other_gift_txt.setVisibility(View.VISIBLE);

                    iv_gift_bg.setImageResource(R.mipmap.app_im_custom_gift_message_item_bg_left);
                }

            }
            iv_gift_bg_icon.setOnClickListener(new HeartGiftOnClickListener(this, item));
        }

        return view;
    }

    @Override
    public GiftMessageItem parseMessage(V2TIMMessage message) {
        // The value returned here is the message code that the switch below compares against
        // 1000017 and 1000019.
        Integer messageType = ImMessageManager.getInstance().getMessageStatus(message);
        switch (messageType) {
            case 1000017:
                return parseGiftSent(message, messageType);
            case 1000019:
                return parseHeartGiftPreSent(message, messageType);

            default:
                break;
        }
        // Any other code yields no item.
        return null;
    }

    /**
     * The custom element's bytes are read as UTF-8 JSON; the gift type comes from the payload's
     * own type field.
     */
    public final GiftMessageItem parseGiftSent(V2TIMMessage message, int messageType) {
        PelteLorIMGiftSentNotify notify = new Gson()
                .fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorIMGiftSentNotify.class);
        return new GiftMessageItem(notify.getData().getType(), notify.getData().getGiftId(), notify.getData().getGiftNum(), messageType);
    }

    public final GiftMessageItem parseHeartGiftPreSent(V2TIMMessage message, int messageType) {
        PelteLorIMHeartbeatGiftPreSentNotify notify = new Gson()
                .fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorIMHeartbeatGiftPreSentNotify.class);
        // No type is read from this payload; heart gifts are always stored with gift type 1.
        return new GiftMessageItem(1, notify.getData().getGiftId(), notify.getData().getGiftNum(), messageType);
    }

    /**
     * Replaces any earlier listener. There is only one slot, so the last caller wins for every
     * row.
     */
    public void setListener(GiftMessageListener listener) {
        this.listener = listener;
    }

    /**
     * The arguments are the gift id, gift type, count and whether the message is the user's own.
     */
    public interface GiftMessageListener {
        void onGiftClicked(long giftId, int type, int num, boolean isSelf);

    }


    /**
     * Static entry points that let the listener classes reach the private dispatch methods.
     */
    public static void handleGiftClick(GiftMessageAdapter adapter, GiftMessageItem item, View view) {
        adapter.dispatchGiftClick(item, view);
    }

    public static void handleGiftPreClick(GiftMessageAdapter adapter, GiftMessageItem item, View view) {
        adapter.dispatchGiftPreClick(item, view);
    }

    /**
     * Reports the item's stored gift type; with no listener set, the click does nothing.
     */
    private void dispatchGiftClick(GiftMessageItem item, View view) {
        if (listener != null) {
            listener.onGiftClicked(item.getGiftId(), item.getGiftType(), item.getGiftNum(), item.getMessage().isSelf());
        }
    }

    /**
     * Reports type 1 whatever the item holds, so heart-gift clicks always arrive as type 1.
     */
    private void dispatchGiftPreClick(GiftMessageItem item, View view) {
        if (listener != null) {
            listener.onGiftClicked(item.getGiftId(), 1, item.getGiftNum(), item.getMessage().isSelf());
        }
    }
}
