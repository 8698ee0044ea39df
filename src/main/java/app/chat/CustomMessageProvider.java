/*
 * Turns custom IM messages with eight status codes into styled text rows and shows them as a text
 * bubble. parseMessage gets the status code from ImMessageManager and hands the message to one
 * builder per code. Most builders decode the custom element's bytes as UTF-8 JSON with Gson, cast
 * the notify's data to the matching payload type and wrap the rich text in a TextMessageItem.
 * bindView later inflates a layout and shows that text. The clickable segments call private
 * handlers that forward to the shared listener, so taps do nothing until setListener has been
 * called.
 */
package app.chat;

import com.blankj.utilcode.util.ResourceUtils;
import app.display.DensityUtils;
import richtext.RichTextBuilder;
import app.common.util.ImKeys;
import neg0.CountFormatter;
import app.im.ImMessageManager;
import com.google.gson.Gson;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.notify.BaseNotify;
import com.evdarex.datacenter.notify.PelteLorFateNotify;
import com.evdarex.datacenter.notify.PelteLorFateRewardSendBackNotify;
import com.evdarex.datacenter.notify.PelteLorGreetRewardNotify;
import com.evdarex.datacenter.notify.PelteLorGreetRewardSendBackNotify;
import com.evdarex.datacenter.notify.PelteLorIMIncomeNotify;
import com.evdarex.datacenter.notify.PelteLorIMPayNotify;
import com.evdarex.datacenter.notify.PelteLorPaySendBackNotify;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CustomMessageProvider extends MessageItemProvider<TextMessageItem, TextMessageViewHolder> {

    /**
     * Created lazily by getInstance, so every caller that uses getInstance shares this one object
     * and the listener set on it.
     */
    public static CustomMessageProvider sInstance;

    public static CustomMessageProvider getInstance() {
        if (sInstance == null) {
            sInstance = new CustomMessageProvider();
        }
        return sInstance;
    }

    /**
     * Receives the link taps; while it is null, the three click handlers return without doing
     * anything.
     */
    public MessageActionListener listener;

    @Override
    public int getItemType() {
        // Equals the seat number that the TextMessageItem constructor sets, which ties the items
        // built here to this provider.
        return 100004;
    }

    @Override
    public List<Integer> getMessageTypes() {
        // Must hold the same eight codes as the switch in parseMessage; a code added here but not
        // there makes parseMessage return null for it.
        List<Integer> types = new ArrayList<>();
        types.add(1000002);
        types.add(1000003);
        types.add(1000010);
        types.add(3027);
        types.add(3028);
        types.add(3029);
        types.add(3030);
        types.add(3033);
        return types;
    }

    @Override
    public boolean bindView(@NonNull TextMessageViewHolder holder, @NonNull TextMessageItem item, int position, @NonNull List<Object> payloads) {
        // A non-empty payload list means a partial refresh, so the view built by an earlier full
        // bind is kept and nothing is inflated.
        if (!payloads.isEmpty()) {
            return true;
        }

        // A fresh layout is inflated on every full bind and then handed to the holder with
        // addView.
        View view = View.inflate(holder.itemView.getContext(), R.layout.app_im_text_item, null);

        TextView titleView = view.findViewById(R.id.title_one);

        titleView.setText(item.getText());
        // LinkMovementMethod lets the clickable spans receive touches; without it the mission,
        // recharge and gift links would show but not respond.
        titleView.setMovementMethod(LinkMovementMethod.getInstance());


        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        holder.addView(view);

        return true;
    }

    @NonNull
    @Override
    public TextMessageViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return new TextMessageViewHolder(createContentView(parent));
    }

    @Override
    public TextMessageItem parseMessage(V2TIMMessage message) {
        Integer statusType = ImMessageManager.getInstance().getMessageStatus(message);
        Log.d("TAG", "当前消息类型: " + statusType);
        // Each case maps one code from getMessageTypes to its builder; any other code gives null.
        switch (statusType){
            case 1000002:
                return parsePayMessage(message);
            case 1000003:
                return parseIncomeMessage(message);

            case 1000010:
                // Reads nothing from the message; the text comes only from string resources.
                return buildHappyEndMessage();

            case 3027:
                return parseFateMessage(message);

            case 3028:
                return parseFateRewardMessage(message);

            case 3029:
                return parseGreetRewardMessage(message);

            case 3030:
                return parseGreetRewardSendBackMessage(message);

            case 3033:
                return parsePaySendBackMessage(message);

            default:
                return null;
        }
    }

    /**
     * 支付
     */
    public final TextMessageItem parsePayMessage(V2TIMMessage message) {
        // Decodes the custom element's bytes as UTF-8 JSON, then casts getData() to the pay data
        // type to read the price.
        BaseNotify notify = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorIMPayNotify.class);
        // Chain order: the formatted price text in white, "mission" as a blue link, "or" in white,
        // "recharge" as a blue link, the "get more" text, then the warning hint at size 10 in
        // white with alpha 0x80 (about half opacity).
        CharSequence text = new RichTextBuilder()
                .append(CountFormatter.formatLocalized(Utils.getApp().getString(R.string.app_im_custom_message_pay_out_price), ((PelteLorIMPayNotify.PelteLorIMPayData) notify.getData()).getPrice()))
                .setColor(Color.WHITE)
                .append(Utils.getApp().getString(R.string.app_im_custom_message_mission))
                .appendClickable(0xFF429AFD, true, this::onMissionClick)
                .append(Utils.getApp().getString(R.string.app_im_custom_message_or))
                .setColor(Color.WHITE)
                .append(Utils.getApp().getString(R.string.app_im_custom_message_recharge))
                .appendClickable(0xFF429AFD, true, view -> onRechargeClick(message, view))
                .append(Utils.getApp().getString(R.string.app_im_custom_message_get_more))
                .append(Utils.getApp().getString(R.string.app_im_custom_message_waring_hint))
                .setFontSize(10, true)
                .setColor(0x80FFFFFF)
                .build();
        return new TextMessageItem(text);
    }

    public final TextMessageItem parseFateMessage(V2TIMMessage message) {
        // Fate, fate reward, greet reward, greet reward send-back and pay send-back messages all
        // follow this shape: the notify's content string is shown as-is, with no styling.
        BaseNotify notify = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorFateNotify.class);
        CharSequence text = new RichTextBuilder()
                .append(((PelteLorFateNotify.PelteLorFateData) notify.getData()).getContent())
                .build();
        return new TextMessageItem(text);
    }

    public final TextMessageItem parseFateRewardMessage(V2TIMMessage message) {
        BaseNotify notify = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorFateRewardSendBackNotify.class);
        CharSequence text = new RichTextBuilder()
                .append(((PelteLorFateRewardSendBackNotify.PelteLorFateRewardSendBackData) notify.getData()).getContent())
                .build();
        return new TextMessageItem(text);
    }

    public final TextMessageItem parseGreetRewardMessage(V2TIMMessage message) {
        BaseNotify notify = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorGreetRewardNotify.class);
        CharSequence text = new RichTextBuilder()
                .append(((PelteLorGreetRewardNotify.PelteLorGreetRewardData) notify.getData()).getContent())
                .build();
        return new TextMessageItem(text);
    }

    public final TextMessageItem parseGreetRewardSendBackMessage(V2TIMMessage message) {
        BaseNotify notify = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorGreetRewardSendBackNotify.class);
        CharSequence text = new RichTextBuilder() 
                .append(((PelteLorGreetRewardSendBackNotify.PelteLorGreetRewardSendBackData) notify.getData()).getContent())
                .build();
        return new TextMessageItem(text);
    }


    /**
     * 收益
     */
    public final TextMessageItem parseIncomeMessage(V2TIMMessage message) {
        BaseNotify notify = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorIMIncomeNotify.class);
        // The format string gets the pay amount first and the income second; 11.67dp is converted
        // to pixels before it is used as the size.
        CharSequence text = new RichTextBuilder()
                .append(CountFormatter.formatLocalized(Utils.getApp().getString(R.string.app_im_custom_message_income_hint), ((PelteLorIMIncomeNotify.PelteLorIMIncomeData) notify.getData()).getPay(), ((PelteLorIMIncomeNotify.PelteLorIMIncomeData) notify.getData()).getIncome()))
                .setSize(DensityUtils.dp2px(11.67f))
                .setColor(Color.WHITE)
                .build();
        return new TextMessageItem(text);
    }

    /**
     * 拒收
     */
    public final TextMessageItem parsePaySendBackMessage(V2TIMMessage message) {
        BaseNotify notify = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorPaySendBackNotify.class);
        CharSequence text = new RichTextBuilder()
                .append(((PelteLorPaySendBackNotify.PelteLorPaySendBackData) notify.getData()).getContent())
                .build();
        return new TextMessageItem(text);
    }

    /**
     * 欢乐结束
     */
    public final TextMessageItem buildHappyEndMessage(){
        // Both parts are sized at 11.67dp in pixels, and the "send gift" part is a blue link to
        // onGiftClick.
        SpannableStringBuilder text = new RichTextBuilder()
                .append(Utils.getApp().getString(R.string.app_im_custom_message_end_with_happy))
                .setSize(DensityUtils.dp2px(11.67f))
                .setColor(Color.WHITE)
                .append(Utils.getApp().getString(R.string.app_im_custom_message_send_gift))
                .setSize(DensityUtils.dp2px(11.67f))
                .appendClickable(0xFF429AFD, true, this::onGiftClick)
                .build();
        ImageSpan giftImageSpan = new ImageSpan(ResourceUtils.getDrawable(R.mipmap.app_im_custom_message_gift), ImageSpan.ALIGN_BASELINE);
        // The span covers index 0 to 1, so the gift drawable is drawn in place of the first
        // character of the end_with_happy string.
        text.setSpan(giftImageSpan , 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return new TextMessageItem(text);
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    public interface MessageActionListener {

        void onMissionClick();

        void onRechargeClick(Long userId);

        void onGiftClick();
    }

    private void onMissionClick(View view) {
        if (listener == null) {
            return;
        }
        listener.onMissionClick();
    }

    private void onRechargeClick(V2TIMMessage message, View view) {
        if (listener == null) {
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so the listener gets null when the
        // message has no user ID and the parsed ID otherwise.
        Long userId = !TextUtils.isEmpty(message.getUserID()) ? ImKeys.parseImUserId(message.getUserID()) : null;
        listener.onRechargeClick(userId);
    }

    private void onGiftClick(View view) {
        if (listener == null) {
            return;
        }
        listener.onGiftClick();
    }
}
