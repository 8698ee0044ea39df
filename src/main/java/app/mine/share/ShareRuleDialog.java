/*
 * Shows a centred dialog holding a fixed layout, with no data loading or click handling.
 * onCreateDialog inflates the layout into an AlertDialog. onStart, which needs that dialog to
 * exist, gives the window the shared dialog animation, a transparent background, content-sized
 * width and height, and a 0.4 dim.
 */
package app.mine.share;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lsx.siyu.R;

import java.util.Objects;

public class ShareRuleDialog extends DialogFragment {


    /**
     * Creates the dialog without arguments, since the layout needs no data.
     */
    public static ShareRuleDialog newInstance() {
        return new ShareRuleDialog();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The superclass dialog is discarded in favour of the AlertDialog built below.
        super.onCreateDialog(savedInstanceState);
        // 构建对话框并且提供自定义布局
        final View customView = View.inflate(getContext(), R.layout.app_dialog_user_mine_share_rule_explain, null);

        return new AlertDialog
                .Builder(requireActivity())
                .setView(customView)
                .create();

    }



    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws if onCreateDialog produced no dialog; these window settings are
        // reapplied on each start.
        final Dialog dialog = Objects.requireNonNull(getDialog());
        final Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 获取窗口的LayoutParams
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            // 背景透明度
            layoutParams.dimAmount = 0.4f;
            //对齐屏幕中央
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

}
