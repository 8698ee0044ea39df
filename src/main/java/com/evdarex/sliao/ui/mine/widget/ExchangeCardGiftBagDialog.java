/*
 * Lets the user type an exchange code and redeem it, and offers a customer service link and an
 * explanation panel that can be shown and hidden. Confirm hides the keyboard, rejects an empty
 * code with a toast, and starts one exchange request whose result is handled on the UI thread. On
 * success, the listener gets the reward type and a formatted amount, and then the dialog
 * dismisses. On failure, the error goes to the ErrorConsumer and the dialog stays open. The
 * pending request is held in requestDisposable and dropped in onStop.
 */
package com.evdarex.sliao.ui.mine.widget;

import com.blankj.utilcode.util.KeyboardUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.peltelor.repository.ShopDataRepository;

import com.lsx.siyu.R;
import com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans.ExchangeBean;
import com.evdarex.sliao.util.CustomerServiceManager;
import com.evdarex.uikit.dialog.BaseDialog;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import neg0.CountFormatter;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.Disposable;

public class ExchangeCardGiftBagDialog extends BaseDialog {

    public interface OnExchangeListener {
        /**
         * type comes from the exchange result, and amount is a localized text built from that
         * type.
         */
        void onExchange(int type, @NonNull String amount);

        void onDismiss();
    }

    public TextView customLinkView;
    public ImageView explainIcon;
    public TextView explainView;
    public View explainCloseView;
    public EditText codeInput;
    public Button confirmButton;

    /**
     * Non-null and not disposed only while an exchange is pending; onConfirmClick checks this to
     * refuse a second request.
     */
    public Disposable requestDisposable;

    public OnExchangeListener listener;

    public ExchangeCardGiftBagDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_exchange_card_gift_bag;
    }

    @Override
    public void applyWindowAttributes(@Nullable Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        customLinkView = findViewById(R.id.tv_link_custom);
        explainIcon = findViewById(R.id.iv_explain_icon);
        explainView = findViewById(R.id.tv_gift_explain);
        explainCloseView = findViewById(R.id.vw_explain_close);
        codeInput = findViewById(R.id.et_input_change_code);
        confirmButton = findViewById(R.id.btn_confirm);

        // Tapping the root layout hides the soft keyboard.
        findViewById(R.id.cl_root).setOnClickListener(this::onInputClick);
        customLinkView.setOnClickListener(this::onCustomLinkClick);
        explainIcon.setOnClickListener(this::onShowExplain);
        explainCloseView.setOnClickListener(this::onHideExplain);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    public void setListener(@Nullable OnExchangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStop() {
        super.onStop();

        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        // Set to null even when already disposed, so a finished request never blocks the next
        // confirm.
        requestDisposable = null;
    }

    /**
     * Besides registering the dismiss listener, this notifies OnExchangeListener.onDismiss when
     * the dialog is actually dismissed.
     */
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // The wrapper reads this.listener at the moment of dismissal, so a listener set later
        // through setListener is still notified. It is called after the listener passed in here.
        super.setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onDismiss(dialog);
            }
            if (this.listener != null) {
                this.listener.onDismiss();
            }
        });
    }

    private void onInputClick(@NonNull View view) {
        KeyboardUtils.hideSoftInput(codeInput);
    }

    private void onCustomLinkClick(@NonNull View view) {
        CustomerServiceManager.getInstance().openCustomerService(activity, null);
    }

    /**
     * The explanation text and its close view are always shown and hidden together.
     */
    private void onShowExplain(@NonNull View view) {
        explainCloseView.setVisibility(View.VISIBLE);
        explainView.setVisibility(View.VISIBLE);
    }

    private void onHideExplain(@NonNull View view) {
        explainCloseView.setVisibility(View.GONE);
        explainView.setVisibility(View.GONE);
    }

    private void onExchangeSuccess(@NonNull ExchangeBean exchangeBean) throws Exception {
        if (listener != null) {
            // The amount is formatted from 10.0 when the type is 0, and from 20.0 for any other
            // type; for example, type 1 gives 20.0.
            listener.onExchange(exchangeBean.getType(),
                    CountFormatter.formatLocalized(getContext().getString(R.string.app_message_item_task_rmb), exchangeBean.getType() == 0 ? 10.0 : 20.0));
        }
        // Dismiss comes after the callback, so the listener sees the result before onStop runs and
        // clears requestDisposable.
        dismiss();
    }

    private void onConfirmClick(@NonNull View view) {
        KeyboardUtils.hideSoftInput(codeInput);

        String code = codeInput.getText().toString();
        // isEmpty does not trim, so a code made only of spaces is sent as it is.
        if (TextUtils.isEmpty(code)) {
            ServiceLocator.get(ErrorConsumer.class)
                    .showToast(R.string.app_exchange_empty_code_tip);
            return;
        }

        // A confirm while an earlier request is still running is ignored, so onStop's disposal
        // covers the only pending request.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            return;
        }
        requestDisposable = ShopDataRepository.getInstance()
                .exchange(code)
                .observeOn(SchedulerProvider.ui())
                .subscribe(this::onExchangeSuccess,
                        ServiceLocator.get(ErrorConsumer.class)::accept);
    }

}
