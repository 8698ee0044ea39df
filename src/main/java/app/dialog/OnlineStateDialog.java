/*
 * Bottom dialog fragment for choosing between two states, coded 1 and 2, with a cancel link.
 * newInstance stores the initial state in the arguments, and onCreate copies it into state.
 * onCreateDialog inflates the layout, wires the clicks and highlights the current choice through
 * applyState. Picking an option reports to the listener set with setListener, records the new
 * state and dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lsx.siyu.R;

import java.util.Objects;

public class OnlineStateDialog extends DialogFragment {
    public TextView cancelView;
    public View onlineView;
    public View wuraoView;

    /**
     * Must be set through setListener before an option is tapped, because both click handlers call
     * it directly.
     */
    public OnlineStateListener listener;
    public int state;

    /**
     * The listener gets the new value as an argument before state is updated, so state still holds
     * the previous choice during the callback.
     */
    private void onOnlineClick(View view) {
        listener.onOnlineSelected(this, 1);
        state = 1;
        dismiss();
    }

    private void onWuraoClick(View view) {
        listener.onWuraoSelected(this, 2);
        state = 2;
        dismiss();
    }


    public interface OnlineStateListener {
        void onOnlineSelected(OnlineStateDialog dialog, int state);

        void onWuraoSelected(OnlineStateDialog dialog, int state);
    }

    /**
     * putInt takes an int, so titleSecond is unboxed here, and a null argument throws
     * NullPointerException.
     */
    public static OnlineStateDialog newInstance(Integer titleSecond) {
        OnlineStateDialog dialog = new OnlineStateDialog();
        Bundle args = new Bundle();
        args.putInt("title_second", titleSecond);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was not created with arguments, for example
        // without newInstance.
        state = requireArguments().getInt("title_second");
    }

    /**
     * Only adds a highlight: 1 marks the online view and 2 marks the other view. Any other value
     * changes nothing, and no existing highlight is cleared.
     */
    public final void applyState(int state) {
        switch (state) {
            case 1:
                onlineView.setBackgroundResource(R.drawable.app_solid_wurao_select_bg_corners_20dp);
                break;
            case 2:
                wuraoView.setBackgroundResource(R.drawable.app_solid_wurao_select_bg_corners_20dp);
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.app_dialog_common_select_online_state, null);
        cancelView = view.findViewById(R.id.tv_cancel);
        onlineView = view.findViewById(R.id.ll_online);
        wuraoView = view.findViewById(R.id.ll_wurao);
        onlineView.setOnClickListener(this::onOnlineClick);
        wuraoView.setOnClickListener(this::onWuraoClick);
        cancelView.setOnClickListener(v -> dismiss());
        // onCreate runs before onCreateDialog, so state already holds the value from the arguments
        // here.
        applyState(state);
        return new AlertDialog.Builder(requireActivity())
                .setView(view)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams lp = window.getAttributes();
        // Full width at the bottom of the screen, with a strong 0.8 dim behind it.
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.8f;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    public void setListener(OnlineStateListener listener) {
        this.listener = listener;
    }
}
