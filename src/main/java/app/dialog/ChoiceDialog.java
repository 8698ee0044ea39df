/*
 * Bottom-sheet dialog fragment offering two labelled options, an optional all option and a cancel
 * link. newInstance packs the initial choice and the three labels into arguments, and onCreate
 * unpacks them into fields. onCreateDialog then binds them to the buttons and marks the initial
 * selection. Picking an option reports to the host's ChoiceDialogListener, records the choice and
 * dismisses; cancel only dismisses.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lsx.siyu.R;

import java.util.Objects;

public class ChoiceDialog extends DialogFragment {

    public interface ChoiceDialogListener {
        void onChoice(ChoiceDialog dialog, int choice);
    }

    public Button titleOneButton;
    public Button titleTwoButton;
    public Button allButton;
    public TextView cancelText;
    public int choice;
    public String titleFirst;
    public String titleSecond;
    public String allTitle;
    /**
     * Set in onAttach from the host context. onAttach throws ClassCastException if the context
     * does not implement ChoiceDialogListener.
     */
    public ChoiceDialogListener listener;

    /**
     * 创建对象
     *
     * @param choice 1 选中第一项，2 选中第二项，其他值 选中全部
     * @param allTitle  全部按钮的文字，为 null 时隐藏该按钮
     * @param titleFirst 第一项的文字
     * @param titleSecond 第二项的文字
     */
    public static ChoiceDialog newInstance(int choice, String allTitle, String titleFirst, String titleSecond) {
        ChoiceDialog dialog = new ChoiceDialog();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate. The choice is stored under
        // is_wechat and the all label under is_all.
        args.putInt("is_wechat", choice);
        args.putString("is_all", allTitle);
        args.putString("title_first", titleFirst);
        args.putString("title_second", titleSecond);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            listener = (ChoiceDialogListener) context;
        } catch (ClassCastException classCastException) {
            throw new ClassCastException(context.toString() + " must implement PhoneAndWeixinDialogListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        // getInt gives 0 when the key is absent. 0 falls to the default branch of updateSelection,
        // which selects the all button.
        choice = args.getInt("is_wechat");
        allTitle = args.getString("is_all");
        titleFirst = args.getString("title_first");
        titleSecond = args.getString("title_second");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog built by super is discarded, and an AlertDialog wrapping the inflated view is
        // returned instead.
        super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.app_dialog_common_double_choice, null);
        allButton = view.findViewById(R.id.btn_all);
        titleOneButton = view.findViewById(R.id.btn_title1);
        titleTwoButton = view.findViewById(R.id.btn_title2);
        cancelText = view.findViewById(R.id.tv_cancel);
        // A null label leaves the text from the layout in place.
        if (titleFirst != null) {
            titleOneButton.setText(titleFirst);
        }
        if (titleSecond != null) {
            titleTwoButton.setText(titleSecond);
        }
        // A null all title hides that button, so only the two options and cancel remain.
        if (allTitle == null) {
            allButton.setVisibility(View.GONE);
        } else {
            allButton.setText(allTitle);
            allButton.setVisibility(View.VISIBLE);
        }
        titleOneButton.setOnClickListener(this::onTitleOneClick);
        titleTwoButton.setOnClickListener(this::onTitleTwoClick);
        allButton.setOnClickListener(this::onAllClick);
        cancelText.setOnClickListener(this::onCancelClick);
        updateSelection(choice);
        return new AlertDialog.Builder(requireActivity()).setView(view).create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Full width with bottom gravity pins the dialog to the bottom edge of the window.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.8f;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Needs the buttons created in onCreateDialog. Exactly one button ends up selected: 1 picks
     * the first, 2 the second, and any other value, such as -1 or 0, picks the all button.
     */
    public final void updateSelection(int choice) {
        switch (choice) {
            case 1:
                allButton.setSelected(false);
                titleOneButton.setSelected(true);
                titleTwoButton.setSelected(false);
                break;
            case 2:
                allButton.setSelected(false);
                titleOneButton.setSelected(false);
                titleTwoButton.setSelected(true);
                break;
            default:
                allButton.setSelected(true);
                titleOneButton.setSelected(false);
                titleTwoButton.setSelected(false);
                break;
        }
    }

    private void onTitleOneClick(View view) {
        // The listener hears the pick before choice is updated and the dialog dismissed. If it
        // reads the field, it still sees the old value.
        listener.onChoice(this, 1);
        choice = 1;
        dismiss();
    }

    private void onTitleTwoClick(View view) {
        listener.onChoice(this, 2);
        choice = 2;
        dismiss();
    }

    private void onAllClick(View view) {
        // The all option reports -1, which updateSelection treats as all.
        listener.onChoice(this, -1);
        choice = -1;
        dismiss();
    }


    private void onCancelClick(View view) {
        dismiss();
    }
}
