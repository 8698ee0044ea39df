/*
 * Dialog that asks for a gift count and reports a valid count to its host. onAttach requires the
 * host context to implement GiftNumInputListener. onViewCreated wires the root layout and the
 * confirm button to throttled handlers, which call back through the static bridges. On confirm,
 * the trimmed input is checked and shown as a toast when invalid. A valid count closes the
 * keyboard and the dialog, then reaches the listener.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.lsx.siyu.R;

import com.blankj.utilcode.util.KeyboardUtils;

import locator.ServiceLocator;

import errors.ErrorConsumer;

public class GiftNumInputDialog extends DialogFragment {

    /**
     * Receives the dialog and the positive count after the dialog has been dismissed.
     */
    public interface GiftNumInputListener {
        void onNumberConfirmed(GiftNumInputDialog dialog, int num);
    }

    public GiftNumInputListener listener;

    public ConstraintLayout rootLayout;
    public EditText numInput;
    public Button confirmButton;

    public static GiftNumInputDialog newInstance() {
        return new GiftNumInputDialog();
    }

    public static void onConfirmClick(GiftNumInputDialog dialog, View view) {
        dialog.sendGift(view);
    }

    public static void onRootClick(GiftNumInputDialog dialog, View view) {
        dialog.hideKeyboard(view);
    }

    /**
     * A host that does not implement the listener fails at attach time with a ClassCastException
     * naming the context, not later when the user confirms.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (GiftNumInputListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement GiftNumInputlDialogListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_dialog_gift_num_input, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = view.findViewById(R.id.cl_root);
        numInput = view.findViewById(R.id.et_input_num);
        confirmButton = view.findViewById(R.id.btn_confirm);
        rootLayout.setOnClickListener(new DialogRootClickHandler(this));
        confirmButton.setOnClickListener(new ConfirmClickHandler(this));
    }

    /**
     * Always hides the keyboard from the number field, whichever view was tapped.
     */
    private void hideKeyboard(View view) {
        KeyboardUtils.hideSoftInput(numInput);
    }

    private void sendGift(View view) {

        // Whitespace is trimmed first, so " 12 " sends 12 and "   " counts as empty.
        String numStr = numInput.getText().toString().trim();
        if (TextUtils.isEmpty(numStr)) {
            ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_dialog_send_gift_num_input_toasty);
            return;
        }
        // Text that is not an integer, or that falls outside the int range, is refused with the
        // same toast as empty input.
        int num;
        try {
            num = Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
            ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_dialog_send_gift_num_input_toasty);
            return;
        }
        // Zero and negative numbers get their own toast, so "0" and "-3" are refused.
        if (num <= 0) {
            ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_dialog_send_gift_num_input_toasty_num0);
            return;
        }
        KeyboardUtils.hideSoftInput(numInput);
        // The dialog is dismissed before the listener runs, so the host gets the count after the
        // dialog has closed.
        dismiss();
        if (listener != null) {
            listener.onNumberConfirmed(this, num);
        }
    }
}
