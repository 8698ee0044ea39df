/*
 * Loading dialog whose content stays hidden at first and is revealed by a timer. Each onStart
 * hides the container and starts a 500 ms countdown whose finish shows it again. onStop cancels
 * the countdown, so a dialog closed before then never shows its content. It is full screen,
 * undimmed and not cancelable.
 */
package com.evdarex.uikit.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import res.ViewIds;
import res.LayoutIds;

/**
 * 延迟500ms显示loading内容
 */
public class CommonLoadingDialog extends KeepStatusDialog {
    /**
     * Bound in applyWindowAttributes during onCreate, which runs before onStart, so hideContainer
     * has a view to hide.
     */
    public FrameLayout container;
    public CountDownTimer showTimer;

    public CommonLoadingDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.loadingLayout;
    }

    @Override
    public int getWindowAnimations() {
        return 0;
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onConfigureWindow(Bundle savedInstanceState) {
        super.onConfigureWindow(savedInstanceState);
        Window window = getWindow();
        if (window != null){
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        setCancelable(false);
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        container =findViewById(ViewIds.container);
    }

    public final void hideContainer(){
        container.setVisibility(View.GONE);
    }

    public static void onDelayElapsed(CommonLoadingDialog dialog){
        dialog.showContainer();
    }

    public final void showContainer(){
        container.setVisibility(View.VISIBLE);
    }

    /**
     * The timer is created once and reused; cancelling first and then calling start() restarts the
     * full 500 ms. Total and interval are both 500, so onTick does no useful work and only
     * onFinish matters.
     */
    public final void startShowTimer(){
        cancelShowTimer();
        if (showTimer == null){
            showTimer = new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    onDelayElapsed(CommonLoadingDialog.this);
                }
            };
        }
        showTimer.start();
    }

    public final void cancelShowTimer(){
        CountDownTimer timer = showTimer;
        if (timer != null){
            timer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        hideContainer();
        startShowTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelShowTimer();
    }
}
