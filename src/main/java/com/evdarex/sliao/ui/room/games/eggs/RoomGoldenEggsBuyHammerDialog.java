/*
 * Bottom dialog for buying hammers of one type: the user picks a count, sees the total cost, and
 * the purchase is sent through a SmashPresenter shared with the host activity. onCreate reads the
 * type and gets the presenter. onCreateDialog wires the views and starts loadPrice, whose response
 * sets the unitPrice and goodsId that the count handlers and attemptBuy rely on. hammerCount is
 * shared by the +/- buttons, the text watcher and attemptBuy, and every change recomputes the cost
 * text. The host activity must implement BuyHammerListener, which hears of a finished purchase or
 * a balance that is too small.
 */
package com.evdarex.sliao.ui.room.games.eggs;

import app.beans.Tally;
import locator.ServiceLocator;
import app.display.EditTouchChecker;
import errors.ErrorConsumer;
import com.uber.autodispose.AutoDispose;
import schedulers.SchedulerProvider;
import app.smash.SmashPresenter;
import neg0.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Objects;

public class RoomGoldenEggsBuyHammerDialog extends DialogFragment {
    public SmashPresenter viewModel;
    public int hammerType;
    public BuyHammerListener listener;
    public long goodsId;
    /**
     * Reset to 1 in onCreateDialog; it can drop to 0 when the input box is emptied.
     */
    public int hammerCount = 1;
    public double unitPrice;
    public ImageView hammerIcon;
    public TextView hammerText;
    public TextView priceText;
    public ImageButton reduceButton;
    public ImageButton addButton;
    public EditText numberInput;
    public TextView balanceText;
    public Button buyButton;


    public static RoomGoldenEggsBuyHammerDialog newInstance(int hammerType) {
        RoomGoldenEggsBuyHammerDialog dialog = new RoomGoldenEggsBuyHammerDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("hammerType", hammerType);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static void onBuyButtonClick(final RoomGoldenEggsBuyHammerDialog dialog, final View view) {
        dialog.attemptBuy(view);
    }

    /**
     * The Boolean result is not inspected, so any emitted value counts as success.
     */
    private void onBuySuccess(Boolean ignored) throws Exception {
        listener.onHammerBought();
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_room_dialog_game_egg_buy_hammer);
        KeyboardUtils.hideSoftInput(numberInput);
        dismiss();
    }

