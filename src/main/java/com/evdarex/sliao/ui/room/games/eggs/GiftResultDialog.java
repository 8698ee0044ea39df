/*
 * Shows a centered dialog with a three-column grid of gifts, in one of two modes chosen by whether
 * a gift list was passed in. A passed list is shown as icons only. With no list, the dialog sets a
 * rewards title and fetches gift weights for the stored hammer type, showing icon, name and
 * weight. Both modes turn their data into HallState rows so that one adapter serves both, and each
 * row's enabled flag tells convert which layout to use. Arguments are read in onCreate, the grid
 * is built in onCreateDialog, and the window is sized in onStart.
 */
package com.evdarex.sliao.ui.room.games.eggs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.beans.GiftWeight;
import app.voice.model.HallState;
import app.peltelor.repository.RoomManager;
import app.display.DensityUtils;
import app.display.GlideHelper;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.uber.autodispose.AutoDispose;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import schedulers.SchedulerProvider;

public class GiftResultDialog extends DialogFragment {

    public RecyclerView giftRecyclerView;

    public TextView titleText;

    /**
     * Created in onCreateDialog before either fill path runs. Both showPassedGifts and
     * fillGiftAdapter replace its whole list.
     */
    public BaseQuickAdapter<HallState, BaseViewHolder> giftAdapter;

    /**
     * Hammer type passed to fetchEggGifts. It is read from the arguments and is 0 when absent.
     */
    public int hammerType;

    /**
     * A null value selects the server-loading mode in onCreateDialog.
     */
    public List<ConfigBean.GiftBean> giftList;

    /**
     * A null list is allowed and leads to the server path. Both values travel in the arguments
     * Bundle, so they are restored when the fragment is recreated.
     */
    public static GiftResultDialog newInstance(ArrayList<ConfigBean.GiftBean> list, int hammerType) {
        GiftResultDialog dialog = new GiftResultDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", list);
        bundle.putInt("hammerType", hammerType);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = requireArguments();
        giftList = arguments.getParcelableArrayList("list");
        hammerType = arguments.getInt("hammerType");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base dialog is not used. An AlertDialog wrapping the inflated view is returned
        // instead.
        super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.app_dialog_room_games_golden_eggs_carsh_result, null);
        giftRecyclerView = view.findViewById(R.id.rv_gift_result);
        titleText = view.findViewById(R.id.tv_title);
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);
        giftRecyclerView.setLayoutManager(layoutManager);
        // Row fields: title holds the gift icon, subtitle the name and ratio the weight. The
        // enabled flag marks a passed-in gift as opposed to a fetched one.
        giftAdapter = new BaseQuickAdapter<HallState, BaseViewHolder>(R.layout.app_item_find_gift) {
            @Override
            public void convert(BaseViewHolder holder, HallState item) {
                GlideHelper.getInstance().loadWithPlaceholder(getContext(), item.getTitle(), (ImageView) holder.getView(R.id.iv_gift), 0, null);
                holder.setText(R.id.tv_gift_name, item.getSubtitle());
                // Passed-in gifts show the image alone, with the number, price and name all
                // hidden.
                if (item.isEnabled()) {
                    holder.setGone(R.id.tv_gift_num, true);
                    holder.setGone(R.id.tv_gift_price, true);
                    holder.setGone(R.id.tv_gift_name, true);
                    holder.getView(R.id.iv_gift).setSelected(false);
                } else {
                    // Fetched gifts show the weight truncated to an int, so a ratio of 12.7
                    // displays as 12. The name stays visible and the number is hidden.
                    holder.setText(R.id.tv_gift_price, String.valueOf((int) item.getRatio()));
                    holder.setVisible(R.id.tv_gift_price, true);
                    holder.setGone(R.id.tv_gift_num, true);
                    holder.setGone(R.id.tv_gift_name, false);
                    holder.getView(R.id.iv_gift).setSelected(false);
                }
            }
        };
        // The adapter must exist before this branch, since both paths call setList on it. The
        // server path also replaces the title text.
        if (giftList != null) {
            showPassedGifts();
        } else {
            titleText.setText(R.string.app_room_games_eggs_gift_rewards);
            loadGiftsFromServer();
        }
        giftRecyclerView.setAdapter(giftAdapter);
        return new AlertDialog.Builder(requireActivity()).setView(view).create();
    }

    /**
     * Fills the grid synchronously, one row per gift in list order, before the dialog is shown. An
     * empty list leaves the grid empty.
     */
    public final void showPassedGifts() {
        List<HallState> list = new ArrayList<>();
        for (int i = 0; i < giftList.size(); i++) {
            HallState state = new HallState();
            state.setEnabled(true);
            state.setUpdatedAt(giftList.get(i).getGiftId());
            state.setTitle(giftList.get(i).getIcon());
            state.setSubtitle(giftList.get(i).getName());
            list.add(state);
        }
        giftAdapter.setList(list);
    }

    /**
     * Results are delivered on the main thread, so adapter updates happen there. The subscription
     * is disposed at ON_DESTROY, so fillGiftAdapter is not called after the fragment is destroyed.
     * Errors go to the ErrorConsumer obtained from ServiceLocator.
     */
    public final void loadGiftsFromServer() {
        RoomManager.getInstance().fetchEggGifts(hammerType)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::fillGiftAdapter, ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::handleError);
    }

    /**
     * Each GiftWeight becomes one row in the same order, marked not enabled so that convert shows
     * its weight.
     */
    private void fillGiftAdapter(List<GiftWeight> list) throws Exception {
        List<HallState> list2 = new ArrayList<>();
        for (GiftWeight giftWeight : list) {
            HallState state = new HallState();
            state.setRatio(giftWeight.getWeight());
            state.setEnabled(false);
            state.setTitle(giftWeight.getGift().getIcon());
            state.setSubtitle(giftWeight.getGift().getName());
            list2.add(state);
        }
        giftAdapter.setList(list2);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog must exist at this point, otherwise requireNonNull throws.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        // Removes the default window background so that only the inflated layout is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        if (null != params) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The window gets a fixed width of 305.5dp converted to pixels and a height that wraps
            // its content. It is centered and dims nothing behind it.
            params.width = DensityUtils.dp2px(305.5f);
            params.dimAmount = 0f;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

}
