/*
 * A dialog with a confirm button and a cancel text, whose clicks are passed to the Listener's
 * onConfirm and onCancel. Listeners from dialog.exit call the static entry points, which pass to
 * private handlers that do nothing when no Listener is set.
 */
package com.evdarex.sliao.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

public class ExitIntimacyDialog extends BaseDialog {

    public Button confirmView;
    public TextView cancelView;

    /**
     * May stay null; the click handlers check for null before calling it.
     */
    public Listener listener;

    public interface Listener {
        void onConfirm(ExitIntimacyDialog dialog);
        void onCancel(ExitIntimacyDialog dialog);
    }

    public ExitIntimacyDialog(Activity context) {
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
        return R.layout.app_dialog_exit_intimacy;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        // The views exist only after the layout is set up, so they are found and wired here and
        // are null before.
        confirmView = findViewById(R.id.btn_confirm);
        cancelView = findViewById(R.id.tv_cancel);

        confirmView.setOnClickListener(new dialog.exit.ExitIntimacyClick(this));
        cancelView.setOnClickListener(new dialog.exit.ExitIntimacyAltClick(this));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    // The throttled click listeners in dialog.exit call these.
    public static void onPrimaryClick(ExitIntimacyDialog dialog, View view) {
        dialog.onConfirmClick(view);
    }

    public static void onSecondaryClick(ExitIntimacyDialog dialog, View view) {
        dialog.onCancelClick(view);
    }
}
