/*
 * Shows a centered dialog that describes one gift and its price, and sends the gift when the user
 * confirms. newInstance packs the arguments into a Bundle, and onViewCreated unpacks them into the
 * public fields, binds the views, labels the confirm button and renders the price through
 * showGiftDetail. A confirm click reaches handleConfirm through GiftConfirmClickListener, which
 * either dismisses or starts sendGift or sendPaidGift. Each send shows the shared loading
 * indicator, runs its request on the io scheduler, hides the indicator in doFinally and is
 * disposed when the fragment is destroyed. On success it plays the gift effect or shows a success
 * message, then dismisses.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import response.ApiResponse;
import app.beans.GiftRating;
import app.display.GlideHelper;
import app.display.SpanTextBuilder;
import app.im.AgoraRtcManager;
import locator.ServiceLocator;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.SelfRepository;
import com.uber.autodispose.AutoDispose;
import errors.ErrorConsumer;
import feedback.LoadingController;
import neg0.CountFormatter;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.GiftShopBean;
import com.evdarex.datacenter.repository.beans.GiftParams;
import com.evdarex.sliao.manager.effect.EffectManager;
import com.evdarex.sliao.ui.message.widget.DiscountView;

import io.agora.rtc2.RtcEngine;

import java.util.Objects;

import schedulers.SchedulerProvider;

public class GiftDetailDialog extends DialogFragment {
    /**
     * These are copied from the arguments in onViewCreated and hold Java defaults until then.
     */
    public int giftType;
    public GiftRating gift;
    public long userId;
    public int giftNum;
    public boolean isSelf;
    public boolean isChat;

    /**
     * These are bound in onViewCreated, and showGiftDetail writes into them, so it may only run
     * after binding.
     */
    public ImageView giftIcon;
    public TextView giftNameNum;
    public TextView giftPrice;
    public LinearLayout confirmLayout;
    public TextView confirmText;
    public TextView confirmTipText;
    public DiscountView discountView;

    /**
     * The Bundle keys here must match the ones onViewCreated reads. The gift goes in through
     * putParcelable, so GiftRating has to be Parcelable.
     */
    public static GiftDetailDialog newInstance(int giftType, int giftNum, GiftRating gift, long userId, boolean isSelf, boolean isChat) {
        GiftDetailDialog dialog = new GiftDetailDialog();
        Bundle args = new Bundle();
        args.putInt("gift_type", giftType);
        args.putInt("gift_num", giftNum);
        args.putParcelable("gift", gift);
        args.putLong("user_id", userId);
        args.putBoolean("is_self", isSelf);
        args.putBoolean("is_chat", isChat);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_dialog_show_gift_detail, container);
    }

    /**
     * Window attributes are set here, when the dialog and its window exist, and requireNonNull
     * throws if the fragment has no dialog. The result is a wrap-sized, centered window with 50%
     * dim behind it.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Objects.requireNonNull(dialog);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0.5f;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // requireArguments throws IllegalStateException when the fragment has no arguments, so
        // instances must come from newInstance.
        Bundle args = requireArguments();
        giftType = args.getInt("gift_type");
        gift = args.getParcelable("gift");
        userId = args.getLong("user_id");
        giftNum = args.getInt("gift_num");
        isSelf = args.getBoolean("is_self");
        isChat = args.getBoolean("is_chat");

        giftIcon = view.findViewById(R.id.iv_gift_icon);
        giftNameNum = view.findViewById(R.id.tv_gift_name_num);
        giftPrice = view.findViewById(R.id.tv_gift_price);
        confirmLayout = view.findViewById(R.id.ll_confirm);
        confirmText = view.findViewById(R.id.tv_confirm);
        confirmTipText = view.findViewById(R.id.tv_confirm_tip);
        discountView = view.findViewById(R.id.dv_discount);
        // The label resource depends on both flags: chat chooses between the continue and
        // send-back strings, non-chat between confirm and send, and isSelf picks the first string
        // of each pair.
        if (isChat) {
            confirmText.setText(getString(isSelf ? R.string.app_group_gift_send_continue : R.string.app_common_send_back));
        } else {
            confirmText.setText(getString(isSelf ? R.string.app_common_confirm : R.string.app_group_gift_send_send));
        }

        confirmLayout.setOnClickListener(new GiftConfirmClickListener(this));

        showGiftDetail(gift);
    }

    /**
     * In chat, giftType 0 takes the paid path and any other type takes sendGift. Outside chat,
     * isSelf true only closes the dialog, and isSelf false sends through sendPaidGift.
     */
    void handleConfirm(View v) {
        if (isChat) {
            if (giftType == 0) {
                // 赠送
                sendPaidGift();
            } else {
                sendGift();
            }
        } else {
            if (isSelf) {
                dismiss();
            } else {
                sendPaidGift();
            }
        }
    }

    /**
     * The response is not read. The dialog closes first, then the effect is started from the gift
     * id with null as the second argument.
     */
    private void playGiftEffect(ApiResponse data) throws Exception {
        dismiss();
        // 播放礼物特效
        EffectManager.getInstance().playGiftEffect(gift.getGift().getGiftId(), null);
    }

    /**
     * The returned GiftShopBean is not read; success only shows the message and closes the dialog.
     */
    private void onSendGiftSuccess(GiftShopBean data) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_send_gift_success);
        dismiss();
    }

    /**
     * Requests the gift for userId and the gift id. doFinally hides the loading indicator on
     * success, error or disposal. AutoDispose cancels the request at ON_DESTROY, so no callback
     * reaches a destroyed fragment. Errors go to the shared ErrorConsumer.
     */
    public final void sendGift() {
        ServiceLocator.get(LoadingController.class).showLoading();

        UserListBuilder.initInstance()
                .fetchGifts(userId, gift.getGift().getGiftId())
                .subscribeOn(SchedulerProvider.io())
                .doFinally(GiftDetailDialog::hideLoading)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::playGiftEffect, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * This is static so it can serve as the doFinally method reference; its body is the same as
     * dismissLoading.
     */
    public static void hideLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).hideLoading();
    }

    public final void sendPaidGift() {
        ServiceLocator.get(LoadingController.class).showLoading();

        // The call id comes from the current RTC engine, and when there is no engine, null goes
        // into GiftParams.
        RtcEngine rtcEngine = AgoraRtcManager.getInstance().getRtcEngine();
        String callId = rtcEngine != null ? rtcEngine.getCallId() : null;
        // GiftParams receives the call id, two fixed values, the gift id and the receiving userId.
        GiftParams params = new GiftParams(callId, 0, 1, gift.getGift().getGiftId(), userId);

        UserListBuilder.initInstance().sendGift(params)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(GiftDetailDialog::dismissLoading)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onSendGiftSuccess, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * This is the doFinally hook of sendPaidGift; it hides the same shared indicator that
     * showLoading raised.
     */
    public static void dismissLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).hideLoading();
    }

    /**
     * Loads the icon with placeholder 0 and writes the name and count. It then chooses which
     * amount to show as the price: the gift's score or its rate.
     */
    public final void showGiftDetail(GiftRating gift) {
        GlideHelper.getInstance().loadWithPlaceholder(requireContext(), gift.getGift().getIcon(), giftIcon, 0, null);

        // With the name Rose and giftNum 3, the label reads RoseX3.
        giftNameNum.setText(CountFormatter.formatLocalized("%sX%d", gift.getGift().getName(), giftNum));

        double rating;
        ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
        TUser user = SelfRepository.getInstance().getSelfUser();
        boolean isCertifiedAndRealPerson = user != null && user.getIsCertified() && user.getIsRealPerson();

        // The score branch needs every check to pass: a self user who is certified, a real person
        // and of gender 0, a hall discount below 1, and a non-null score. For example, with rate
        // 100 and score 80, the price shows 80, the tip shows 100, and the discount badge is
        // visible.
        if (user != null && isCertifiedAndRealPerson && user.getGender() == 0 && hallConfig != null && hallConfig.getGiftFemaleDiscount() < 1 && gift.getScore() != null) {
            rating = gift.getScore();
            confirmTipText.setText(CountFormatter.formatLocalized(getString(R.string.app_dialog_show_gift_detail_confirm_tip), gift.getRate()));
            discountView.setDiscount(hallConfig.getGiftFemaleDiscount());
            discountView.setVisibility(View.VISIBLE);
        } else {
            rating = gift.getRate();
            // On this path the tip text keeps whatever the layout gave it.
            discountView.setVisibility(View.GONE);
        }

        // Intimacy scales the chosen price by the cached ratio: ratio 0.1 and rating 80 give 8.0.
        // A null cached config would throw here.
        double intimacy = AppConfigLoader.getInstance().getCachedConfig().getIntimacyRatio() * rating;

        // Both formatted amounts go into giftPrice as one styled text, and the builder gets a
        // separate color after each append.
        SpanTextBuilder.from(giftPrice)
                .append(CountFormatter.formatLocalized(getString(R.string.app_dialog_show_gift_detail_price_diamond), rating))
                .foregroundColor(Color.parseColor("#A474FB"))
                .append(CountFormatter.formatLocalized(getString(R.string.app_dialog_show_gift_detail_price_intimacy), intimacy))
                .foregroundColor(Color.parseColor("#ACAEBF"))
                .build();
    }
}
