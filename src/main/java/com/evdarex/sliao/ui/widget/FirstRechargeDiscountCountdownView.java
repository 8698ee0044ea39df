/*
 * Shows a minutes:seconds countdown that hides itself when the time left reaches zero or below.
 * Clicking it opens the recharge offers on the top Activity. When attached, it starts from
 * getSelfLevel() minus the cached timestamp and registers on the SelfRepository bus. Each
 * LongValue event then restarts the countdown from the event value minus the same timestamp.
 * Detaching cancels the timer and unregisters, so attach and detach must come in pairs.
 */
package com.evdarex.sliao.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.evdarex.sliao.util.RechargeDialogHelper;

import neg0.CountFormatter;

import app.event.LongValue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;

public class FirstRechargeDiscountCountdownView extends LinearLayout {
    public TextView countdownText;
    public CountDownTimer countDownTimer;

    public FirstRechargeDiscountCountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FirstRechargeDiscountCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FirstRechargeDiscountCountdownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.app_widget_first_recharge_discount_countdown_view, this);
        countdownText = findViewById(R.id.tv_countdown);
        setOnClickListener(v -> onCountdownClick(v));
    }

    public static void onCountdownClick(View v) {
        RechargeDialogHelper.loadRechargeOffers(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), null, null, null);
    }

    public final void startCountdown(long remainMillis) {
        // The old timer is cancelled first, so at most one timer updates the text.
        cancelCountdown();
        updateCountdownText(remainMillis);
        // Zero or a negative value has already hidden the view, and no timer is created.
        if (remainMillis <= 0) {
            return;
        }
        // The timer ticks every 16 ms, but the text only changes when the whole seconds change.
        countDownTimer = new CountDownTimer(remainMillis, 16) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Passing 0 hides the view when the time runs out.
                updateCountdownText(0);
            }
        };
        countDownTimer.start();
    }

    public final void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void updateCountdownText(long remainMillis) {
        if (remainMillis <= 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // For example, 125000 ms gives 125 s, then 2 minutes and 5 seconds, which shows as "2:05"
        // because the seconds are padded to two digits.
        long totalSeconds = remainMillis / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds - minutes * 60;
        countdownText.setText(CountFormatter.formatLocalized("%1$d:%2$02d", minutes, seconds));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout editor preview skips the repository calls and the bus registration.
        if (isInEditMode()) {
            return;
        }
        startCountdown(SelfRepository.getInstance().getSelfLevel() - AppConfigLoader.getInstance().getCachedTimestamp());
        // This registration is balanced by the unregister in onDetachedFromWindow.
        SelfRepository.getInstance().getBus().register(FirstRechargeDiscountCountdownView.this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isInEditMode()) {
            return;
        }
        cancelCountdown();
        SelfRepository.getInstance().getBus().unregister(FirstRechargeDiscountCountdownView.this);
    }

    /**
     * Events arrive on the main thread, so the timer and views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstRechargeDiscountDeadlineChanged(LongValue data) {
        startCountdown(data.getValue() - AppConfigLoader.getInstance().getCachedTimestamp());
    }

}
