/*
 * Shows a given text with a confirm button and a report link, and routes both to one
 * OnReportListener. The confirm button calls onConfirm and the report link calls onReport, each
 * passing the dialog. Views are bound and the text is set in applyWindowAttributes. If no listener
 * is set, both clicks do nothing.
 */
package com.evdarex.sliao.ui.user.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

public class WechatWatchReportDialog extends BaseDialog {
    public final String content;
    public TextView contentView;
    public Button confirmButton;
    public TextView reportView;
    public OnReportListener reportListener;

    public WechatWatchReportDialog(Activity activity, String content) {
        super(activity);
        this.content = content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_wechat_watch_report;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        contentView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.btn_confirm);
        reportView = findViewById(R.id.tv_report);
        contentView.setText(content);
        confirmButton.setOnClickListener(this::notifyConfirm);
        reportView.setOnClickListener(this::notifyReport);
    }

    private void notifyReport(View view) {
        if (reportListener != null) {
            reportListener.onReport(this);
        }
    }

    private void notifyConfirm(View view) {
        if (reportListener != null) {
            reportListener.onConfirm(this);
        }
    }

    public void setReportListener(OnReportListener reportListener) {
        this.reportListener = reportListener;
    }

    /**
     * Neither click dismisses the dialog here, so each implementation decides whether to close it
     * through the dialog it is handed.
     */
    public interface OnReportListener {
        void onReport(WechatWatchReportDialog dialog);

        void onConfirm(WechatWatchReportDialog dialog);
    }
}
