/*
 * A dialog with a coloured title, a two-part content line, a two-minute countdown that repeats,
 * and confirm and cancel actions reported to a Listener. applyWindowAttributes finds the views,
 * builds the styled text and attaches the click listeners from dialog.exit. Those listeners call
 * the static onPrimaryClick and onSecondaryClick, which reach the private handlers. The handlers
 * do nothing if setListener was never called. onStart starts the countdown and onStop cancels it.
 * When it finishes, it starts over from 120 s.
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

public class ExitFirstRechargeDialog extends BaseDialog {

    /**
     * Found in applyWindowAttributes; every one of these is null until that method has run.
     */
    public TextView titleView;
    public TextView contentView;
    public TextView countdownView;
    public TextView confirmView;
    public TextView cancelView;

    public Listener listener;
    /**
     * Holds the one running timer, or null. cancelCountdown clears it so that no earlier timer
     * stays active.
     */
    public CountDownTimer timer;

    public interface Listener {
        void onConfirm(com.evdarex.sliao.ui.main.ExitFirstRechargeDialog dialog);

        void onCancel(com.evdarex.sliao.ui.main.ExitFirstRechargeDialog dialog);
    }

    public ExitFirstRechargeDialog(Activity context) {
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
        return R.layout.app_dialog_exit_first_recharge;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        countdownView = findViewById(R.id.tv_countdown);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        // The title has three 20 dp parts: a white prefix, a highlighted middle and a white
        // suffix.
        SpanTextBuilder.of(titleView)
                .text(getContext().getString(R.string.app_dialog_exit_first_recharge_title_prefix)).color(getContext().getResources().getColor(R.color.app_color_white)).size(DensityUtils.dpToPx(getContext(), 20), false).next()
                .text(getContext().getString(R.string.app_dialog_exit_first_recharge_title)).color(0xffffCa9d).size(DensityUtils.dpToPx(getContext(), 20), false).next()
                .text(getContext().getString(R.string.app_dialog_exit_first_recharge_title_suffix)).color(getContext().getResources().getColor(R.color.app_color_white)).size(DensityUtils.dpToPx(getContext(), 20), false).next()
                .build();
        // The content line puts a white 14 dp prefix before a larger, 18 dp highlighted part.
        SpanTextBuilder.of(contentView)
                .text(getContext().getString(R.string.app_dialog_exit_first_recharge_content_prefix)).color(getContext().getResources().getColor(R.color.app_color_white)).size(DensityUtils.dpToPx(getContext(), 14), false).next()
                .text(getContext().getString(R.string.app_dialog_exit_first_recharge_content)).color(0xffffCa9d).size(DensityUtils.dpToPx(getContext(), 18), false).next()
                .build();

        confirmView.setOnClickListener(new dialog.exit.ExitFirstRechargeClick(this));
        cancelView.setOnClickListener(new dialog.exit.ExitFirstRechargeAltClick(this));
    }

    public void setListener(com.evdarex.sliao.ui.main.ExitFirstRechargeDialog.Listener listener) {
        this.listener = listener;
    }

    /**
     * Cancels the current timer before making a new one, so only one timer at a time updates the
     * text. It writes the starting value itself, because the first tick comes only after the timer
     * starts.
     */
    public final void startCountdown() {
        cancelCountdown();
        updateCountdownText(120000);
        // Runs for 120 s with a tick every 16 ms, which is often enough to move the sixtieths
        // field smoothly.
        timer = new CountDownTimer(120000, 16) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Restarting here makes the countdown loop without end while the dialog is
                // started.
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
     * Turns the remaining milliseconds into minutes, seconds and sixtieths of a second. For 59999
     * ms: total 59, minutes 0, seconds 59, leftover 999 ms, and 999 × 60 / 1000 = 59, so it shows
     * 0, 59, 59. Values are truncated, never rounded up.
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
        // The countdown starts again from two minutes each time the dialog becomes started.
        startCountdown();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the timer so that it stops firing once the dialog is no longer started.
        cancelCountdown();
    }

    // The throttled click listeners in dialog.exit call these.
    public static void onPrimaryClick(ExitFirstRechargeDialog dialog, View view) {
        dialog.onConfirmClick(view);
    }

    public static void onSecondaryClick(ExitFirstRechargeDialog dialog, View view) {
        dialog.onCancelClick(view);
    }
}
