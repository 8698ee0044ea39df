/*
 * Shows a small notice popup built from a fixed layout, with no arguments or state. onCreateDialog
 * only builds the AlertDialog. onStart then styles its window: a transparent background, no
 * dimming, 300dp wide and 128dp up from the bottom of the screen.
 */
package v0;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.display.DensityUtils;

import com.lsx.siyu.R;

import java.util.Objects;

public class BoxNoticeDialog extends DialogFragment {

    public static BoxNoticeDialog newInstance() {
        return new BoxNoticeDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // The layout is inflated with no parent, so its root layout parameters are not applied;
        // onStart sets the size on the window instead.
        View contentView = View.inflate(this.getContext(), R.layout.app_dialog_room_games_treasure_box_notice, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());
        builder.setView(contentView);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        // getDialog is null only if onCreateDialog did not produce a dialog, so this fails fast
        // rather than touching a missing window.
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            // -2 is WRAP_CONTENT, so the height follows the inflated content.
            params.height = -2;
            params.width = DensityUtils.dp2px(300.0F);
            params.dimAmount = 0.0F;
            // With bottom gravity, y is measured upward from the bottom edge, so the popup sits
            // 128dp above it.
            params.y = DensityUtils.dp2px(128.0F);
            params.gravity = 80;
            window.setAttributes(params);
        }

    }
}
