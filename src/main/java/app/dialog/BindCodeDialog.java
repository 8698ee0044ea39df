/*
 * Dialog fragment that asks for a bind code and verifies it. Its buttons get throttled listeners
 * that call the static handlers here. Confirm trims the input and rejects it when empty; otherwise
 * it shows the loading indicator and calls verifyAccount. The result is delivered on the UI
 * thread, and the loading indicator is hidden on either outcome. The dialog is then dismissed, and
 * a registered BindCodeListener receives onBound only when the result is true.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import app.display.DensityUtils;
import app.peltelor.repository.UserListBuilder;
import com.uber.autodispose.AutoDispose;
import schedulers.SchedulerProvider;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import feedback.LoadingController;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Objects;

public class BindCodeDialog extends DialogFragment {

    /**
     * The host's callback. onBound runs after dismiss() has already been called on this dialog.
     */
    public interface BindCodeListener {

        void onBound(BindCodeDialog dialog);
    }

    public EditText codeInput;
    public Button cancelButton;
    public Button confirmButton;
    /**
     * This field may stay null; onBindResult then skips the callback.
     */
    public BindCodeListener listener;

    public void setListener(BindCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.app_dialog_bind_code, null);
        codeInput = view.findViewById(R.id.et_code);
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_confirm);
        // The listeners go through handleCancelClick and handleConfirmClick, which reach the
        // private dismissDialog and submitCode.
        cancelButton.setOnClickListener(new BindCodeCancelListener(this));
        confirmButton.setOnClickListener(new BindCodeConfirmListener(this));
        return new AlertDialog.Builder(requireActivity()).setView(view).create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() must be non-null here, which holds once onCreateDialog has run.
        // requireNonNull fails fast otherwise.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams != null) {
            layoutParams.width = DensityUtils.dp2px(340.67f);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.8f;
            layoutParams.gravity = Gravity.CENTER;
            // Changes to the attributes object take effect only after setAttributes is called.
            window.setAttributes(layoutParams);
        }
    }

    private void submitCode(View view) {
        String code = codeInput.getText().toString().trim();
        // Input that is only spaces trims to empty. It then shows the error text and never reaches
        // the loading indicator or the network call.
        if (code.isEmpty()) {
            ErrorConsumer errorConsumer = ServiceLocator.get(ErrorConsumer.class);
            errorConsumer.showError(R.string.app_login_dialog_bind_code);
            return;
        }
        ServiceLocator.get(LoadingController.class).show();
        // doFinally hides the loading indicator after either success or error. AutoDispose ends
        // the subscription at ON_DESTROY, so no result reaches a destroyed fragment. Errors go to
        // the ErrorConsumer's accept.
        UserListBuilder.initInstance().verifyAccount(code)
                .observeOn(SchedulerProvider.ui())
                .doFinally(() -> trackBindSuccess())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onBindResult, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void dismissDialog(View view) {
        dismiss();
    }

    private void onBindResult(Boolean success) throws Exception {
        dismiss();
        // A false result still dismisses the dialog but skips onBound.
        if (success && listener != null) {
            listener.onBound(this);
        }
    }

    public static void trackBindSuccess() throws Exception {
        ServiceLocator.get(LoadingController.class).hide();
    }

    public static void handleConfirmClick(BindCodeDialog dialog, View view) {
        dialog.submitCode(view);
    }

    public static void handleCancelClick(BindCodeDialog dialog, View view) {
        dialog.dismissDialog(view);
    }
}
