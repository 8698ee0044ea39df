/*
 * Lets the user pick a gift and create a treasure box from it. When attached, it collects
 * CreateBoxListener receivers, either the host activity or the attached fragments, chosen by the
 * "is_activity" argument. onCreateDialog loads the gift list and the coin balance, and the balance
 * is loaded again on each resume. Picking a gift stores it, moves the selected highlight and plays
 * a shrink animation. It also enables the confirm button. Confirm checks that a gift is chosen and
 * that the balance covers ten of it. It then calls RoomManager.createBox, and on success shows a
 * toast, dismisses and notifies every listener.
 */
package v0;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import response.ApiResponse;

import app.beans.GiftBundle;

import app.display.DensityUtils;
import app.display.GlideHelper;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.base.user.account.beans.CoinNumBean;

import com.uber.autodispose.AutoDispose;

import errors.ErrorConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import locator.ServiceLocator;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.RoomManager;

import schedulers.SchedulerProvider;

public class CreateGameBoxDialog extends DialogFragment {
    /**
     * Filled in onAttach and cleared there first, so attaching again does not add the same
     * receiver twice.
     */
    public final List<CreateBoxListener> listeners = new ArrayList<>();
    public ImageView giftIconView;
    public RecyclerView giftRecycler;
    /**
     * Screen width in pixels, read in onCreateDialog and used as the target point of the
     * animation.
     */
    public int screenWidth;
    public BaseQuickAdapter<GiftBundle.BundleEntry, BaseViewHolder> giftAdapter;
    /**
     * Reset to null in onCreateDialog. While it is null, confirm shows a "select gift" toast.
     */
    public GiftBundle.BundleEntry selectedGift;
    /**
     * The row view that last got the selected state, so it can be unselected when another row is
     * chosen.
     */
    public View selectedView;
    public Button confirmButton;
    public ImageView explainView;
    /**
     * Stays 0 until the first coin response arrives, so any gift with a positive price counts as
     * unaffordable until then.
     */
    public long coinNum;

    /**
     * Static entry point used by ExplainClickListener; it passes the click to every collected
     * listener.
     */
    public static void onExplainClicked(CreateGameBoxDialog dialog, View view) {
        dialog.notifyExplain(view);
    }

    private void notifyExplain(View view) {
        for (CreateBoxListener listener : this.listeners) {
            listener.onExplainClick();
        }
    }

