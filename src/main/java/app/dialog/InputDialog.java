/*
 * Shows a centered text-entry dialog with a title, a cancel button and a confirm button, as a
 * DialogFragment. onCreateDialog inflates the layout, keeps the views in public fields and gives
 * each button its own click class. Those classes route clicks back through the static handle
 * methods to the private handlers. When a listener is set, each button reports to it and leaves
 * closing to the listener; otherwise the button just dismisses. setTitle works before or after the
 * views exist, because the stored title is applied at creation.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.display.DensityUtils;

import com.lsx.siyu.R;

import java.util.Objects;

/**
 * The listener receives this instance, so it can read getInputText() and then call dismiss()
 * itself.
 */
public class InputDialog extends DialogFragment {
    public EditText etInput;
    public TextView tvTitle;
    public Button btnCancel;
    public Button btnConfirm;

    /*标题*/
    public String title = null;

    /*输入内容回调监听*/
    public InputDialogListener listener;



    /*接口回调*/
    public interface InputDialogListener {
        /**
         * 输入内容确认
         *
         * @param dialog dialog
         */
        void onInputConfirmed(InputDialog dialog);

        /**
         * Called from the cancel button. Like confirm, it replaces the default dismiss, so the
         * implementer must close the dialog.
         */
        void onInputCancelled(InputDialog dialog);
    }

    /**
     * Static entry used by InputDialogClickB, since onConfirmClick is private.
     */
    public static void handleConfirmClick(InputDialog dialog, View v) {
        dialog.onConfirmClick(v);
    }

    public static void handleCancelClick(InputDialog dialog, View v) {
        dialog.onCancelClick(v);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View v = View.inflate(getContext(), R.layout.app_dialog_my_input, null);
        // The views are assigned only here, so getInputText must not run before onCreateDialog.
        etInput = v.findViewById(R.id.et_code);
        // 初始化控件
        tvTitle = v.findViewById(R.id.tv_title);
        // Applies a title given through setTitle before creation. With no title, the layout's own
        // text stays.
        if (tvTitle != null && title != null) {
            tvTitle.setText(title);
        }
        btnCancel = v.findViewById(R.id.btn_cancel);
        btnConfirm = v.findViewById(R.id.btn_confirm);

        // 设置粗体标题
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // 设置点击事件
        btnCancel.setOnClickListener(new InputDialogClickA(this));
        // Cancel clicks go to InputDialogClickA and confirm clicks to InputDialogClickB; each
        // holds a reference to this dialog.
        btnConfirm.setOnClickListener(new InputDialogClickB(this));

        return new AlertDialog.Builder(requireActivity())
                .setView(v)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings run in onStart because the dialog is built in onCreateDialog.
        // requireNonNull throws if no dialog exists.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        // A transparent window background leaves only the inflated layout's drawing visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            // Width is 340.67 dp converted to pixels by DensityUtils, height follows the content,
            // and the area behind is dimmed by 0.8.
            params.width = DensityUtils.dp2px(340.67f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0.8f;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    /**
     * With a listener, the dialog stays open until the listener acts. Without one, confirm only
     * closes it and the typed text is not read.
     */
    private void onConfirmClick(View v) {
        // 通知监听器
        if (listener != null) {
            listener.onInputConfirmed(this);
        } else {
            dismiss();
        }
    }

    private void onCancelClick(View v) {
        // 通知监听器
        if (listener != null) {
            listener.onInputCancelled(this);
        } else {
            dismiss();
        }
    }

    public String getInputText() {
        // Trimmed, so input made only of spaces gives an empty string.
        return etInput.getText().toString().trim();
    }

    public void setListener(InputDialogListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        // The field keeps the title for a later onCreateDialog; if the view already exists, it is
        // updated at once.
        this.title = title;
        if (this.tvTitle != null) {
            this.tvTitle.setText(title);
        }
    }

}
