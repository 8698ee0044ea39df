/*
 * Turns custom IM messages of type 1000005 into GiftReceivedMessage items and draws each one as a
 * centered card. parseGiftReceivedMessage decodes the message's custom data as UTF-8 JSON into a
 * notify bean and copies its sender, charm and income. bindView then builds the card and picks its
 * text, icon and button from the current user's gender. One shared instance is made on the first
 * getInstance call; it holds the GiftCardListener that both card buttons call, so setListener
 * affects every card drawn after that.
 */
package app.chat;

import app.display.SpanTextBuilder;
import app.display.DensityUtils;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.cache2.SessionState;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.notify.PelteLorIMGiftReceivedNotify;

import com.google.gson.Gson;

import neg0.CountFormatter;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class GiftReceivedProvider extends MessageItemProvider<GiftReceivedMessage, CustomMessageViewHolder> {
    public static GiftReceivedProvider instance;
    /**
     * Receives taps on the card button; while it is null, taps do nothing.
     */
    public GiftCardListener listener;

    public static GiftReceivedProvider getInstance() {
        if (instance == null) {
            instance = new GiftReceivedProvider();
        }
        return instance;
    }

    @Override
    public int getItemType() {
        // Matches the seat number that GiftReceivedMessage sets, so those items are drawn by this
        // provider.
        return 10009;
    }

    @Override
    public List<Integer> getMessageTypes() {
        return Collections.singletonList(1000005);
    }

    @Override
    public boolean bindView(CustomMessageViewHolder viewHolder,
                                  GiftReceivedMessage item,
                                  int currPosition,
                                  List<Object> payloads) {
        // A partial refresh with payloads redraws nothing; only a full bind rebuilds the card.
        if (!payloads.isEmpty()) {
            return true;
        } else {
            viewHolder.setCenterContent(buildGiftReceivedView(viewHolder, item));
            return true;
        }
    }

    @Override
    public CustomMessageViewHolder createViewHolder(ViewGroup parent) {
        return new CustomMessageViewHolder(createContentView(parent));
    }

    public final View buildGiftReceivedView(CustomMessageViewHolder viewHolder, GiftReceivedMessage giftMessage) {
        View rootView = View.inflate(viewHolder.itemView.getContext(), R.layout.app_im_task_reward_item, null);

        ImageView rewardIconImageView = rootView.findViewById(R.id.second_iv);
        TextView titleTextView = rootView.findViewById(R.id.second_title);

        // The gender of the logged-in user, not of the sender, decides which variant of the card
        // is shown.
        int gender = SessionState.getInstance().getUser().getGender();

        SpanTextBuilder builder = new SpanTextBuilder();
        // Gender 0 gets the income variant: text formatted with charm and income, the income icon
        // and a button that leads to income. Any other value gets charm-only text, the gift icon
        // and a send-gift button.
        if (gender == 0) {
            String text = Utils.getApp().getString(R.string.app_im_custom_message_receive_gift_female);
            String msgText = CountFormatter.formatLocalized(text, giftMessage.getCharm(), giftMessage.getIncome());
            builder.append(msgText);

            rewardIconImageView.setImageResource(R.mipmap.app_im_custom_message_incom);
            titleTextView.setText(Utils.getApp().getString(R.string.app_im_custom_message_look_income));

            View clickableView = rootView.findViewById(R.id.second_layout);
            clickableView.setOnClickListener(this::onIncomeClick);

        } else {
            String text = Utils.getApp().getString(R.string.app_im_custom_message_receive_gift_male);
            String msgText = CountFormatter.formatLocalized(text, giftMessage.getCharm());
            builder.append(msgText);

            rewardIconImageView.setImageResource(R.mipmap.app_im_custom_message_gift);
            titleTextView.setText(Utils.getApp().getString(R.string.app_im_custom_message_send_gift_to_her));

            View clickableView = rootView.findViewById(R.id.second_layout);
            clickableView.setOnClickListener(this::onGiftClick);
        }

        // The 12dp size and white color are applied after the message text has been appended.
        builder.setFontSize(DensityUtils.dpToPx(12.0F)).setForegroundColor(Color.WHITE);

        TextView mainDescription = rootView.findViewById(R.id.title);
        ConstraintLayout thirdLayout = rootView.findViewById(R.id.third_layout);
        // The third row of the shared layout is always hidden on this card.
        thirdLayout.setVisibility(View.GONE);

        mainDescription.setText(builder.create());

        // Layout params are set here because the view was inflated with no parent.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return rootView;
    }

    @Override
    public GiftReceivedMessage parseMessage(V2TIMMessage msg) {
        return parseGiftReceivedMessage(msg);
    }

    public final GiftReceivedMessage parseGiftReceivedMessage(V2TIMMessage message) {
        // The custom element's bytes are decoded as UTF-8 JSON into the notify bean, whose data
        // holds the sender, charm and income.
        byte[] opt = message.getCustomElem().getData();
        PelteLorIMGiftReceivedNotify notify = new Gson()
                .fromJson(new String(opt, StandardCharsets.UTF_8), PelteLorIMGiftReceivedNotify.class);
        return new GiftReceivedMessage(
                notify.getData().getFrom(),
                notify.getData().getCharm(),
                notify.getData().getIncome()
        );
    }

    /**
     * Both click handlers forward to the listener only when one is set.
     */
    private void onIncomeClick(View v) {
        if (listener != null) {
            listener.onLookIncome();
        }
    }

    private void onGiftClick(View v) {
        if (listener != null) {
            listener.onSendGift();
        }
    }
    public void setListener(GiftCardListener listener) {
        this.listener = listener;
    }


    public interface GiftCardListener {
        void onLookIncome();

        void onSendGift();
    }
}
