/*
 * A non-cancelable dialog that asks the user to confirm or cancel a limited-time offer recharge.
 * The content fills a localized template with the offer's price and original price, each formatted
 * to two decimals. If the original price is null, the price is used for both. The confirm and
 * cancel buttons forward to the listener, if one is set.
 */
package com.evdarex.sliao.ui.mine.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

import neg0.CountFormatter;
import neg0.LinkUtils;

import app.beans.GoodsItem;

public class ConfirmCancelLimitedTimeOfferRechargeDialog extends BaseDialog {

    public final GoodsItem offer;
    public TextView contentView;
    public Button confirmButton, cancelButton;

    public ConfirmCancelListener listener;

    public ConfirmCancelLimitedTimeOfferRechargeDialog(Activity activity, GoodsItem offer) {
        super(activity);
        this.offer = offer;
    }

    /**
     * Both callbacks receive the dialog so the caller can dismiss it; the dialog never dismisses
     * itself on a click.
     */
    public interface ConfirmCancelListener {
        void onConfirm(ConfirmCancelLimitedTimeOfferRechargeDialog dialog);

        void onCancel(ConfirmCancelLimitedTimeOfferRechargeDialog dialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_confirm_cancel_limited_time_offer_recharge;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        contentView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        // With a null original price both placeholders show the same formatted price.
        contentView.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_confirm_cancel_limited_time_offer_recharge_content)
                , LinkUtils.formatDouble(offer.getPrice(), 2)
                , LinkUtils.formatDouble(offer.getOriginalPrice() == null ? offer.getPrice() : offer.getOriginalPrice().doubleValue(), 2)
        ));
        confirmButton.setOnClickListener(this::notifyConfirm);
        cancelButton.setOnClickListener(this::notifyCancel);

        // Back and outside taps cannot close the dialog, leaving the two buttons as the only way
        // out.
        setCancelable(false);
    }

    public void setListener(ConfirmCancelListener listener) {
        this.listener = listener;
    }

    private void notifyConfirm(View view) {
        // Without a listener the buttons do nothing and the dialog stays open.
        if (listener != null) {
            listener.onConfirm(this);
        }
    }

    private void notifyCancel(View view) {
        if (listener != null) {
            listener.onCancel(this);
        }
    }
}
