/*
 * A bottom-anchored, full-width dialog for typing one greeting text of at most 50 characters, with
 * a live "n/50" counter, which it submits through AutoGreetManager.addText. Tapping add rejects
 * empty input, hides the keyboard and shows a loading indicator around the request. On success the
 * dialog dismisses itself and passes the returned TextBean to the registered listener. While the
 * dialog is shown, a keyboard listener registered in show() and removed in dismiss() raises the
 * window by the keyboard height.
 */
package com.evdarex.sliao.ui.mine;

import com.blankj.utilcode.util.KeyboardUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lsx.siyu.R;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.TextsBean;
import com.evdarex.uikit.dialog.BaseDialog;

import app.peltelor.repository.AutoGreetManager;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.ViewScopeProvider;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import feedback.LoadingController;
import schedulers.SchedulerProvider;

public class GreetSettingAddTextDialog extends BaseDialog {
    public interface OnTextAddedListener {
        void onTextAdded(GreetSettingAddTextDialog dialog, TextsBean.TextBean text);
    }

    /**
     * The single cap shared by the trimming watcher and the counter text.
     */
    public final int maxLength = 50;

    /**
     * May stay null; onAddSuccess checks it before calling.
     */
    public OnTextAddedListener listener;

    public EditText etContent;
    public TextView tvCount;

    public GreetSettingAddTextDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_greet_setting_add_text;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        // Views are looked up here, so etContent and tvCount stay null until this method has run.
        etContent = findViewById(R.id.et_content);
        tvCount = findViewById(R.id.tv_count);
        Button btnAdd = findViewById(R.id.btn_add);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                // Trims pasted or typed overflow, e.g. a length of 63 deletes characters 50 to 62.
                // The delete fires afterTextChanged again, and that call finds length 50, so the
                // trimming stops.
                if (length > maxLength) {
                    editable.delete(maxLength, editable.length());
                }
                tvCount.setText(editable.length() + "/" + maxLength);
            }
        });
        // The watcher only fires on edits, so the counter is set once here for the starting text.
        tvCount.setText(etContent.getText().length() + "/" + maxLength);
        btnAdd.setOnClickListener(view -> onAddClick(btnAdd, view));
    }

    public void setOnTextAddedListener(OnTextAddedListener listener) {
        this.listener = listener;
    }

    private void onAddClick(@NonNull Button btnAdd, View view){
        // Only a zero length counts as empty; text made only of spaces is sent.
        if (etContent.getText().length() == 0){
            /**请输入内容*/
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_dialog_greet_setting_add_text_empty);
            return;
        }
        KeyboardUtils.hideSoftInput(etContent);
        // Drops the window back to the bottom now that the keyboard is being hidden.
        setWindowOffset(0);
        ServiceLocator.get(LoadingController.class).show();
        // Runs on the io scheduler. doFinally hides the loading indicator on success, on error and
        // on disposal, and AutoDispose disposes the call when the add button's view is detached.
        AutoGreetManager.getInstance()
                .addText(etContent.getText().toString())
                .subscribeOn(SchedulerProvider.io())
                .doFinally(() -> ServiceLocator.get(LoadingController.class).hide())
                .as(AutoDispose.autoDisposable(ViewScopeProvider.from(btnAdd)))
                .subscribe(this::onAddSuccess, ServiceLocator.get(ErrorConsumer.class)::showError);
    }

    private void onAddSuccess(@NonNull TextsBean.TextBean text) throws Exception {
        // Dismissing first means the listener always receives a dialog that is already closed.
        dismiss();
        if (listener != null){
            listener.onTextAdded(this, text);
        }
    }

    // 弹框随软键盘高度上移
    public final void setWindowOffset(int offset){
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (null != params) {
            // Negative offsets are clamped, e.g. -30 becomes y = 0, while 300 lifts the
            // bottom-gravity window by 300 pixels.
            params.y = Math.max(0, offset);
            window.setAttributes(params);
        }
    }

    @Override
    public void show() {
        super.show();
        KeyboardUtils.showSoftInput(etContent);
        // Each keyboard height change is passed straight to setWindowOffset.
        KeyboardUtils.registerSoftInputChangedListener(activity, this::setWindowOffset);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard through both the field and the activity window, and unregisters the
        // height listener before the dialog closes, so later keyboard changes no longer move this
        // window.
        KeyboardUtils.hideSoftInput(etContent);
        KeyboardUtils.hideSoftInput(activity.getWindow());
        KeyboardUtils.unregisterSoftInputChangedListener(activity.getWindow());
        super.dismiss();
    }
}
