/*
 * Lists the auto-greet restrictions held in a RoomLimits, one row per rule, and hides each row
 * whose rule is inactive. Flag rows use a black completed look when done, or a purple action
 * button that dismisses the dialog and opens the matching screen through ActivityNavigator. The
 * two range rows show an explanation with the range maximum, then either min/max or an action
 * text. Everything is set once in applyWindowAttributes, and restrictInfo is only read.
 */
package com.evdarex.sliao.ui.home.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

import app.beans.RoomLimits;
import app.config.ActivityNavigator;

import neg0.CountFormatter;

public class AutoGreetRestrictDialog extends BaseDialog {
    /**
     * Must be non-null, as must every flag and range object it returns, since
     * applyWindowAttributes reads them without checks.
     */
    public final RoomLimits restrictInfo;

    public AutoGreetRestrictDialog(Activity activity, RoomLimits restrictInfo) {
        super(activity);
        this.restrictInfo = restrictInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_auto_greet_restrict;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        ConstraintLayout clRealPerson = findViewById(R.id.cl_real_person);
        ConstraintLayout clNewRsLimit = findViewById(R.id.cl_new_rs_limit);
        Button btnRealPerson = findViewById(R.id.btn_real_person);
        TextView newRsText = findViewById(R.id.new_rs_txt);
        TextView newRsTextTips = findViewById(R.id.new_rs_txt_tips);
        // Shown up front so it stays visible when the gift rule is inactive; the gift branch then
        // shows exactly one of the two texts.
        newRsText.setVisibility(View.VISIBLE);
        // 真人认证
        if (restrictInfo.getDailyFlags().isActive()) {
            clRealPerson.setVisibility(View.VISIBLE);
            if (restrictInfo.getDailyFlags().isDone()) {
                btnRealPerson.setBackgroundResource(R.mipmap.app_auto_greet_restrict_btn_bg_black);
                btnRealPerson.setText(R.string.app_common_completed);
                // Opaque black marks done rows; the 0xff767cf9 below is the opaque purple used for
                // pending ones.
                btnRealPerson.setTextColor(0xff000000);
            } else {
                btnRealPerson.setBackgroundResource(R.mipmap.app_auto_greet_intro_setting_bg);
                btnRealPerson.setText(R.string.app_common_go_certify);
                btnRealPerson.setTextColor(0xff767cf9);
                btnRealPerson.setOnClickListener(this::onRealPersonClick);
            }
        } else {
            clRealPerson.setVisibility(View.GONE);
        }
        // This row has no button: done shows newRsText, while pending shows the tips text instead.
        if (restrictInfo.getGiftFlags().isActive()) {
            clNewRsLimit.setVisibility(View.VISIBLE);
            if (restrictInfo.getGiftFlags().isDone()) {
                newRsText.setVisibility(View.VISIBLE);
                newRsTextTips.setVisibility(View.GONE);
            } else {
                newRsTextTips.setVisibility(View.VISIBLE);
                newRsText.setVisibility(View.GONE);
            }
        } else {
            clNewRsLimit.setVisibility(View.GONE);
        }

        //认证按钮
        ConstraintLayout clCertify = findViewById(R.id.cl_certify);
        Button btnCertify = findViewById(R.id.btn_certify);
        if (restrictInfo.getWeeklyFlags().isActive()) {
            clCertify.setVisibility(View.VISIBLE);
            if (restrictInfo.getWeeklyFlags().isDone()) {
                btnCertify.setBackgroundResource(R.mipmap.app_auto_greet_restrict_btn_bg_black);
                btnCertify.setText(R.string.app_common_completed);
                btnCertify.setTextColor(0xff000000);
            } else {
                btnCertify.setBackgroundResource(R.mipmap.app_auto_greet_intro_setting_bg);
                btnCertify.setText(R.string.app_common_go_certify);
                btnCertify.setTextColor(0xff767cf9);
                // The real-person row and this certify row open the same certify screen.
                btnCertify.setOnClickListener(this::onCertifyClick);
            }
        } else {
            clCertify.setVisibility(View.GONE);
        }
        //开启推送按钮
        ConstraintLayout clCallNotify = findViewById(R.id.cl_call_notify);
        Button btnCallNotify = findViewById(R.id.btn_call_notify);
        if (restrictInfo.getMonthlyFlags().isActive()) {
            clCallNotify.setVisibility(View.VISIBLE);
            // Done uses the opened string rather than the common completed text; pending opens the
            // new-message settings.
            if (restrictInfo.getMonthlyFlags().isDone()) {
                btnCallNotify.setBackgroundResource(R.mipmap.app_auto_greet_restrict_btn_bg_black);
                btnCallNotify.setText(R.string.app_dialog_auto_greet_restrict_opened);
                btnCallNotify.setTextColor(0xff000000);
            } else {
                btnCallNotify.setBackgroundResource(R.mipmap.app_auto_greet_intro_setting_bg);
                btnCallNotify.setText(R.string.app_dialog_auto_greet_restrict_open);
                btnCallNotify.setTextColor(0xff767cf9);
                btnCallNotify.setOnClickListener(this::onCallNotifyClick);
            }
        } else {
            clCallNotify.setVisibility(View.GONE);
        }
        //拒接通话
        ConstraintLayout clCallRefuse = findViewById(R.id.cl_call_refuse);
        TextView tvCallRefuse = findViewById(R.id.tv_call_refuse);
        Button btnCallRefuse = findViewById(R.id.btn_call_refuse);
        if (restrictInfo.getCoinRange().isEnabled()) {
            clCallRefuse.setVisibility(View.VISIBLE);
            // The explanation takes the range maximum whether or not the range is empty.
            tvCallRefuse.setText(CountFormatter.formatLocalized(Utils.getApp().getString(R.string.app_dialog_auto_greet_restrict_explain_call_refuse), restrictInfo.getCoinRange().getMax()));
            // An empty range shows min/max, so min 3 and max 5 give 3/5; otherwise the refuse text
            // is filled with min. Neither branch sets a click listener, so this row has no action.
            if (restrictInfo.getCoinRange().isEmptyRange()) {
                btnCallRefuse.setBackgroundResource(R.mipmap.app_auto_greet_restrict_btn_bg_black);
                btnCallRefuse.setText(CountFormatter.formatLocalized("%d/%d", restrictInfo.getCoinRange().getMin(), restrictInfo.getCoinRange().getMax()));
                btnCallRefuse.setTextColor(0xff000000);
            } else {
                btnCallRefuse.setBackgroundResource(R.mipmap.app_auto_greet_intro_setting_bg);
                btnCallRefuse.setText(CountFormatter.formatLocalized(Utils.getApp().getString(R.string.app_dialog_auto_greet_restrict_refuse), restrictInfo.getCoinRange().getMin()));
                btnCallRefuse.setTextColor(0xff767cf9);
            }
        } else {
            clCallRefuse.setVisibility(View.GONE);
        }
        //未读消息回复
        ConstraintLayout clUnread = findViewById(R.id.cl_unread);
        TextView tvUnread = findViewById(R.id.tv_unread);
        Button btnUnread = findViewById(R.id.btn_unread);
        if (restrictInfo.getLevelRange().isEnabled()) {
            clUnread.setVisibility(View.VISIBLE);
            tvUnread.setText(CountFormatter.formatLocalized(Utils.getApp().getString(R.string.app_dialog_auto_greet_restrict_explain_unread), restrictInfo.getLevelRange().getMax()));
            // Laid out like the call-refuse row, but the non-empty case shows a fixed reply text
            // and opens the main screen on tab 2.
            if (restrictInfo.getLevelRange().isEmptyRange()) {
                btnUnread.setBackgroundResource(R.mipmap.app_auto_greet_restrict_btn_bg_black);
                btnUnread.setText(CountFormatter.formatLocalized("%d/%d", restrictInfo.getLevelRange().getMin(), restrictInfo.getLevelRange().getMax()));
                btnUnread.setTextColor(0xff000000);
            } else {
                btnUnread.setBackgroundResource(R.mipmap.app_auto_greet_intro_setting_bg);
                btnUnread.setText(R.string.app_dialog_auto_greet_restrict_reply);
                btnUnread.setTextColor(0xff767cf9);
                btnUnread.setOnClickListener(this::onUnreadReplyClick);
            }
        } else {
            clUnread.setVisibility(View.GONE);
        }
        ConstraintLayout clWithdraw = findViewById(R.id.cl_withdraw);
        Button btnWithdraw = findViewById(R.id.btn_withdraw);
        // Done or not is read from getTimeFlags; a pending rule opens the income screen.
        if (restrictInfo.getTimeFlags().isActive()) {
            clWithdraw.setVisibility(View.VISIBLE);
            if (restrictInfo.getTimeFlags().isDone()) {
                btnWithdraw.setBackgroundResource(R.mipmap.app_auto_greet_restrict_btn_bg_black);
                btnWithdraw.setText(R.string.app_common_completed);
                btnWithdraw.setTextColor(0xff000000);
            } else {
                btnWithdraw.setBackgroundResource(R.mipmap.app_auto_greet_intro_setting_bg);
                btnWithdraw.setText(R.string.app_dialog_auto_greet_restrict_withdraw);
                btnWithdraw.setTextColor(0xff767cf9);
                btnWithdraw.setOnClickListener(this::onWithdrawClick);
            }
        } else {
            clWithdraw.setVisibility(View.GONE);
        }
        Button btnOk = findViewById(R.id.btn_ok);
        // OK is the one button wired whatever the limits say, and it only dismisses.
        btnOk.setOnClickListener(this::onOkClick);
    }

    private void onRealPersonClick(View view) {
        // Each action dismisses before navigating and uses the activity on top at click time, not
        // the one passed to the constructor.
        dismiss();
        ActivityNavigator.getInstance().openCertify(ActivityUtils.getTopActivity());
    }

    private void onCertifyClick(View view) {
        dismiss();
        ActivityNavigator.getInstance().openCertify(ActivityUtils.getTopActivity());
    }

    private void onCallNotifyClick(View view) {
        dismiss();
        ActivityNavigator.getInstance().openNewMessageSettings(ActivityUtils.getTopActivity());
    }

    private void onUnreadReplyClick(View view) {
        dismiss();
        ActivityNavigator.getInstance().openMainWithTab(ActivityUtils.getTopActivity(), 2);
    }

    private void onWithdrawClick(View view) {
        dismiss();
        ActivityNavigator.getInstance().openMyIncome(ActivityUtils.getTopActivity());
    }

    private void onOkClick(View view) {
        dismiss();
    }
}
