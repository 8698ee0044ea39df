/*
 * Shows a bottom-anchored dialog with a horizontal, pageable list of room treasure boxes, which
 * can be filtered into four views, and lets the user open a box or see who sent it. Each load
 * method asks RoomManager for a page of 20 and passes it to onBoxesLoaded. That method replaces or
 * appends rows depending on whether pageCursor is null, then stores the next cursor, while
 * doFinally stops the refresh or load-more spinner. boxType, set from the type popup, decides
 * which fetch the pull-to-refresh and load-more callbacks repeat. Opening a box checks the cached
 * coin balance, calls fetchOpenBox, writes the prize into the record, then fetches the current
 * user as receiver before rebinding the row.
 */
package com.evdarex.sliao.ui.room.games.box;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beans.GiftRecord2;
import app.beans.GiftRecordHolder;
import app.beans.GiftStack;
import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.TextEllipsis;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.RoomManager;
import app.voice.model.Snapshot;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.account.beans.CoinNumBean;
import com.evdarex.datacenter.proxy.beans.SelfInfo;
import com.evdarex.sliao.util.KeywordHighlighter;
import com.evdarex.sliao.util.TouchAreaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import neg0.CountFormatter;
import schedulers.SchedulerProvider;

public class TreasureBoxDialog extends DialogFragment {

    public Button selectTypeButton;
    public ImageView explainIcon;
    public RecyclerView boxList;
    public Button encapsulationButton;
    public SmartRefreshHorizontal refreshLayout;

    /**
     * Selects the list view: 0 all boxes, 1 openable boxes, 2 boxes the user created, 3 boxes the
     * user opened; any other value makes refresh and load-more do nothing.
     */
    public int boxType = 0;
    public BaseQuickAdapter<GiftRecordHolder, BaseViewHolder> boxAdapter;
    /**
     * Stays null until loadCoinNum succeeds, and while null, onBoxItemClick skips the price check
     * and sends the open request anyway.
     */
    public Long coinBalance;
    /**
     * Holds the record id of the last item in the last full page, or null; onBoxesLoaded replaces
     * the list when it is null and appends otherwise, so every first-page load must clear it
     * first.
     */
    public Long pageCursor;
    /**
     * Filled again on each onAttach; every dialog event is sent to all entries in insertion order.
     */
    public final List<BoxDialogListener> listeners = new ArrayList<>();
    public RoomBoxSelectPopup boxTypePopup;
    /**
     * Keeps the last snapshot passed to onUserSelected; it is replaced on each such click.
     */
    public Snapshot winnerInfo;
    /**
     * Receives the dialog's outgoing events; onAttach chooses whether the host activity or every
     * matching fragment implements it.
     */
    public interface BoxDialogListener{
        void onBoxPriceExceeded();

        void onUserSelected(Snapshot info);

        void onOpenAll();

        void onEncapsulate();
    }
    /**
     * The stored flag is read back in onAttach, so it survives fragment re-creation through the
     * arguments bundle rather than a field.
     */
    public static TreasureBoxDialog newInstance(boolean isActivity) {
        TreasureBoxDialog fragment = new TreasureBoxDialog();

        // 用 Bundle 传参
        Bundle args = new Bundle();
        args.putBoolean("is_activity", isActivity);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Requests one page of 20 from all boxes; a null cursor means the first page, and doFinally
     * uses the same cursor to decide which spinner to stop on success, error or disposal.
     */
    public final void loadAllBoxes(Long cursor) {
        RoomManager.getInstance().fetchBoxList(cursor, 20)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(() -> updateAllBoxesRefresh(cursor))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onBoxesLoaded, ServiceLocator.get(ErrorConsumer.class)::handle);
    }

