/*
 * A dialog with a three-part coloured title, a repeating two-minute countdown, and confirm and
 * cancel actions that are passed to a Listener. applyWindowAttributes finds and wires the views.
 * The click listeners from dialog.exit call the static onPrimaryClick and onSecondaryClick, which
 * pass to private handlers that do nothing when no Listener is set. onStart starts the countdown
 * and onStop cancels it. Each time the countdown finishes, it starts again from two minutes.
 */
package com.evdarex.sliao.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import app.display.DensityUtils;
import app.display.SpanTextBuilder;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

import neg0.CountFormatter;

public class ExitDiscountRechargeDialog extends BaseDialog {

    /**
     * Set in applyWindowAttributes and null before it runs.
     */
    public TextView titleView;
    public TextView countdownView;
    public TextView confirmView;
    public TextView cancelView;

    public Listener listener;
    /**
     * At most one timer runs at a time; this is null when none is running.
     */
    public CountDownTimer timer;

    public interface Listener {
        void onConfirm(ExitDiscountRechargeDialog dialog);
        void onCancel(ExitDiscountRechargeDialog dialog);
    }

    public ExitDiscountRechargeDialog(Activity context) {
        super(context);
    }

    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm(this);
        }
    }

    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_exit_discount_recharge;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        titleView = findViewById(R.id.tv_title);
        countdownView = findViewById(R.id.tv_countdown);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        // The title is built from a white prefix, a highlighted middle part and a white suffix,
        // each set to 20 dp.
        SpanTextBuilder.of(titleView)
                .text(getContext().getString(R.string.app_dialog_exit_first_recharge_title_prefix)).color(getContext().getResources().getColor(R.color.app_color_white)).size(DensityUtils.dpToPx(getContext(), 20), false).next()
                .text(getContext().getString(R.string.app_dialog_exit_discount_recharge_title)).color(0xffffCa9d).size(DensityUtils.dpToPx(getContext(), 20), false).next()
                .text(getContext().getString(R.string.app_dialog_exit_first_recharge_title_suffix)).color(getContext().getResources().getColor(R.color.app_color_white)).size(DensityUtils.dpToPx(getContext(), 20), false).next()
                .build();

        confirmView.setOnClickListener(new dialog.exit.ExitDiscountRechargeClick(this));
        cancelView.setOnClickListener(new dialog.exit.ExitDiscountRechargeAltClick(this));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Cancels any running timer first, so a restart from onFinish or a second onStart never leaves
     * two timers writing the text. Then it shows the full value (2, 00, 00) at once instead of
     * waiting for the first tick.
     */
    public final void startCountdown() {
        cancelCountdown();
        updateCountdownText(120000);
        // Ticks every 16 ms, about sixty times a second, in line with the sixtieths shown in the
        // last field.
        timer = new CountDownTimer(120000, 16) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Starting again on finish makes the countdown repeat for as long as the dialog
                // stays started.
                startCountdown();
            }
        };
        timer.start();
    }

    public final void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Splits the remaining time into minutes, seconds and sixtieths. For 75432 ms: total 75,
     * minutes 1, seconds 15, leftover 432 ms, and 432 × 60 / 1000 = 25, so it shows 1, 15, 25.
     */
    public final void updateCountdownText(long millisUntilFinished) {
        long total = (millisUntilFinished / 1000);
        long minutes = total / 60;
        long seconds = total - minutes * 60;
        // remaining milliseconds expressed in sixtieths of a second
        long frames = (millisUntilFinished - total * 1000) * 60 / 1000;
        countdownView.setText(
                CountFormatter.formatLocalized(
                        "%1$d："
                                + "%2$02d："
                                + "%3$02d",
                        minutes,
                        seconds,
                        frames));
    }

    @Override
    public void onStart() {
        super.onStart();
        startCountdown();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the timer so that it does not keep updating the text while the dialog is not
        // started.
        cancelCountdown();
    }

    // The throttled click listeners in dialog.exit call these.
    public static void onPrimaryClick(ExitDiscountRechargeDialog dialog, View view) {
        // Passes the click to the private handler, which notifies onConfirm if a Listener is set.
        dialog.onConfirmClick(view);
    }

    public static void onSecondaryClick(ExitDiscountRechargeDialog dialog, View view) {
        // Passes the click to the private handler, which notifies onCancel if a Listener is set.
        dialog.onCancelClick(view);
    }
}
