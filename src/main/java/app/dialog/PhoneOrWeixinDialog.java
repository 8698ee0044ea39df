/*
 * Shows a dialog anchored to the bottom of the screen with up to two choices, phone and WeChat,
 * and reports the pick to the host. newInstance packs the preselection flag and the two button
 * labels into the arguments Bundle. onCreate unpacks them into fields, onCreateDialog builds the
 * view from those fields, and onStart styles the window. The host Context, captured in onAttach,
 * gets onChoiceSelected(false) for the phone button or true for the WeChat button. Cancel closes
 * the dialog without a callback.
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lsx.siyu.R;

import java.util.Objects;

public class PhoneOrWeixinDialog extends DialogFragment {

    public String titleFirst;
    public String titleSecond;
    /**
     * Preselection flag: true marks the WeChat button as selected and false the phone button; a
     * choice click overwrites it just before the dialog is dismissed.
     */
    public boolean isWechat;
    public PhoneOrWeixinListener listener;

    public Button phoneButton;
    public Button weixinButton;
    public TextView cancelView;

    // 宿主 Context 需实现此接口，以接收所选项
    public interface PhoneOrWeixinListener {
        void onChoiceSelected(boolean isWechat);
    }

    /**
     * isCheck is stored under is_wechat, and onCreate reads all three keys back, so a dialog built
     * without these arguments fails in requireArguments.
     */
    public static PhoneOrWeixinDialog newInstance(boolean isCheck, String titleFirst, String titleSecond) {
        PhoneOrWeixinDialog dialog = new PhoneOrWeixinDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_wechat", isCheck);
        bundle.putString("title_first", titleFirst);
        bundle.putString("title_second", titleSecond);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (PhoneOrWeixinListener) context;
        } catch (ClassCastException e) {
            // The host must implement PhoneOrWeixinListener, so a wrong host fails at attach time
            // instead of on the first click.
            throw new ClassCastException(context.toString() +
                    " must implement PhoneAndWeixinDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on each create, so values written to the public fields before the dialog is shown
        // are replaced by the arguments.
        Bundle bundle = requireArguments();
        isWechat = bundle.getBoolean("is_wechat");
        titleFirst = bundle.getString("title_first");
        titleSecond = bundle.getString("title_second");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        View customView = View.inflate(getContext(), R.layout.app_dialog_find_phone_weixin, null);

        phoneButton = customView.findViewById(R.id.btn_phone);
        weixinButton = customView.findViewById(R.id.btn_weixin);
        cancelView = customView.findViewById(R.id.tv_cancel);
        // A null label hides its button; for example, a null titleSecond leaves only the phone
        // button and cancel.
        if (titleFirst != null) {
            phoneButton.setVisibility(View.VISIBLE);
            phoneButton.setText(titleFirst);
        } else {
            phoneButton.setVisibility(View.GONE);
        }
        if (titleSecond != null) {
            weixinButton.setVisibility(View.VISIBLE);
            weixinButton.setText(titleSecond);
        } else {
            weixinButton.setVisibility(View.GONE);
        }

        phoneButton.setOnClickListener(this::onPhoneClick);
        weixinButton.setOnClickListener(this::onWeixinClick);
        cancelView.setOnClickListener(this::onCancelClick);

        if (isWechat) {
            weixinButton.setSelected(true);
            phoneButton.setSelected(false);
        } else {
            phoneButton.setSelected(true);
            weixinButton.setSelected(false);
        }

        return new AlertDialog.Builder(requireActivity())
                .setView(customView)
                .create();
    }

    private void onPhoneClick(View v) {
        // The listener is called before isWechat changes, so if it reads the field it still sees
        // the old value.
        listener.onChoiceSelected(false);
        isWechat = false;
        dismiss();
    }

    private void onWeixinClick(View v) {
        listener.onChoiceSelected(true);
        isWechat = true;
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // dimAmount runs from 0 to 1, and 0.8 darkens what lies behind strongly; the window spans
        // the full width, wraps its content height and sits at the bottom.
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.8f;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }
}
