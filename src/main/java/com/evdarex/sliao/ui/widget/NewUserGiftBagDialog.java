/*
 * Dialog that announces a new-user gift bag of a given type and amount and claims it on confirm.
 * applyWindowAttributes writes the formatted amount and its unit into the reward text. claimGift
 * shows a loading indicator and requests the auth status; on success it shows a success message
 * and dismisses. doFinally hides the indicator and clears the request field whether the request
 * succeeds, fails or is disposed, and onStop disposes any request still running.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.display.SpanTextBuilder;

import app.banner.Measurement;

import app.peltelor.repository.UserListBuilder;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

import locator.ServiceLocator;
import errors.ErrorConsumer;
import feedback.LoadingController;

import neg0.CountFormatter;

import schedulers.SchedulerProvider;
import io.reactivex.disposables.Disposable;

public class NewUserGiftBagDialog extends BaseDialog {

    /** 人民币 */
    private static final int GIFT_COIN = 0;
    /** 金钻 */
    private static final int GIFT_DIAMOND = 1;


    /** 礼包奖励类型 */
    public final int giftType;

    /**  奖励数 */
    public final double amount;

    public Button confirmButton;

    public TextView rewardText;

    public Disposable disposable;

    public NewUserGiftBagDialog(Activity activity, int giftType, double amount) {
        super(activity);
        this.giftType = giftType;
        this.amount = amount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_new_user_gift_bag;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        confirmButton = findViewById(R.id.btn_confirm);
        rewardText = findViewById(R.id.tv_reward);

        confirmButton.setOnClickListener(this::claimGift);

        // Type 0 uses the RMB unit and type 1 the diamond unit; any other value falls back to the
        // liao bi unit.
        String unitString;
        switch (giftType)
        {
            case GIFT_COIN:
                unitString = getContext().getString(R.string.app_common_rmb);
                break;
            case GIFT_DIAMOND:
                unitString = getContext().getString(R.string.app_common_diamond);
                break;
            default:
                unitString = getContext().getString(R.string.app_common_liao_bi);
                break;
        }
        // Only type 0 amounts keep two decimals: with amount 12, type 0 shows "12.00", while other
        // types use "%.0f" and show "12".
        SpanTextBuilder.with(rewardText)
                .append(CountFormatter.formatLocalized(giftType == GIFT_COIN ? "%.2f" : "%.0f", amount))
                .append(unitString)
                .build();
    }

    public void claimGift(View view) {
        // Disposing the earlier request runs its doFinally, which hides the indicator and clears
        // the field before the new request shows the indicator again. Repeated taps therefore
        // leave one request and one indicator.
        if (disposable != null) {
            disposable.dispose();
        }
        ServiceLocator.getService(LoadingController.class).show();
        disposable = UserListBuilder.initInstance()
                .fetchAuthStatus()
                .observeOn(SchedulerProvider.ui())
                .doFinally(this::onRequestFinally)
                .subscribe(this::onReceiveSuccess,
                        ServiceLocator.getService(ErrorConsumer.class)::accept);
    }

    private void onReceiveSuccess(Measurement auth) throws Exception {
        // The success text is shown through ErrorConsumer.showError.
        ServiceLocator.getService(ErrorConsumer.class)
                .showError(getContext().getString(R.string.app_dialog_new_user_gift_bag_receive_success));
        dismiss();
    }

    private void onRequestFinally() throws Exception {
        ServiceLocator.getService(LoadingController.class).hide();
        disposable = null;
    }


    @Override
    public void onStop() {
        super.onStop();
        // Disposing also runs doFinally, so the loading indicator is hidden when the dialog stops
        // mid-request.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

}
