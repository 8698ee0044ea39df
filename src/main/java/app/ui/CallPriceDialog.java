/*
 * Bottom-docked dialog that shows voice and video call prices for one callee, adds coupon or
 * discount details fetched for that callee, and reports the chosen call type to the host. Prices
 * and flags travel in the fragment arguments and are read back in onCreate. onAttach takes the
 * host as a PriceDialogListener. onViewCreated binds the views, fills the price labels and starts
 * the coupon request, and onStart styles the window. Clicks arrive through the separate throttled
 * listener classes, which reach the private handlers through the static dispatch methods.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.CouponInfo;

import java.util.Objects;

import org.jsoup.internal.StringUtil;

import app.config.ActivityNavigator;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import neg0.CountFormatter;
import app.peltelor.repository.SelfRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CallPriceDialog extends DialogFragment {
    public LinearLayout voiceContainer;
    public LinearLayout videoContainer;
    public TextView voiceLabel;
    public TextView videoLabel;
    public TextView cancelButton;
    /**
     * The host, set in onAttach; the voice and video handlers call it and then dismiss.
     */
    public PriceDialogListener listener;
    public long callUserId;
    public boolean isLock;
    /**
     * Prices come from the arguments. A negative price hides its label, and zero shows the
     * no-price text.
     */
    public int videoPrice;
    public int voicePrice;
    public TextView voicePriceText;
    public TextView videoPriceText;
    public TextView videoPriceDiscountText;
    public TextView voicePriceDiscountText;
    public ConstraintLayout discountLayout;
    public TextView discountText;
    public TextView discountTipText;

    /**
     * Static entry points that let the separate listener classes in this package reach the private
     * click handlers.
     */
    public static void dispatchVoiceClick(CallPriceDialog dialog, View view) {
        dialog.onVoiceClick(view);
    }

    public static void dispatchVideoClick(CallPriceDialog dialog, View view) {
        dialog.onVideoClick(view);
    }

    public static void dispatchCancelClick(CallPriceDialog dialog, View view) {
        dialog.onCancelClick(view);
    }

    public static void dispatchDiscountClick(CallPriceDialog dialog, View view) {
        dialog.onDiscountClick(view);
    }

    /**
     * Errors from the coupon request go to the ErrorConsumer registered in ServiceLocator.
     */
    public static void handleError(Throwable throwable) throws Exception {
        ErrorConsumer errorConsumer = ServiceLocator.get(ErrorConsumer.class);
        errorConsumer.accept(throwable);
    }

    private void onVoiceClick(View view) {
        listener.onVoiceConfirmed();
        dismiss();
    }

    private void onVideoClick(View view) {
        listener.onVideoConfirmed();
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onDiscountClick(View view) {
        // Opens the VIP page for the hosting activity and leaves the dialog open.
        ActivityNavigator.getInstance().openMyVip(requireActivity());
    }

    /**
     * The values go into the arguments rather than fields, so they survive fragment recreation;
     * onCreate reads back the same keys.
     */
    public static CallPriceDialog newInstance(long callUserId, boolean isLock, int videoPrice, int voicePrice) {
        CallPriceDialog dialog = new CallPriceDialog();
        Bundle args = new Bundle();
        args.putBoolean("is_lock", isLock);
        args.putLong("call_userId", callUserId);
        args.putInt("video_price", videoPrice);
        args.putInt("voice_price", voicePrice);
        dialog.setArguments(args);
        return dialog;
    }

    @SuppressLint("SetTextI18n")
    public final void showVideoDiscount(String discountString) {
        // Keeps the current price text, strikes it through, and shows the discount string in the
        // separate discount label.
        videoPriceText.setText(videoPriceText.getText());
        videoPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        videoPriceDiscountText.setVisibility(View.VISIBLE);
        videoPriceDiscountText.setText(discountString);
    }

    @SuppressLint("SetTextI18n")
    public final void showVoiceDiscount(String discountString) {
        voicePriceText.setText(voicePriceText.getText());
        voicePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Unlike the video path, this also sets the original voice price visibility, keeping it
        // hidden when the price is negative.
        voicePriceText.setVisibility(voicePrice < 0 ? View.GONE : View.VISIBLE);
        voicePriceDiscountText.setVisibility(View.VISIBLE);
        voicePriceDiscountText.setText(discountString);
    }

    /**
     * When the self user is known and its gender code is not 1, the discount area is hidden and no
     * request is made. A null self user still requests coupon info. AutoDispose ties the
     * subscription to this fragment's lifecycle, so it is disposed as that lifecycle ends.
     */
    public final void loadCoupon() {
        TUser currentUser = SelfRepository.getInstance().getSelfUser();
        if (currentUser != null && currentUser.getGender() != 1) {
            discountLayout.setVisibility(View.GONE);
            return;
        }
        SelfRepository.getInstance().getCouponInfo(callUserId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(couponInfo -> bindCoupon(currentUser, couponInfo), CallPriceDialog::handleError);
    }

    /**
     * Only the first matching rule applies: a positive coupon count wins, then a positive VIP-free
     * value, then a positive discount multiplier. With none of them, both price labels keep their
     * plain text. A null couponInfo just hides the discount area.
     */
    private void bindCoupon(TUser currentUser, CouponInfo couponInfo) throws Exception {
        if (couponInfo != null) {
            String title = couponInfo.getTitle();
            discountText.setText(title);

            if (couponInfo.getCoupon() != null && couponInfo.getCoupon() > 0) {
                String valueStr = "(通话券优先抵扣)";
                showVoiceDiscount(valueStr);
                showVideoDiscount(valueStr);
            } else if (couponInfo.getVipFree() != null && couponInfo.getVipFree() > 0) {
                String valueStr = getString(R.string.app_vip_free_call_txt);
                showVoiceDiscount(valueStr);
                showVideoDiscount(valueStr);
            } else if (couponInfo.getDiscount() != null && couponInfo.getDiscount() > 0) {
                // These lines read the int fields, because the String locals with the same names
                // are declared only afterwards. Example: voicePrice 45 with discount 0.8 gives
                // 36.0, shown as 36. 33 × 0.8 = 26.4, which intValue truncates to 26.
                Double voiceDisCountPrice = voicePrice * (couponInfo.getDiscount());
                Double videoDisCountPrice = videoPrice * couponInfo.getDiscount();
                String voicePrice = CountFormatter.formatLocalized(
                        "(%s)",
                        CountFormatter.formatLocalized(
                                getString(R.string.app_activity_recharge_setting_show_input_voice),
                                voiceDisCountPrice.intValue()));
                showVoiceDiscount(voicePrice);
                String videoPrice = CountFormatter.formatLocalized(
                        "(%s)",
                        CountFormatter.formatLocalized(
                                getString(R.string.app_activity_recharge_setting_show_input_voice),
                                videoDisCountPrice.intValue()));
                showVideoDiscount(videoPrice);
            }
            // Only a known non-VIP user can tap through to the VIP page; VIP users and a null user
            // get no listener.
            if (currentUser != null && !currentUser.isVip()) {
                discountLayout.setOnClickListener(new DiscountClickListener(this));
            }
            // The tip label shows only for non-blank tips; otherwise it is hidden.
            if (couponInfo.getTips() != null && !StringUtil.isBlank(couponInfo.getTips())) {
                discountTipText.setVisibility(View.VISIBLE);
                discountTipText.setText(couponInfo.getTips());
            } else {
                discountTipText.setVisibility(View.GONE);
            }
            // Shown by default, then hidden again when couponInfo.isNull() returns true.
            discountLayout.setVisibility(View.VISIBLE);
            if (couponInfo.isNull()) {
                discountLayout.setVisibility(View.GONE);
            }
        } else {
            discountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host context must implement PriceDialogListener; otherwise attaching fails with
            // a ClassCastException that names the context.
            listener = (PriceDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement PhoneAndWeixinDialogListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the dialog was built without arguments, for example by the
        // plain constructor instead of newInstance.
        Bundle args = requireArguments();
        isLock = args.getBoolean("is_lock");
        callUserId = args.getLong("call_userId");
        videoPrice = args.getInt("video_price");
        voicePrice = args.getInt("voice_price");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_dialog_call_voice_and_video, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window are available by onStart. The window docks to the bottom at
        // full width, wraps its height and dims what lies behind it to 0.8.
        Dialog dialog = Objects.requireNonNull(getDialog());
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.8f;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before refreshPriceLabels and loadCoupon run, since both write to
        // them.
        voiceContainer = view.findViewById(R.id.ll_voice);
        discountLayout = view.findViewById(R.id.cl_discount);
        videoContainer = view.findViewById(R.id.ll_video);
        voiceLabel = view.findViewById(R.id.tv_voice);
        videoLabel = view.findViewById(R.id.tv_video);

        voicePriceText = view.findViewById(R.id.tv_voice_price);
        videoPriceText = view.findViewById(R.id.tv_video_price);
        videoPriceDiscountText = view.findViewById(R.id.tv_video_price_yh);
        voicePriceDiscountText = view.findViewById(R.id.tv_voice_price_yh);
        discountText = view.findViewById(R.id.tv_discount);
        discountTipText = view.findViewById(R.id.tv_discount_tip);
        cancelButton = view.findViewById(R.id.tv_cancel);

        // Both labels appear selected unless the call is locked.
        voiceLabel.setSelected(!isLock);
        videoLabel.setSelected(!isLock);
        refreshPriceLabels();
        loadCoupon();
        voiceContainer.setOnClickListener(new VoiceClickListener(this));
        videoContainer.setOnClickListener(new VideoClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Call this only after onViewCreated, because refreshPriceLabels writes to the bound views.
     * The arguments are rewritten too, so a recreated dialog shows the new prices.
     */
    public void updatePrices(int videoPrice, int voicePrice) {
        Bundle args = requireArguments();
        args.putInt("video_price", videoPrice);
        args.putInt("voice_price", voicePrice);
        this.videoPrice = videoPrice;
        this.voicePrice = voicePrice;
        refreshPriceLabels();
        setArguments(args);
    }

    /**
     * Each price is handled the same way. A negative price hides its label. Zero shows the
     * no-price string in parentheses. A positive price is passed with the voice-price string to
     * CountFormatter.formatLocalized, and the result is wrapped as "(%s)"; for example, videoPrice
     * 30 shows that formatted text for 30 inside parentheses.
     */
    public final void refreshPriceLabels() {
        if (videoPrice < 0) {
            videoPriceText.setVisibility(View.GONE);
        } else if (videoPrice == 0) {
            videoPriceText.setVisibility(View.VISIBLE);
            videoPriceText.setText(CountFormatter.formatLocalized(
                    "(%s)",
                    getString(R.string.app_activity_recharge_setting_show_input_price_null)
            ));
        } else {
            videoPriceText.setVisibility(View.VISIBLE);
            videoPriceText.setText(CountFormatter.formatLocalized(
                    "(%s)",
                    CountFormatter.formatLocalized(
                            getString(R.string.app_activity_recharge_setting_show_input_voice),
                            videoPrice
                    )
            ));
        }
        if (voicePrice < 0) {
            voicePriceText.setVisibility(View.GONE);
        } else if (voicePrice == 0) {
            voicePriceText.setVisibility(View.VISIBLE);
            voicePriceText.setText(CountFormatter.formatLocalized(
                    "(%s)",
                    getString(R.string.app_activity_recharge_setting_show_input_price_null)
            ));
        } else {
            voicePriceText.setVisibility(View.VISIBLE);
            voicePriceText.setText(CountFormatter.formatLocalized(
                    "(%s)",
                    CountFormatter.formatLocalized(
                            getString(R.string.app_activity_recharge_setting_show_input_voice),
                            voicePrice
                    )
            ));
        }
    }

    /**
     * Implemented by the host activity; each method runs just before the dialog dismisses itself.
     */
    public interface PriceDialogListener {
        void onVoiceConfirmed();

        void onVideoConfirmed();
    }

}
