/*
 * Bottom input dialog for writing a comment or a reply to a named user, with the hint naming the
 * reply target when one is given. Both the send button and the Enter key pass the current text to
 * an OnSendListener; the dialog doesn't send or dismiss anything itself. While it is started, it
 * focuses the field, forces the keyboard open and lifts its window by the keyboard height reported
 * through KeyboardUtils.
 */
package com.evdarex.sliao.ui.dynamic;

import com.blankj.utilcode.util.KeyboardUtils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

import neg0.CountFormatter;

public class DynamicTextDialog extends BaseDialog {

    /**
     * Null or empty selects the generic reply hint instead of the named one.
     */
    public final String replyUserName;
    public EditText inputEdit;
    public Button sendButton;
    public OnSendListener sendListener;

    public DynamicTextDialog(Activity activity, String replyUserName) {
        super(activity);
        this.replyUserName = replyUserName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_dynamic_text;
    }

    @Override
    public float getDimAmount() {
        return 0;
    }

    @Override
    public int getWidth() {
        return -1;
    }

    /**
     * 80 is the value of Gravity.BOTTOM, and -1 above is the value of MATCH_PARENT.
     */
    @Override
    public int getGravity() {
        return 80;
    }

    @Override
    public int getWindowAnimations() {
        return R.style.app_dialog_txt_animation;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        // The views are looked up only after the base call, so the listeners and hint are set here
        // rather than in the constructor.
        super.applyWindowAttributes(savedInstanceState);
        inputEdit = findViewById(R.id.et_modify_name);
        sendButton = findViewById(R.id.btn_speak_send);

        inputEdit.setOnFocusChangeListener(this::onInputFocusChanged);
        inputEdit.setOnKeyListener(this::onInputKey);
        sendButton.setOnClickListener(this::onSendClick);

        // The named hint fills the reply-user string resource with replyUserName through
        // CountFormatter.
        String hintText = TextUtils.isEmpty(replyUserName)
                ? activity.getString(R.string.app_activity_dynamic_detail_reply_context_input)
                : CountFormatter.formatLocalized(getContext()
                .getString(R.string.app_activity_dynamic_list_reply_user), replyUserName);
        inputEdit.setHint(hintText);
    }

    public void setOnSendListener(OnSendListener listener) {
        sendListener = listener;
    }

    private void onInputFocusChanged(View view, boolean hasFocus) {
        // Losing focus doesn't hide the keyboard; only onStop does that.
        if (hasFocus) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private boolean onInputKey(View view, int keyCode, KeyEvent event) {
        // Enter is passed on by returning false, so the field still handles the key; the
        // listener is called only for the up event.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
                && sendListener != null) {
            sendListener.onSend(this, inputEdit.getText().toString());
        }
        return false;
    }

    private void onSendClick(View view) {
        if (sendListener != null) {
            // The text is passed as typed, untrimmed and possibly empty, and the listener decides
            // what to do with it; with no listener set, the tap does nothing.
            sendListener.onSend(this, inputEdit.getText().toString());
        }
    }

    public final void updateWindowOffset(int offset) {
        Window window = getWindow();
        // Returns quietly when the dialog has no window or attributes.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            return;
        }
        // Lifts the dialog by the keyboard height reported by KeyboardUtils; negative values are
        // clamped to 0 so it never moves below the bottom.
        params.y = Math.max(0, offset);
        window.setAttributes(params);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The keyboard listener is registered on every start, and onStop lets it go, tidies
        // keyboard state through fixSoftInputLeaks and hides the keyboard.
        KeyboardUtils.registerSoftInputChangedListener(activity, this::updateWindowOffset);
        // Focusing the field fires onInputFocusChanged, which forces the keyboard open as the
        // dialog appears.
        inputEdit.requestFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
        KeyboardUtils.unregisterSoftInputChangedListener(activity.getWindow());
        KeyboardUtils.fixSoftInputLeaks(activity.getWindow());
        KeyboardUtils.hideSoftInput(inputEdit);
    }

    /**
     * Receives the dialog so the caller can dismiss it or clear it after sending.
     */
    public interface OnSendListener {
        void onSend(DynamicTextDialog textDialog, String inputText);
    }
}