    /**
     * isActivity decides in onAttach whether the host activity or the attached fragments receive
     * the callbacks.
     */
    public static CreateGameBoxDialog newInstance(boolean isActivity) {
        CreateGameBoxDialog dialog = new CreateGameBoxDialog();
        Bundle args = new Bundle();
        args.putBoolean("is_activity", isActivity);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // In activity mode the context must implement CreateBoxListener; if it does not, the
        // ClassCastException is thrown again with a clearer message.
        if (this.requireArguments().getBoolean("is_activity")) {
            try {
                this.listeners.clear();
                CreateBoxListener listener = (CreateBoxListener) context;
                this.listeners.add(listener);
            } catch (ClassCastException e) {
                throw new ClassCastException(context + " must implement RoomBoxDialogListener");
            }
        } else {
            // Only fragments attached at this moment are seen; if none implement
            // CreateBoxListener, the list stays empty and callbacks reach no one.
            List<Fragment> fragments = this.requireActivity().getSupportFragmentManager().getFragments();
            this.listeners.clear();

            for (Fragment fragment : fragments) {
                if (fragment instanceof CreateBoxListener) {
                    CreateBoxListener listener = (CreateBoxListener) fragment;
                    this.listeners.add(listener);
                }
            }
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        this.screenWidth = this.requireContext().getResources().getDisplayMetrics().widthPixels;
        View contentView = View.inflate(this.getContext(), R.layout.app_dialog_room_games_treasure_box_created, null);
        this.giftIconView = contentView.findViewById(R.id.iv_gift_icon);
        this.giftRecycler = contentView.findViewById(R.id.rv_select_gift);
        this.confirmButton = contentView.findViewById(R.id.btn_encapsulation);
        this.explainView = contentView.findViewById(R.id.iv_box_explain);
        // Clears any selection left over when the dialog is created again.
        this.selectedGift = null;
        this.explainView.setOnClickListener(new ExplainClickListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.requireContext(), RecyclerView.HORIZONTAL, false);
        this.giftRecycler.setLayoutManager(layoutManager);
        (this.giftAdapter = new BaseQuickAdapter<GiftBundle.BundleEntry, BaseViewHolder>(R.layout.app_item_room_games_box_gift) {
            @Override
            public void convert(BaseViewHolder holder, GiftBundle.BundleEntry item) {
                GlideHelper.getInstance().loadWithPlaceholder(CreateGameBoxDialog.this.requireContext(), item.getGift().getIcon(), (ImageView) holder.getView(R.id.iv_gift_icon), 0, null);
                holder.setText(R.id.tv_gift_name, item.getGift().getName());
                // The price is cut to an int for display, so 9.9 shows as "9" while the coin check
                // still uses the full 9.9.
                holder.setText(R.id.tv_gift_price, String.valueOf((int) item.getPrice()));
            }
        }).setOnItemClickListener((adapter, view, position) -> this.onGiftItemSelected(adapter, view, position));
        this.giftRecycler.setAdapter(this.giftAdapter);
        // About half opacity, out of 255, while the button is disabled; animateGiftToIcon raises
        // it to 225 and enables the button on the first pick.
        this.confirmButton.getBackground().setAlpha(127);
        this.confirmButton.setEnabled(false);
        this.confirmButton.setOnClickListener(this::onConfirmClicked);
        // Gifts and balance are requested separately, and each callback updates only its own
        // state.
        this.loadGifts();
        this.loadCoinNum();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());
        builder.setView(contentView);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the balance each time the dialog resumes, for example after returning from a
        // top-up screen. The first resume repeats the load from onCreateDialog.
        this.loadCoinNum();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            params.height = -2;
            params.width = -1;
            params.dimAmount = 0.0F;
            params.gravity = 80;
            window.setAttributes(params);
        }

    }

    /**
     * The adapter hands back the entry at the tapped position, so selectedGift always matches the
     * last tapped row.
     */
    private void onGiftItemSelected(BaseQuickAdapter adapter, View view, int position) {
        this.selectedGift = (GiftBundle.BundleEntry) adapter.getItem(position);
        // On the first pick there is no previous view, so the tapped view stands in and the
        // unselect-then-select below leaves it selected.
        if (this.selectedView == null) {
            this.selectedView = view;
        }

        this.selectedView.setSelected(false);
        view.setSelected(true);
        this.selectedView = view;
        // Passes the row's icon so the animation starts from its position on screen.
        this.animateGiftToIcon(view.findViewById(R.id.iv_gift_icon));
    }

    /**
     * Checks run in order: no gift chosen, then too few coins, then create. Example: a price of
     * 5.5 needs 55 coins, so a balance of 50 notifies onInsufficientCoins.
     */
    private void onConfirmClicked(View view) {
        if (this.selectedGift == null) {
            ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_room_dialog_game_box_select_gift);
        } else if (this.selectedGift.getPrice() * 10.0D > (double) this.coinNum) {
            // not enough coins for ten of the selected gift
            for (CreateBoxListener listener : this.listeners) {
                listener.onInsufficientCoins();
            }
        } else {
            this.sendGift(this.selectedGift.getGift().getGiftId());
        }
    }

    /**
     * The request is disposed at ON_DESTROY, and failures go to ErrorConsumer without dismissing
     * the dialog.
     */
    public final void sendGift(Long giftId) {
        RoomManager.getInstance().createBox(giftId).observeOn(SchedulerProvider.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe((res) -> this.onGiftSent(res), ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::handleError);
    }

    /**
     * Dismisses before notifying, so listeners run after the dialog has begun closing.
     */
    private void onGiftSent(ApiResponse response) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_room_dialog_game_box_create_successful);
        this.dismiss();
        for (CreateBoxListener listener : this.listeners) {
            listener.onBoxCreated();
        }

    }

    public final void loadGifts() {
        RoomManager.getInstance().fetchGiftListInfo().observeOn(SchedulerProvider.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe((giftBundle) -> this.onGiftsLoaded(giftBundle), ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::handleError);
    }

    private void onGiftsLoaded(GiftBundle giftBundle) throws Exception {
        List<GiftBundle.BundleEntry> giftItems = giftBundle.getItems();
        // Replaces the whole list; the previous selection is kept in selectedGift even though the
        // rows change.
        this.giftAdapter.setList(giftItems);
    }

    public final void loadCoinNum() {
        // The argument 1 is passed to getCoinNum as is; only getNum from the response is kept.
        SelfRepository.getInstance().getCoinNum(1).observeOn(SchedulerProvider.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe((coinNumBean) -> this.onCoinNumLoaded(coinNumBean), ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::handleError);
    }

    private void onCoinNumLoaded(CoinNumBean coinNumBean) throws Exception {
        this.coinNum = coinNumBean.getNum();
    }

    /**
     * Enables confirm, then moves the large icon onto the tapped item through margins, which
     * requires RelativeLayout parameters. It loads the selected gift's image and scales it from
     * 1.0 down to 0.1 over 1000 ms. Pivot x is screenWidth/2 minus the item's x, measured from the
     * icon's left edge, so the shrink heads toward the screen's center line; pivot y is 80dp above
     * the icon. Example: width 1080 and item x 300 give a pivot at 240 px.
     */
    public final void animateGiftToIcon(View view) {
        this.confirmButton.getBackground().setAlpha(225);
        this.confirmButton.setEnabled(true);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.giftIconView.getLayoutParams();
        lp.setMargins(location[0], location[1], 0, 0);
        this.giftIconView.setLayoutParams(lp);
        GlideHelper.getInstance().loadWithPlaceholder(this.requireContext(), this.selectedGift.getGift().getIcon(), this.giftIconView, 0, null);
        AnimationSet animationSet = new AnimationSet(true);
        Animation scaleAnimation = new ScaleAnimation(1.0F, 0.1F, 1.0F, 0.1F, (float) (this.screenWidth / 2) - location[0], (float) (-DensityUtils.dp2px(80.0F)));
        scaleAnimation.setDuration(1000L);
        animationSet.addAnimation(scaleAnimation);
        this.giftIconView.startAnimation(animationSet);
        // The listener is added right after start, but the animation only advances on later frames
        // of this thread, so onAnimationEnd is still delivered.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end the icon is placed 25dp left of the screen center and 7dp from the
                // top, which centers a 50dp-wide icon.
                lp.setMargins(CreateGameBoxDialog.this.screenWidth / 2 - DensityUtils.dp2px(25.0F), DensityUtils.dp2px(7.0F), 0, 0);
                CreateGameBoxDialog.this.giftIconView.setLayoutParams(lp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Callbacks this dialog sends to its host activity or its attached fragments.
     */
    public interface CreateBoxListener {
        /**
         * Called after a successful createBox, once the dialog has been dismissed.
         */
        void onBoxCreated();

        /**
         * Called when ten times the selected price is more than the last loaded balance.
         */
        void onInsufficientCoins();

        void onExplainClick();
    }
}
