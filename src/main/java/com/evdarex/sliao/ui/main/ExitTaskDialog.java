/*
 * Shows a confirmation dialog about leaving a task, with a money amount in it. The content text is
 * built from two styled parts, and the confirm and cancel views pass their clicks to an optional
 * TaskDialogListener. The click objects reach the private handlers only through the static
 * onPrimaryClick and onSecondaryClick methods, and each click object is given this dialog when it
 * is created.
 */
package com.evdarex.sliao.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.display.DensityUtils;
import app.display.SpanTextBuilder;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

import neg0.CountFormatter;

public class ExitTaskDialog extends BaseDialog {
    /**
     * Set once at construction and shown only as an integer, because it is cast to int before
     * formatting; the cast truncates toward zero, so 12.9 shows as 12 and -0.5 as 0.
     */
    public final double amount;
    public TextView tvContent;
    public Button btnConfirm;
    public TextView tvCancel;

    /**
     * Null until setListener is called; each click reads the field again, so replacing the
     * listener takes effect on the next click.
     */
    public TaskDialogListener listener;

    public ExitTaskDialog(Activity activity, double amount) {
        super(activity);
        this.amount = amount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_exit_task;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        tvContent = findViewById(R.id.tv_content);
        btnConfirm = findViewById(R.id.btn_confirm);
        tvCancel = findViewById(R.id.tv_cancel);

        // White prefix followed by the larger red amount text
        SpanTextBuilder.of(tvContent)
                .append(getContext().getString(R.string.app_dialog_exit_task_content_prefix))
                .color(getContext().getResources().getColor(R.color.app_color_white))
                .size(DensityUtils.dpToPx(getContext(), 16), false)
                .reset()
                .append(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_exit_task_content), (int) amount))
                .color(getContext().getResources().getColor(R.color.app_color_red))
                .size(DensityUtils.dpToPx(getContext(), 20), false)
                .build();

        // The click objects hold this dialog and call back through the static methods at the end
        // of the class, which lets the handlers stay private.
        btnConfirm.setOnClickListener(new dialog.exit.ExitTaskClick(this));
        tvCancel.setOnClickListener(new dialog.exit.ExitTaskAltClick(this));
    }

    /**
     * With no listener set, a click does nothing, and this handler never dismisses the dialog, so
     * closing it is up to the listener.
     */
    private void onConfirmClick(View v) {
        if (listener != null) {
            listener.onConfirm(this);
        }
    }

    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    public void setListener(TaskDialogListener listener) {
        this.listener = listener;
    }

    public interface TaskDialogListener {
        void onConfirm(ExitTaskDialog dialog);

        void onCancel(ExitTaskDialog dialog);
    }

    // The throttled click listeners in dialog.exit call these.
    public static void onPrimaryClick(ExitTaskDialog dialog, View view) {
        dialog.onConfirmClick(view);
    }

    public static void onSecondaryClick(ExitTaskDialog dialog, View view) {
        dialog.onCancelClick(view);
    }
}