    /**
     * A null cursor marks a pull-to-refresh, so only that indicator is ended; any other value ends
     * load-more.
     */
    private void updateAllBoxesRefresh(Long cursor) throws Exception {
        if (cursor == null)
            refreshLayout.finishRefresh();
        else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Same paging contract as loadAllBoxes, but against the openable-box source used for boxType
     * 1.
     */
    public final void loadUnopenedBoxes(Long cursor) {
        RoomManager.getInstance().fetchOpenableBoxes(cursor, 20)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(() -> updateUnopenedRefresh(cursor))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(TreasureBoxDialog.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onBoxesLoaded, ServiceLocator.get(ErrorConsumer.class)::handle);
    }

    private void updateUnopenedRefresh(Long cursor) throws Exception {
        if (cursor == null)
            refreshLayout.finishRefresh();
        else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Runs after a successful open to fetch the current user; the row is rebound only once that
     * user arrives, so the opened card can show the receiver's name.
     */
    public final void openBox(int position, GiftRecordHolder recordHolder) {
        SelfRepository.getInstance().loadMyOpened()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(selfUserInfo -> {
                    assignBoxUser(recordHolder, position, selfUserInfo);
                }, ServiceLocator.get(ErrorConsumer.class)::handle);
    }

    /**
     * Sets the current user as receiver and rebinds the row at position; the level-1 branch of
     * convert reads the receiver's nickname, so this has to happen before the row is redrawn as
     * opened.
     */
    private void assignBoxUser(GiftRecordHolder recordHolder, int position, TUser selfUserInfo) throws Exception {
        GiftRecord2 giftRecord2 = recordHolder.getRecord();
        giftRecord2.setReceiver(selfUserInfo);
        recordHolder.setRecord(giftRecord2);
        boxAdapter.setData(position, recordHolder);
    }

    /**
     * Same paging contract, against the source of boxes the user created, used for boxType 2.
     */
    public final void loadGotBoxes(Long cursor) {
        RoomManager.getInstance().fetchMyCreatedBoxes(cursor, 20)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(() -> updateGotBoxesRefresh(cursor))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(TreasureBoxDialog.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onBoxesLoaded, ServiceLocator.get(ErrorConsumer.class)::handle);
    }

    private void updateGotBoxesRefresh(Long cursor) throws Exception {
        if (cursor == null)
            refreshLayout.finishRefresh();
        else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Same paging contract, against the source of boxes the user opened, used for boxType 3.
     */
    public final void loadOpenedBoxes(Long cursor) {
        RoomManager.getInstance().fetchMyOpenedBoxes(cursor, 20)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(() -> updateOpenedBoxesRefresh(cursor))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(TreasureBoxDialog.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onBoxesLoaded, ServiceLocator.get(ErrorConsumer.class)::handle);
    }

    private void updateOpenedBoxesRefresh(Long cursor) throws Exception {
        if (cursor == null)
            refreshLayout.finishRefresh();
        else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Reads the balance with argument 1 and stores it in coinBalance; subscribed on the io
     * scheduler without a main-thread hop, so only a field is touched.
     */
    public final void loadCoinNum() {
        SelfRepository.getInstance().getCoinNum(1)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onCoinNumLoaded, ServiceLocator.get(ErrorConsumer.class)::handle);
    }

    private void onCoinNumLoaded(CoinNumBean coinNumBean) throws Exception {
        this.coinBalance = coinNumBean.getNum();
    }

    /**
     * A positive quantity counts as a win: the gift and count are written into the record and the
     * level is set to 1, which is the opened state in convert. A quantity of zero or less shows
     * the failure message and leaves the row unchanged.
     */
    private void onOpenBoxResult(GiftRecordHolder recordHolder, int position, GiftStack x) throws Exception {
        if (x.getQuantity() > 0) {
            GiftRecord2 giftRecord2 = recordHolder.getRecord();
            giftRecord2.setGift(x.getGift());
            giftRecord2.setCount(x.getQuantity());
            giftRecord2.setLevel(1);
            recordHolder.setRecord(giftRecord2);
            // The row is not rebound here; openBox rebinds it after the receiver is attached.
            openBox(position, recordHolder);
            ServiceLocator.get(ErrorConsumer.class).showMessage(CountFormatter.formatLocalized(getString(R.string.app_room_dialog_game_box_open_obtain), x.getGift().getName()));
        } else {
            ServiceLocator.get(ErrorConsumer.class).showMessageRes(R.string.app_room_dialog_game_box_open_fail);
        }
    }

    /**
     * After an error the cursor is cleared and the first page of the view selected by boxType is
     * reloaded.
     */
    private void onOpenBoxError(Throwable e) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).handle(e);
        pageCursor = null;
        onRefreshLoad(refreshLayout);
    }

    /**
     * Reloads the first page of all boxes without changing boxType, so the popup label and later
     * load-more keep following the previous selection.
     */
    public void refreshBoxes() {
        pageCursor = null;
        loadAllBoxes(null);
    }

    /**
     * The holder and position travel with the request so the result can update that same row;
     * errors go to onOpenBoxError, which reloads the current view.
     */
    public final void requestOpenBox(long recordId, int position, GiftRecordHolder giftRecordHolder) {
        RoomManager.getInstance()
                .fetchOpenBox(recordId)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(x -> {
                    onOpenBoxResult(giftRecordHolder, position, x);
                }, throwable -> {
                    onOpenBoxError(throwable);
                });
    }

    /**
     * Called for every load method. Example: a first page of 20 replaces the list and stores item
     * 19's id; the next page of 7 is appended, marks no more data and leaves the cursor unchanged.
     */
    public final void onBoxesLoaded(List<GiftRecordHolder> giftRecordHolders) {
        if (pageCursor == null) {
            boxAdapter.setList(giftRecordHolders);
        } else {
            boxAdapter.addData(giftRecordHolders);
        }
        // a full page of 20 means more may follow; its last record is the next cursor
        if (giftRecordHolders.size() < 20) {
            refreshLayout.setNoMoreData(true);
        } else {
            refreshLayout.setNoMoreData(false);
            // Index 19 is the last item of a full page; the cursor only moves when a full page
            // arrives.
            pageCursor = giftRecordHolders.get(19).getRecordId();
        }
    }

    /**
     * Tapping the card itself tries to open it. For example, with an amount of 500 and a balance
     * of 300, listeners get onBoxPriceExceeded and no request is sent.
     */
    private void onBoxItemClick(BaseQuickAdapter adapter, View view, int position) {
        GiftRecordHolder recordHolder = (GiftRecordHolder) adapter.getItem(position);
        if (coinBalance != null && recordHolder.getRecord().getAmount() > coinBalance) {
            for (BoxDialogListener listener : listeners) {
                listener.onBoxPriceExceeded();
            }
            return;
        }
        requestOpenBox(recordHolder.getRecordId(), position, recordHolder);
    }

    /**
     * Fires for the rl_open_box child. An unopened box (level 0) sent by someone else flips the
     * card, as long as the current user is known. Every other case, including the user's own box,
     * an opened box or an unknown current user, sends a snapshot to the listeners.
     */
    private void onBoxUserClick(BaseQuickAdapter adapter, View view, int position) {
        GiftRecordHolder recordHolder = (GiftRecordHolder) adapter.getItem(position);
        SelfInfo.SelfUserInfo selfUser = SelfRepository.getInstance().getSelfInfo();
        if (recordHolder.getRecord().getLevel() == 0 && selfUser != null && selfUser.getUserId() != recordHolder.getRecord().getSender().getUserId()) {
            toggleBoxCard(view);
        } else {
            // The snapshot is filled from the record id, the sender's nickname, portrait and user
            // id, and the gift name, in the setters shown.
            winnerInfo = new Snapshot();
            winnerInfo.setTimestamp(recordHolder.getRecordId());
            winnerInfo.setNickname(recordHolder.getRecord().getSender().getNickName());
            winnerInfo.setLocation(recordHolder.getRecord().getSender().getPortrait());
            winnerInfo.setSequence(recordHolder.getRecord().getSender().getUserId());
            winnerInfo.setAvatar( recordHolder.getRecord().getGift().getName());
            for (BoxDialogListener listener : listeners) {
                listener.onUserSelected(winnerInfo);
            }
        }
    }

    /**
     * Pull-to-refresh handler and error recovery path; it clears the cursor before loading so
     * onBoxesLoaded replaces the list instead of appending.
     */
    private void onRefreshLoad(RefreshLayout refreshEvent){
        pageCursor = null;
        switch (boxType) {
            case 1:
                loadUnopenedBoxes(null);
                break;

            case 2:
                loadGotBoxes(null);
                break;

            case 3:
                loadOpenedBoxes(null);
                break;

            case 0:
                loadAllBoxes(null);
                break;
        }
    }

    /**
     * Reuses pageCursor from the last full page; it is not cleared here, so the result is
     * appended.
     */
    private void onLoadMoreBoxes(RefreshLayout refreshEvent){
        switch (boxType) {
            case 1:
                loadUnopenedBoxes(pageCursor);
                break;

            case 2:
                loadGotBoxes(pageCursor);
                break;

            case 3:
                loadOpenedBoxes(pageCursor);
                break;

            case 0:
                loadAllBoxes(pageCursor);
                break;
        }
    }
    /**
     * Rebuilds listeners on every attach, so re-attaching does not leave duplicate or stale
     * entries. In activity mode a host that does not implement the interface fails with a
     * ClassCastException carrying a descriptive message. Otherwise every fragment currently in the
     * activity's support fragment manager that implements it is added.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        boolean isActivity = requireArguments().getBoolean("is_activity");
        if (isActivity) {
            try{
                listeners.clear();
                BoxDialogListener listener = (BoxDialogListener) context;
                listeners.add(listener);
            }catch (ClassCastException e){
                throw new ClassCastException(context + " must implement RoomBoxDialogListener");
            }
        } else {
            // Only fragments present at attach time are collected; fragments added later receive
            // no events.
            List<Fragment> fragmentList =
                    requireActivity().getSupportFragmentManager().getFragments();
            listeners.clear();
            for (Fragment fragment : fragmentList) {
                if(fragment instanceof BoxDialogListener){
                    BoxDialogListener listener = (BoxDialogListener) fragment;
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * Builds the view, wires clicks and paging, creates the adapter and starts the first all-boxes
     * load before returning an AlertDialog that hosts the view.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        @SuppressLint("InflateParams") View view = View.inflate(getContext(), R.layout.app_dialog_room_games_treasure_box, null);
        selectTypeButton = view.findViewById(R.id.btn_select_box_type);
        explainIcon = view.findViewById(R.id.iv_box_explain);
        boxList = view.findViewById(R.id.rv_box);
        encapsulationButton = view.findViewById(R.id.btn_encapsulation);
        refreshLayout = view.findViewById(R.id.srl_refresh);
        // Widens the tappable area of the type button by the given amount without changing its
        // layout.
        TouchAreaUtils.expandTouchArea(selectTypeButton, 10);
        selectTypeButton.setOnClickListener(this::onSelectTypeClick);
        explainIcon.setOnClickListener(this::onBoxTypeClick);
        encapsulationButton.setOnClickListener(this::onEncapsulateClick);
        refreshLayout.setOnRefreshListener(this::onRefreshLoad);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreBoxes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        boxList.setLayoutManager(linearLayoutManager);
        (boxAdapter = new BaseQuickAdapter<GiftRecordHolder, BaseViewHolder>(R.layout.app_item_room_games_box) {
            @Override
            public void convert(BaseViewHolder holder, GiftRecordHolder giftRecordHolder) {
                // Resets the gift icon before the level switch, so a recycled view never keeps
                // another record's icon; only level 1 replaces it afterwards.
                GlideHelper.getInstance().loadResource(requireContext(), 0, holder.getView(R.id.iv_gift_icon), null);
                switch (giftRecordHolder.getRecord().getLevel()) {
                    case 0:
                        holder.setTextColor(R.id.tv_box_state, Color.parseColor("#25FFE3"));
                        holder.setText(R.id.tv_box_state, CountFormatter.formatLocalized(getString(R.string.app_room_dialog_box_open_man_num), giftRecordHolder.getRecord().getStatus()));
                        holder.setText(R.id.tv_gift_name_num, CountFormatter.formatLocalized(getString(R.string.app_room_dialog_box_gift_name_num), giftRecordHolder.getRecord().getGift().getName(), giftRecordHolder.getRecord().getCount()));
                        holder.setText(R.id.tv_use_gift, CountFormatter.formatLocalized(getString(R.string.app_room_dialog_box_open_use_gift), giftRecordHolder.getRecord().getGift().getName()));
                        // The amount is cast to int for display, so any fractional part is
                        // dropped.
                        holder.setText(R.id.tv_open_price, String.valueOf((int) giftRecordHolder.getRecord().getAmount()));
                        break;

                    case 1:
                        holder.setTextColor(R.id.tv_box_state, Color.parseColor("#EEEEEE"));
                        // Names are shortened to 5 characters plus an ellipsis, and the same
                        // shortened string is passed to the highlighter so it matches the text
                        // inside fullText.
                        String userName = TextEllipsis.ellipsize(giftRecordHolder.getRecord().getReceiver().getNickName(), 5, "…");
                        String fullText = CountFormatter.formatLocalized(getString(R.string.app_room_dialog_box_gift_get_user), userName);
                        holder.setText(R.id.tv_box_state, KeywordHighlighter.highlightKeyword(fullText, userName, Color.parseColor("#25FFE3")));
                        holder.setText(R.id.tv_gift_name_num, CountFormatter.formatLocalized(getString(R.string.app_room_dialog_box_gift_get), giftRecordHolder.getRecord().getGift().getName(), giftRecordHolder.getRecord().getCount()));
                        GlideHelper.getInstance().loadWithPlaceholder(requireContext(), giftRecordHolder.getRecord().getGift().getIcon(), holder.getView(R.id.iv_gift_icon), 0, null);
                        break;

                    case 2:
                        holder.setText(R.id.tv_box_state, R.string.app_room_dialog_box_open_no);
                        holder.setTextColor(R.id.tv_box_state, Color.parseColor("#ffffe825"));
                        holder.setText(R.id.tv_gift_name_num, CountFormatter.formatLocalized(getString(R.string.app_room_dialog_box_gift_name_num), giftRecordHolder.getRecord().getGift().getName(), giftRecordHolder.getRecord().getCount()));
                        break;

                }
                GlideHelper.getInstance().loadImage(requireContext(), giftRecordHolder.getRecord().getSender().getPortrait(), holder.getView(R.id.iv_user_avatar), null);
                holder.setText(R.id.tv_user_name, TextEllipsis.ellipsize(giftRecordHolder.getRecord().getSender().getNickName(), 5, "…"));
                // Views are recycled, so the flip state that toggleBoxCard leaves behind is reset
                // on every bind: normal face shown, open face hidden, flag unselected.
                holder.setGone(R.id.ll_normal, false);
                holder.setGone(R.id.ll_open_box, true);
                holder.getView(R.id.rl_open_box).setSelected(false);
                holder.setGone(R.id.tv_box_open, giftRecordHolder.getRecord().getLevel() == 1); // an opened box can't be opened again
            }

        }).addChildClickViewIds(R.id.rl_open_box);
        // Card taps go to the open flow, and taps on the registered rl_open_box child go to
        // onBoxUserClick.
        boxAdapter.setOnItemClickListener(this::onBoxItemClick);
        boxAdapter.setOnItemChildClickListener(this::onBoxUserClick);
        boxList.setAdapter(boxAdapter);
        //设置默认的类型
        loadAllBoxes(null);
        // The cursor is cleared right after the first request starts, so that result is handled as
        // a first page and replaces the list.
        pageCursor = null;
        return new AlertDialog.Builder(requireActivity())
                .setView(view)
                .create();
    }

    /**
     * The type button forwards to listeners as onOpenAll.
     */
    public void onSelectTypeClick(View view) {
        notifyOpenAll(view);
    }

    /**
     * The explain icon is the view that opens the box-type popup.
     */
    public void onBoxTypeClick(View view) {
        handleSelectTypeClick(view);
    }

    /**
     * Forwards to every listener as onEncapsulate.
     */
    public void onEncapsulateClick(View view) {
        notifyEncapsulate(view);
    }

    private void handleSelectTypeClick(View view){
        showBoxTypePopup();
    }

    /**
     * Every selection below clears the cursor because it loads a first page. The popup is built
     * once and reused.
     */
    public final void showBoxTypePopup() {
        if (boxTypePopup == null) {
            boxTypePopup = new RoomBoxSelectPopup(this);
            boxTypePopup.setListener(new RoomBoxSelectPopup.SelectListener() {
                @Override
                public void onSelectMyCreate(@StringRes int typeNameRes) {
                    selectTypeButton.setText(typeNameRes);
                    pageCursor = null;
                    loadGotBoxes(null);
                    // boxType must match the loaded view, because later refresh and load-more pick
                    // their fetch from it.
                    boxType = 2;
                }

                @Override
                public void onSelectMyTryOpen(@StringRes int typeNameRes) {
                    selectTypeButton.setText(typeNameRes);
                    pageCursor = null;
                    loadOpenedBoxes(null);
                    boxType = 3;
                }

                @Override
                public void onSelectCanOpen(@StringRes int typeNameRes) {
                    selectTypeButton.setText(typeNameRes);
                    pageCursor = null;
                    loadUnopenedBoxes(null);
                    boxType = 1;
                }

                @Override
                public void onSelectAll(@StringRes int typeNameRes) {
                    selectTypeButton.setText(typeNameRes);
                    boxType = 0;
                    pageCursor = null;
                    loadAllBoxes(null);
                }
            });
            // Width, height and offsets are set only when the popup is first built, and the same
            // settings are reused on later shows.
            boxTypePopup.setWidth(80);
            boxTypePopup.setXOffset(DensityUtils.dp2px(0f));
            boxTypePopup.setYOffset(DensityUtils.dp2px(0f));
            boxTypePopup.setFocusable(false)
                    .setHeight(80)
                    .setOutsideTouchable(false).setAnimationStyle(0);
        }
        boxTypePopup.showAsDropDown(selectTypeButton);
    }

    private void notifyEncapsulate(View view) {
        for (BoxDialogListener listener : listeners) {
            listener.onEncapsulate();
        }
    }

    private void notifyOpenAll(View view) {
        for (BoxDialogListener listener : listeners) {
            listener.onOpenAll();
        }
    }

    /**
     * Reloads the balance each time the dialog resumes, so the price check in onBoxItemClick uses
     * a recent value.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCoinNum();
    }

    /**
     * Styles the window after it exists: transparent background, full width, wrap-content height,
     * pinned to the bottom, no dimming. requireNonNull fails if no dialog has been created.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0f;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }


    /**
     * Flips a card in two animations, with the view's selected flag recording which face is
     * showing. Starting unselected: the normal face is hidden, the exit animation plays, then the
     * enter animation, and at its end the open face is shown and the flag set. The next tap shows
     * the normal face first and at the end hides the open face and clears the flag.
     */
    public final void toggleBoxCard(View view) {
        LinearLayout llNormal = view.findViewById(R.id.ll_normal);
        LinearLayout llOpenBox = view.findViewById(R.id.ll_open_box);
        Animation cardScroll = AnimationUtils.loadAnimation(getContext(), R.anim.app_gifi_card_scroll_exit);
        cardScroll.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation cardScroll = AnimationUtils.loadAnimation(getContext(), R.anim.app_gifi_card_scroll_enter);
                cardScroll.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The flag is read only after both animations finish, so the pre-animation
                        // visibility step and this final step see the same state.
                        if (view.isSelected()) {
                            llOpenBox.setVisibility(View.GONE);
                            view.setSelected(false);
                        } else {
                            llOpenBox.setVisibility(View.VISIBLE);
                            view.setSelected(true);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(cardScroll);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Picks the normal face's visibility from the flag before the flip starts; the open face
        // changes only when the enter animation ends.
        if (view.isSelected()) {
            llNormal.setVisibility(View.VISIBLE);
        } else {
            llNormal.setVisibility(View.GONE);
        }
        view.startAnimation(cardScroll);
    }

}
