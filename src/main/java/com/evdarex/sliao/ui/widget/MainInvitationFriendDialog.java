/*
 * Shows a non-cancelable invitation dialog whose button is an SVGA animation, loaded each time the
 * dialog starts. onStart subscribes to the loader, plays the loaded item on the UI thread and
 * sends errors to the shared ErrorConsumer. onStop disposes the subscription, so a load still in
 * progress does not touch the view after the dialog stops. Only the close button dismisses it.
 */
package com.evdarex.sliao.ui.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.display.SvgaLoader;

import com.lsx.siyu.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.evdarex.uikit.dialog.BaseDialog;

import svga.SvgaVideoItem;

import locator.ServiceLocator;
import errors.ErrorConsumer;
import schedulers.SchedulerProvider;
import io.reactivex.disposables.Disposable;

public class MainInvitationFriendDialog extends BaseDialog {

    public ImageView closeButton;

    public SVGAImageView svgaConfirm;

    public Disposable disposable;

    protected MainInvitationFriendDialog() {
        super(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_main_invatation_friend;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        closeButton = findViewById(R.id.iv_close);
        svgaConfirm = findViewById(R.id.svga_confirm);
        closeButton.setOnClickListener(this::onCloseClicked);
        svgaConfirm.setOnClickListener(this::onConfirmClicked);
        // Back presses and outside touches cannot dismiss the dialog.
        setCancelable(false);
    }

    public void onCloseClicked(View view) {
        dismiss();
    }

    // Clicking the animated button does nothing.
    public void onConfirmClicked(View view) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // doFinally clears the field after success, error or dispose, so onStop only disposes a
        // load that is still in flight.
        disposable = SvgaLoader.load("animations/main_invatation_btn.svga")
                .observeOn(SchedulerProvider.ui())
                .doFinally(this::clearDisposable)
                .subscribe(this::playVideo,
                        ServiceLocator.getService(ErrorConsumer.class)::accept);

    }

    @Override
    public void onStop() {
        super.onStop();
        if(disposable != null){
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Declared to throw Exception so it fits the RxJava Action signature used by doFinally.
     */
    private void clearDisposable() throws Exception {
        disposable = null;
    }

    private void playVideo(SvgaVideoItem videoItem) throws Exception {
        svgaConfirm.setVideoItem(videoItem);
        svgaConfirm.startAnimation();
    }
}
