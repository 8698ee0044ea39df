/*
 * Shows a confirm/cancel dialog with a title, content whose links can be tapped, and an agree
 * toggle icon. Title and content can be set before or after the layout exists. Values stored in
 * fields are pushed into the views in applyWindowAttributes, and the setters also update the views
 * once they exist. Turning agree on stores a timestamp in the "giftTodayNotTips" preferences: the
 * current time with minutes, seconds and milliseconds cleared, plus one day. Turning it off stores
 * 0.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.display.GlideHelper;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CommonGiftSendDialog extends BaseDialog {
    public String titleText;
    public CharSequence content;
    public String cancelText;
    public String confirmText;
    public GiftSendListener listener;
    /**
     * Read only in applyWindowAttributes. When true, the cancel button and the bottom line are
     * removed.
     */
    public boolean buttonsHidden;
    /**
     * The current state of the toggle. setAgreed compares against it to skip calls that change
     * nothing.
     */
    public boolean agreed = false;

    public TextView titleView;
    public TextView contentView;
    public Button cancelButton;
    public Button confirmButton;
    public View bottomLine;
    public ImageView agreeIcon;

    public CommonGiftSendDialog(Activity activity) {
        super(activity);
        titleText = activity.getString(R.string.app_common_dialog_title);
        cancelText = activity.getString(R.string.app_common_cancel);
        confirmText = activity.getString(R.string.app_common_confirm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_common_gift_send_tips;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        bottomLine = findViewById(R.id.vw_bottom_line);
        agreeIcon = findViewById(R.id.iv_is_agree);

        agreeIcon.setOnClickListener(this::toggleAgree);
        // On a new dialog agreed is already false, so this call returns at the equality check. It
        // loads no icon and writes no preference, and the layout's own image stays in place.
        setAgreed(false);
        cancelButton.setOnClickListener(this::dispatchCancel);
        confirmButton.setOnClickListener(this::dispatchConfirm);
        titleView.setText(titleText);
        contentView.setText(content);
        // Without a movement method, ClickableSpan links in the content would not respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        if (buttonsHidden) {
            cancelButton.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    /** The title set through Dialog's setTitle shows in the dialog's own title view. */
    @Override
    public void setTitle(CharSequence title) {
        // A null title is stored as null and is not turned into the text "null".
        titleText = title == null ? null : title.toString();
        // Before applyWindowAttributes, titleView is null. The stored titleText is applied there
        // instead.
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    public void toggleAgree(View v) {
        setAgreed(!agreed);
    }

    public void dispatchCancel(View v) {
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    public void dispatchConfirm(View v) {
        if (listener != null) {
            listener.onConfirm(this);
        }
    }

    public final void setAgreed(boolean isAgree) {
        // Repeating the current state does nothing, so the preference is written only when the
        // state actually changes.
        if (agreed == isAgree) {
            return;
        }
        agreed = isAgree;
        // Loads the checked or unchecked image into agreeIcon to match the new state.
        GlideHelper.getInstance().loadResource(getContext(),isAgree?R.mipmap.app_login_is_agree_ok_start:R.mipmap.app_login_is_agree_no_start,agreeIcon,null);

        // The preferences file and the key have the same name. CommonTieDialog writes to the same
        // file and key.
        SharedPreferences sp = getActivity().getSharedPreferences("giftTodayNotTips",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (isAgree) {
            Calendar c = Calendar.getInstance();
            c.setTimeZone(TimeZone.getDefault());
            c.setTime(new Date());
            // Only minutes, seconds and milliseconds are cleared, and the hour is kept. For
            // example, 14:37:22.500 on day D becomes 14:00:00.000 on day D+1, stored in epoch
            // milliseconds.
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.add(Calendar.DATE, 1);
            editor.putLong("giftTodayNotTips", c.getTime().getTime());
        } else {
            // Turning agree off stores 0, replacing any timestamp stored earlier.
            editor.putLong("giftTodayNotTips", 0);
        }
        // apply() writes to disk in the background, so this call does not block the UI thread.
        editor.apply();
    }

    public void setContent(CharSequence content) {
        this.content = content;

        if (contentView != null) {
            // Keeps the view in step when content changes after the layout exists.
            contentView.setText(content);
        }
    }

    public void setListener(GiftSendListener listener) {
        this.listener = listener;
    }

    /**
     * 按钮点击回调
     */
    public interface GiftSendListener {
        void onConfirm(CommonGiftSendDialog dialog);
        void onCancel(CommonGiftSendDialog dialog);
    }
}
