/*
 * Shows a title and a reward count, both given at construction, and closes when its confirm button
 * is tapped.
 */
package com.evdarex.sliao.ui.mine.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

public class ExchangeCardGiftBagSuccessDialog extends BaseDialog {

    /**
     * Both strings are fixed at construction and written to the views once applyWindowAttributes
     * has found them.
     */
    public final String title;
    public final String rewardNum;

    public TextView titleView;
    public TextView rewardNumView;
    public Button confirmButton;

    public ExchangeCardGiftBagSuccessDialog(@NonNull Activity activity, @NonNull String title,
                                            @NonNull String rewardNum) {
        super(activity);

        this.title = title;
        this.rewardNum = rewardNum;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_exchange_card_gift_bag_success;
    }

    @Override
    public void applyWindowAttributes(@Nullable Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        titleView = findViewById(R.id.tv_title);
        rewardNumView = findViewById(R.id.tv_reward_num);
        confirmButton = findViewById(R.id.btn_confirm);

        titleView.setText(title);
        rewardNumView.setText(rewardNum);

        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Confirm only closes the dialog; no result is passed back to the caller.
     */
    private void onConfirmClick(@NonNull View view) {
        dismiss();
    }

}
