/*
 * Dialog fragment with a title, a message and two buttons that tells registered listeners which
 * button was pressed. newInstance stores the texts and an is_activity flag in the arguments.
 * onAttach uses that flag to collect listeners, either from the host activity or from each
 * fragment in the activity's fragment manager that implements ConfirmCancelListener.
 * onCreateDialog reads the texts back and wires the buttons, and onStart sizes and places the
 * window. Both button handlers dismiss first and then call each collected listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.display.DensityUtils;

import com.lsx.siyu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ConfirmCancelDialog extends DialogFragment {
    public TextView titleView;
    public TextView contentView;
    public Button cancelButton;
    public Button confirmButton;

    public String title;
    public String content;
    public String cancelText;
    public String confirmText;

    /**
     * onAttach clears this list before filling it, so attaching again does not leave entries from
     * an earlier attach.
     */
    public final List<ConfirmCancelListener> listeners = new ArrayList<>();


    public interface ConfirmCancelListener {
        void onConfirm(ConfirmCancelDialog dialog);

        void onCancel2(ConfirmCancelDialog dialog);
    }

    /**
     * Dismisses before notifying. Every collected listener then gets onCancel2, in the order
     * onAttach added them.
     */
    private void onCancelClick(View view) {
        dismiss();
        for (ConfirmCancelListener listener : listeners) {
            listener.onCancel2(this);
        }
    }

    /**
     * Same order as cancel: the dialog is dismissed, then onConfirm goes to each listener in turn.
     */
    private void onConfirmClick(View view) {
        dismiss();
        for (ConfirmCancelListener listener : listeners) {
            listener.onConfirm(this);
        }
    }

    /**
     * isActivity decides where onAttach looks for listeners. Null texts are allowed and leave the
     * layout's own text in place.
     */
    public static ConfirmCancelDialog newInstance(boolean isActivity, String title, String content, String confirmText, String cancelText, Bundle extra) {
        ConfirmCancelDialog dialog = new ConfirmCancelDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("is_activity", isActivity);
        args.putString("content", content);
        args.putString("confirm", confirmText);
        args.putString("cancel", cancelText);
        args.putBundle("extra", extra);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Activity mode: the host context itself must implement ConfirmCancelListener. If it does
        // not, the cast fails and is rethrown with a message that names the context.
        if (requireArguments().getBoolean("is_activity")) {
            try {
                this.listeners.clear();
                ConfirmCancelListener listener = (ConfirmCancelListener) context;
                this.listeners.add(listener);
            } catch (ClassCastException e) {
                throw new ClassCastException(context + " must implement RoomBoxDialogListener");
            }
        } else {
            // Fragment mode: each fragment currently held by the activity's support fragment
            // manager that implements the interface is added. One click can notify several
            // fragments, or none if no fragment qualifies.
            List<Fragment> fragments = requireActivity().getSupportFragmentManager().getFragments();
            listeners.clear();
            for (Fragment o : fragments) {
                if (o instanceof ConfirmCancelListener) {
                    ConfirmCancelListener listener = (ConfirmCancelListener) o;
                    this.listeners.add(listener);
                }
            }
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.app_dialog_common_white, null);

        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_confirm);

        // The texts come from arguments rather than fields, so they are restored when the fragment
        // is recreated.
        Bundle args = getArguments();
        this.title = args.getString("title");
        this.content = args.getString("content");
        this.confirmText = args.getString("confirm");
        this.cancelText = args.getString("cancel");

        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);

        // Title and content are set only together. If either is null, both views keep the layout's
        // text.
        if (title != null && content != null) {
            titleView.setText(title);
            contentView.setText(content);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }

        // The inflated layout becomes the whole AlertDialog content, so the fragment's own
        // buttons, not AlertDialog buttons, produce the result.
        return new AlertDialog.Builder(requireActivity())
                .setView(view)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is adjusted in onStart because the dialog exists by then. requireNonNull
        // fails fast if getDialog returns null.
        final Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams lp = window.getAttributes();
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Fixed width of 311dp, converted to pixels for the screen density, centered on screen
            // with a half-strength dim.
            lp.width = DensityUtils.dp2px(311);
            lp.dimAmount = 0.5f;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }
}
