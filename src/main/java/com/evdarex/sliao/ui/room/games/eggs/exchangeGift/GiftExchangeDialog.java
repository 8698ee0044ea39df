/*
 * Lets the user choose how many of one Reward to exchange, then reports that choice back to the
 * host screen. newInstance stores the Reward in the arguments. onCreateDialog copies it into gift
 * and binds the views. From then on the seek bar listener alone changes the copy's count and
 * enabled flag, and the add, reduce and all buttons only move the seek bar. Confirm passes the
 * copy to the listener taken from the host context in onAttach and then dismisses, while onStart
 * sizes and centres the window.
 */
package com.evdarex.sliao.ui.room.games.eggs.exchangeGift;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.smash.Reward;

import com.lsx.siyu.R;

import java.util.Objects;

import neg0.CountFormatter;

public class GiftExchangeDialog extends DialogFragment {
    public ImageView giftIcon;
    public TextView giftName;
    public TextView giftNum;
    /**
     * Working copy of the argument Reward, edited through the seek bar and handed back on confirm.
     */
    public Reward gift;
    /**
     * The host activity, cast in onAttach; it receives gift when the user confirms.
     */
    public GiftUpdateListener listener;

    public TextView giftNumSelect;
    public ImageButton reduceButton;
    public ImageButton addButton;
    public ImageButton totalButton;
    public SeekBar progressBar;
    public Button cancelButton;
    public Button confirmButton;

    /** Receives the gift with the amount chosen in this dialog. */
    public interface GiftUpdateListener {
        void onGiftExchanged(Reward data);
    }

    private void increase(View view) {
        // SeekBar clamps the value to its range, so a count of 5 with a maximum of 5 stays 5; the
        // change listener then updates gift.
        progressBar.setProgress(gift.getCount() + 1);
    }


    private void decrease(View view) {
        // Also clamped, so decreasing from 0 leaves the count at 0.
        progressBar.setProgress(gift.getCount() - 1);
    }


    private void selectAll(View view) {
        // Jumps to the seek bar's maximum, which is the same getId() value set in onCreateDialog.
        progressBar.setProgress((int) gift.getId());
    }

    public void cancel(View view) {
        dismiss();
    }

    public void confirm(View view) {
        // The host finds its list item by getTime and replaces it with this object.
        listener.onGiftExchanged(gift);
        dismiss();
    }

    public static GiftExchangeDialog newInstance(Reward data) {
        GiftExchangeDialog dialog = new GiftExchangeDialog();
        Bundle args = new Bundle();
        args.putParcelable("data", data);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host must implement GiftUpdateListener; a failed cast is rethrown with a message
            // naming the context.
            listener = (GiftUpdateListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + " must implement RoomTextDialogListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Reads the Reward that newInstance stored under the same "data" key.
        Reward data = requireArguments().getParcelable("data");
        if (data != null) {
            // Work on a copy so the list item only changes when the user confirms
            gift = new Reward();
            // The time value is copied too, since the host uses it to find the list item again.
            gift.setTime(data.getTime());
            gift.setPrice(data.getPrice());
            gift.setCount(data.getCount());
            gift.setEnabled(data.isEnabled());
            gift.setTitle(data.getTitle());
            gift.setContent(data.getContent());
            gift.setId(data.getId());
        }
        View view = View.inflate(getContext(), R.layout.app_dialog_knapsack_gift_exchange, null);
        giftIcon = view.findViewById(R.id.iv_gift_icon);
        giftName = view.findViewById(R.id.tv_gift_name);
        giftNum = view.findViewById(R.id.tv_gift_num);
        giftNumSelect = view.findViewById(R.id.tv_gift_num_select);
        reduceButton = view.findViewById(R.id.ibtn_gift_reduce);
        addButton = view.findViewById(R.id.ibtn_gift_add);
        totalButton = view.findViewById(R.id.ibtn_gift_total);
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_confirm);
        progressBar = view.findViewById(R.id.sb_progress);
        GlideHelper.getInstance().loadWithPlaceholder(requireContext(), gift.getContent(), giftIcon, 0, null);
        giftName.setText(gift.getTitle());
        // getId() is shown as the upper limit, e.g. "x10", and matches the seek bar maximum set
        // below.
        giftNum.setText(CountFormatter.formatLocalized("x%d", gift.getId()));
        // Shows chosen/limit, e.g. "3/10" for count 3 and getId() 10.
        giftNumSelect.setText(CountFormatter.formatLocalized("%d/%d", gift.getCount(), gift.getId()));

        // Max is set before progress so that a starting count above the default maximum of 100 is
        // not clamped. The listener is attached afterwards, so this initial setProgress leaves
        // gift untouched.
        progressBar.setMax((int) gift.getId());
        progressBar.setProgress(gift.getCount());
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for drags and for programmatic setProgress alike, because fromUser is
                // ignored, so the buttons also update gift here.
                giftNumSelect.setText(CountFormatter.formatLocalized("%d/%d", progress, gift.getId()));

                // A count of zero marks the copy disabled, so confirming at 0 deselects the item
                // in the host's list.
                if (progress > 0) {
                    gift.setEnabled(true);
                } else {
                    gift.setEnabled(false);
                }
                gift.setCount(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        addButton.setOnClickListener(this::increase);
        reduceButton.setOnClickListener(this::decrease);
        totalButton.setOnClickListener(this::selectAll);
        cancelButton.setOnClickListener(this::cancel);
        confirmButton.setOnClickListener(this::confirm);

        return new AlertDialog.Builder(requireActivity())
                .setView(view)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is non-null here because onCreateDialog has already returned the AlertDialog.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        // The transparent window background lets the layout's own background show through.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();

        if (params != null) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // A fixed 340.67dp converted to pixels; the height wraps content and the screen behind
            // is dimmed to 0.3.
            params.width = DensityUtils.dp2px(340.67f);
            params.dimAmount = 0.3f;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }
}