    /**
     * Subscribes on io with a subscription that ends at ON_DESTROY. A failure goes to
     * ErrorConsumer and leaves the dialog open.
     */
    public final void buyHammer(int buyCount) {
        viewModel.requestHammer(hammerType, goodsId, buyCount).subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onBuySuccess, ServiceLocator.get(ErrorConsumer.class)::accept);
    }


    public final void loadPrice() {
        viewModel.getHammerGoods(hammerType)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onPriceLoaded, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * unitPrice keeps the fractional ratio while the price label truncates it, so a ratio of 9.5
     * shows 9 but two hammers cost 19. The cost label is also cut to a whole number. Types 0, 1
     * and 2 pick the golden, silver or copper label; any other type leaves the label as laid out.
     */
    private void onPriceLoaded(Tally data) throws Exception {
        priceText.setText(String.valueOf((int) data.getRatio()));
        goodsId = data.getTotal();
        unitPrice = data.getRatio();
        balanceText.setText(String.valueOf((long) (hammerCount * unitPrice)));
        switch (hammerType) {
            case 0:
                hammerText.setText(R.string.app_room_games_eggs_golden_hammer);
                break;
            case 1:
                hammerText.setText(R.string.app_room_games_eggs_silver_hammer);
                break;
            case 2:
                hammerText.setText(R.string.app_room_games_eggs_copper_hammer);
                break;
        }
    }

    /**
     * Setting the text also fires the input's watcher, which parses the same value back into
     * hammerCount.
     */
    private void increaseCount(View view) {
        numberInput.setText(String.valueOf(++hammerCount));
        balanceText.setText(String.valueOf((long) (hammerCount * unitPrice)));
    }

    /**
     * Stops at 1 and shows a message instead of going lower.
     */
    private void decreaseCount(View view) {
        if (hammerCount > 1) {
            numberInput.setText(String.valueOf(--hammerCount));
            balanceText.setText(String.valueOf((long) (hammerCount * unitPrice)));
        } else {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_find_no_more_reduce);
        }
    }

    /**
     * Reached with 0 when the input box has been emptied. Example: 3 hammers at 10.0 need 30. If
     * the coins are fewer, the host gets onInsufficientBalance and no request is sent; otherwise
     * buyHammer(3) runs.
     */
    private void attemptBuy(View view) {
        if (hammerCount < 1) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_find_no_more_reduce_1);
            return;
        }
        if (hammerCount * unitPrice > AppUtils.identity(viewModel.getCoins().getValue())) {
            listener.onInsufficientBalance();
        } else {
            buyHammer(hammerCount);
        }
    }

    // Lifts the dialog above the soft keyboard
    public final void setVerticalOffset(int offset) {
        // The offset is the keyboard height reported by KeyboardUtils. Calls made before the
        // dialog exists do nothing, negatives are clamped to 0, and with bottom gravity y lifts
        // the window from the bottom edge.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attr = window.getAttributes();
            if (attr != null) {
                attr.y = Math.max(0, offset);
                window.setAttributes(attr);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once if the host activity does not implement BuyHammerListener, since purchase
        // results are reported only through it. The keyboard listener registered below is removed
        // in onDetach.
        try {
            listener = (BuyHammerListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement RoomGoldenEggsBuyHammerDialogListener");
        }
        KeyboardUtils.registerSoftInputChangedListener(this.requireActivity(), this::setVerticalOffset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hammerType = requireArguments().getInt("hammerType");
        // Scoped to the activity, so the presenter and its coin balance are shared with the
        // activity rather than owned by this dialog.
        viewModel = new ViewModelProvider(this.requireActivity()).get(SmashPresenter.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        View view = View.inflate(getContext(), R.layout.app_dialog_room_games_buy_hammer, null);
        hammerCount = 1;
        priceText = view.findViewById(R.id.tv_hammer_price);
        reduceButton = view.findViewById(R.id.ibtn_reduce);
        addButton = view.findViewById(R.id.ibtn_add);
        numberInput = view.findViewById(R.id.et_hammer_num);
        balanceText = view.findViewById(R.id.tv_user_balance);
        buyButton = view.findViewById(R.id.btn_buy);
        hammerIcon = view.findViewById(R.id.iv_hammer);
        hammerText = view.findViewById(R.id.tv_hammer);

        numberInput.setText(String.valueOf(hammerCount));
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text counts as 0, so the cost shows 0 and attemptBuy refuses the purchase.
                hammerCount = Integer.parseInt(s.toString().isEmpty() ? "0" : numberInput.getText().toString());
                balanceText.setText(String.valueOf((long) (hammerCount * unitPrice)));
            }
        });
        addButton.setOnClickListener(this::increaseCount);
        reduceButton.setOnClickListener(this::decreaseCount);
        buyButton.setOnClickListener(new BuyHammerClickListener(this));
        loadPrice();
        Dialog dialog = new Dialog(requireContext()) {
            // Tapping outside the focused input closes the keyboard
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // Only the initial touch-down is checked, and every event still reaches
                // super.dispatchTouchEvent so normal clicks keep working.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    View view = getCurrentFocus();
                    if (EditTouchChecker.isTouchOutside(view, ev)) {
                        numberInput.clearFocus();
                        KeyboardUtils.hideSoftInput(numberInput);
                    }
                }
                return super.dispatchTouchEvent(ev);
            }
        };
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the listener registered in onAttach, then runs the KeyboardUtils input-method
        // leak cleanup on the activity's window.
        KeyboardUtils.unregisterSoftInputChangedListener(requireActivity().getWindow());
        KeyboardUtils.fixSoftInputLeaks(requireActivity().getWindow());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies the same bottom-pinned, full-width, undimmed, transparent window as the list
        // dialogs; this is the base position that setVerticalOffset shifts upward.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attr = window.getAttributes();
        if (attr != null) {
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.dimAmount = 0;
            attr.gravity = Gravity.BOTTOM;
            window.setAttributes(attr);
        }
    }

    /**
     * Implemented by the host activity. onInsufficientBalance is called instead of sending a
     * request when the cost exceeds the coin balance.
     */
    public interface BuyHammerListener {
        void onHammerBought();

        void onInsufficientBalance();
    }
}
