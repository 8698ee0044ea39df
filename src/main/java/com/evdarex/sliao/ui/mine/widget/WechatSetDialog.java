/*
 * Lets the user enter a WeChat id and a price, checks both, and submits them through an optional
 * WechatSetListener. applyWindowAttributes fills the fields from the given InfoBean and limits
 * what can be typed. On confirm, the id length and price format are checked locally. The allowed
 * price range is then fetched and checked in checkPriceAndSubmit before onSubmit is called.
 */
package com.evdarex.sliao.ui.mine.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.base.base.common.beans.WxPriceBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.InfoBean;
import com.evdarex.uikit.dialog.BaseDialog;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import neg0.CountFormatter;

import schedulers.SchedulerProvider;

import app.peltelor.repository.AppConfigLoader;

public class WechatSetDialog extends BaseDialog {
    public EditText wechatEdit;
    public EditText priceEdit;
    public TextView tipText;
    public Button confirmButton;

    /**
     * Must be non-null. applyWindowAttributes reads it to prefill both fields.
     */
    public final InfoBean wechatInfo;
    public WechatSetListener listener;
    /**
     * Used to tie the price request to the activity's lifecycle. It must implement LifecycleOwner,
     * or the cast in onConfirmClick throws ClassCastException.
     */
    public Activity activity2;

    public WechatSetDialog(Activity activity, InfoBean wechatInfo) {
        super(activity);
        this.activity2 = activity;
        this.wechatInfo = wechatInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_wechat_set;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        //通过布局的引用
        wechatEdit = findViewById(R.id.et_wechat);
        priceEdit = findViewById(R.id.et_price);
        tipText = findViewById(R.id.tv_tip);
        confirmButton = findViewById(R.id.btn_confirm);
        wechatEdit.setText(wechatInfo.getWechat());
        // Restricts typing to the chars listed below. It also reports a visible-password text
        // variation instead of DigitsKeyListener's numeric input type.
        wechatEdit.setKeyListener(new DigitsKeyListener(LanguageUtils.getSystemLanguage()) {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            }

            @Override
            public char[] getAcceptedChars() {
                // Only '-', '_', ASCII digits and letters are accepted.
                char[] chars = "-_0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
                return chars;
            }
        }); // 设置输入框文本可输入类别

        // Capped at 20 chars, the upper end of the length check in onConfirmClick.
        wechatEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // The saved price is shown only when both a WeChat id and a price exist. Otherwise the
        // field is cleared.
        priceEdit.setText((wechatInfo.getWechat() != null && wechatInfo.getPrice() != null ? wechatInfo.getPrice().toString() : null));
        priceEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    public void setListener(WechatSetListener listener) {
        this.listener = listener;
    }

    public void onConfirmClick(View v) {
        // Checked after trimming. For example, "  abc12  " becomes "abc12", which has 5 chars and
        // fails the 6–20 rule.
        String wechatStr = wechatEdit.getEditableText().toString().trim();
        //微信验证是否有效
        // 微信长度为6-20位
        if(wechatStr.length() < 6 || wechatStr.length() > 20){
            tipText.setText(R.string.app_dialog_wechat_set_tip_wechat_error);
            return;
        }
        String priceStr = priceEdit.getEditableText().toString().trim();
        long price;
        try {
            // Accepts only whole numbers in long range. An empty field, "12.5" or letters throw
            // here and show the first price tip. "-5" parses and is left for the range check.
            price = Long.parseLong(priceStr);
        } catch (NumberFormatException e) {
            tipText.setText(R.string.app_dialog_wechat_set_tip_price_error1);
            return;
        }
        // The range is fetched again on every confirm. AutoDispose disposes the request when the
        // activity reaches ON_DESTROY.
        AppConfigLoader.getInstance()
                .fetchWxPrice()
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activity2, Lifecycle.Event.ON_DESTROY)))
                .subscribe(wxPrice -> checkPriceAndSubmit(price, wechatStr, wxPrice),
                        ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * Runs with the fetched bounds. A null bean ends the check with no tip and no submit.
     */
    private void checkPriceAndSubmit(long price, String wechatStr, WxPriceBean wxPrice) throws Exception {
        //判断价格是否在设置范围内
        if (wxPrice == null) {
            return;
        }
        Long price1 = wxPrice.getMinPrice();
        Long price2 = wxPrice.getMaxPrice();
        // Missing bounds fall back to 100 and 29990. For example, with no minimum, a price of 50
        // fails because 50 < 100 and shows the tip with 100 and 29990. Both bounds are inclusive.
        if (price2 == null) {
            price2 = 29990L;
        }
        if (price1 == null) {
            price1 = 100L;
        }
        if (price < price1
                || price > price2) {
            String tips = CountFormatter.formatLocalized(Utils.getApp()
                    .getString(
                            R.string.app_dialog_wechat_set_tip_price_error), price1, price2);
            tipText.setText(tips);
            return;
        }
        // Passes the trimmed id and the parsed price. This method does not dismiss the dialog.
        if (listener != null) {
            listener.onSubmit(this, wechatStr, price);
        }
    }

    public interface WechatSetListener {
        void onSubmit(WechatSetDialog dialog, String wechat, long price);
    }
}
