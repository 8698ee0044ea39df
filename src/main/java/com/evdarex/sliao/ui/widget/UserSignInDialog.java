/*
 * Shows a seven-slot daily sign-in grid. When the views are built it loads the user's sign-in
 * state through UserListBuilder, and it posts a sign-in request when today's slot or the button is
 * tapped. The loaded page sets signedToday and signedDay. The adapter's convert, the click
 * handlers and the success handler all read these two fields to decide which slot is today's and
 * how each slot is styled. A successful sign-in marks that slot, locks the button, dismisses the
 * dialog and then calls OnSignedListener with the slot's title. Pending requests live in one
 * CompositeDisposable that onStop clears.
 */
package com.evdarex.sliao.ui.widget;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import response.ApiResponse;
import app.beans.ItemPage;
import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.SpanTextBuilder;
import app.peltelor.repository.UserListBuilder;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

import errors.ErrorConsumer;
import locator.ServiceLocator;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * 用户签到框*/
public class UserSignInDialog extends BaseDialog {
    public TextView signDayText;//签到天数
    public RecyclerView signDayRecycler;//签到天数列表
    public Button signButton;//签到按钮
    public Button moreButton;//更多
    public ImageView closeButton;//关闭按钮
    public BaseQuickAdapter<ItemPage.PageItem, BaseViewHolder> dayAdapter;//签到天数适配器
    /**
     * Read from the loaded page's isLoading flag. When true, today's slot gets the plain style,
     * taps on it are ignored and the button is locked.
     */
    public boolean signedToday = false;//签过到了
    /**
     * Count from the loaded page, used as the zero-based index of today's slot: with 3 days done,
     * slot index 3 (labelled day 4) is the one to claim.
     */
    public int signedDay;//签过到的天数
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set while a sign-in request is in flight so repeated taps post only one request. It is
     * cleared on failure or in onStop, but not on success, because the dialog is dismissed then.
     */
    private boolean signingIn = false;
    public OnSignedListener signedListener;
    public UserSignInDialog(Activity activity) {
        super(activity);
    }
    /**
     * Receives the title of the claimed slot, after the dialog has been dismissed.
     */
    public interface OnSignedListener {
        void onSigned(String title);
    }
    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_user_sign_in;
    }

    /**
     * Builds the views, adapter and grid, then starts loading sign-in state; the view and adapter
     * fields stay null until this runs.
     */
    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        signDayText = findViewById(R.id.tv_sign_day);
        signDayRecycler = findViewById(R.id.rv_sign_day);
        signButton = findViewById(R.id.btn_sign);
        moreButton = findViewById(R.id.btn_more);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this::onCancelClick);
        dayAdapter = new BaseQuickAdapter<ItemPage.PageItem, BaseViewHolder>(R.layout.app_item_user_sign_in) {
            @Override
            public void convert(BaseViewHolder holder, ItemPage.PageItem item) {
                int position = holder.getBindingAdapterPosition();
                // The gift background shows only on the claimable slot, where position equals
                // signedDay and today is not yet signed.
                holder.setGone(R.id.iv_gift_bg, position != signedDay || signedToday);
                // Future slots, and today's slot once signed, get the plain style with dark text;
                // earlier slots and the claimable slot get the highlighted style with white text.
                // With signedDay 3 and signedToday false, positions 0 to 3 are highlighted and 4
                // to 6 are plain; with signedToday true, position 3 turns plain.
                if (position >= signedDay && (position != signedDay || signedToday)) {
                    holder.setBackgroundResource(R.id.tv_day, R.mipmap.app_user_sign_item_top_bg);
                    holder.setBackgroundResource(R.id.cl_root, R.drawable.app_solid_ffefefef_corners_7dp);
                    holder.setTextColor(R.id.tv_reward_context, 0xFF525252);
                } else {
                    holder.setBackgroundResource(R.id.tv_day, R.mipmap.app_user_sign_item_top_bg2);
                    holder.setBackgroundResource(R.id.cl_root, R.mipmap.app_user_sign_item_bg);
                    holder.setTextColor(R.id.tv_reward_context, 0xFFFFFFFF);
                }
                holder.setText(R.id.tv_reward_context, item.getTitle());
                holder.setText(R.id.tv_day, String.valueOf(position + 1));
                // Level picks the icon source. Level 0 falls back to a bundled diamond image when
                // subtitle is empty. Levels 1 and 2 always load subtitle through GlideHelper,
                // levels 3 to 5 load it only when non-empty, and any other level loads nothing.
                switch (item.getLevel()) {
                    case 0:
                        if (TextUtils.isEmpty(item.getSubtitle())) {
                            GlideHelper.getInstance().loadResource(getContext(), R.mipmap.app_mine_recharge_big_diamond2, holder.getView(R.id.iv_gift), null);
                        } else {
                            GlideHelper.getInstance().loadWithPlaceholder(getContext(), item.getSubtitle(), holder.getView(R.id.iv_gift), 0, null);
                        }
                        break;
                    case 1:
                    case 2:
                        GlideHelper.getInstance().loadWithPlaceholder(getContext(), item.getSubtitle(), holder.getView(R.id.iv_gift), 0, null);
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(item.getSubtitle())) {
                            GlideHelper.getInstance().loadWithPlaceholder(getContext(), item.getSubtitle(), holder.getView(R.id.iv_gift), 0, null);
                        }
                        break;
                    case 4:
                        if (!TextUtils.isEmpty(item.getSubtitle())) {
                            GlideHelper.getInstance().loadWithPlaceholder(getContext(), item.getSubtitle(), holder.getView(R.id.iv_gift), 0, null);
                        }
                        break;
                    case 5:
                        if (!TextUtils.isEmpty(item.getSubtitle())) {
                            GlideHelper.getInstance().loadWithPlaceholder(getContext(), item.getSubtitle(), holder.getView(R.id.iv_gift), 0, null);
                        }
                        break;
                    default:
                        break;
                }
                // The signed marker appears only on items flagged selected, which onSignSuccess
                // sets on the claimed slot.
                holder.setGone(R.id.vw_signed_in2, !item.isSelected());
            }
        };
        //第5项和第7项的左右间距不同于其他项
        signDayRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Offsets pair with the span sizes below: the wide slots 4 and 6 get 38.5dp on
                // their outer side, and the rest get 3.33dp on each side.
                int position = parent.getChildAdapterPosition(view);
                if (position == 4) {
                    outRect.left = DensityUtils.dp(38.5f);
                } else if (position == 6) {
                    outRect.right = DensityUtils.dp(38.5f);
                    outRect.left = DensityUtils.dp(3.5f);
                } else {
                    outRect.left = DensityUtils.dp(3.33f);
                    outRect.right = DensityUtils.dp(3.33f);
                }
            }
        });
        dayAdapter.setOnItemClickListener(this::onDayClick);//点击签到
        //隐藏签到按钮
        signButton.setVisibility(View.GONE);
        // The button stays hidden from the line above until onSignInfoLoaded shows it, so it
        // cannot be tapped before signedDay is known.
        signButton.setOnClickListener(this::onSignClick);
        moreButton.setOnClickListener(this::onDismissClick);
        // 24 spans let slots 0 to 3 take 6 each, four to a row, while slots 4, 5 and 6 take 9, 6
        // and 9 to fill a second row of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 24);
        //第5项和第7项占9格，其余占6格
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 4 || position == 6) {
                    return 9;
                }
                return 6;
            }
        });
        signDayRecycler.setLayoutManager(gridLayoutManager);
        signDayRecycler.setAdapter(dayAdapter);
        // The load starts only after the adapter is attached, since onSignInfoLoaded writes into
        // it.
        loadSignInfo();
    }
    //加载签到信息
    public final void loadSignInfo() {
        // The result is delivered on the main thread because the handler touches views. Errors go
        // to the shared ErrorConsumer and leave the button hidden.
        disposables.add(UserListBuilder.getInstance().getActivityList().observeOn(SchedulerProvider.mainThread())
                .subscribe(this::onSignInfoLoaded, ServiceLocator.get(ErrorConsumer.class)::accept));
    }

    //签到信息获取成功
    private void onSignInfoLoaded(ItemPage data) throws Exception {
        signedToday = data.isLoading();
        // setNewData only schedules a rebind, which runs on a later layout pass, so signedDay
        // assigned right after it is in place when convert reads it.
        dayAdapter.setNewData(data.getItems());
        signedDay = data.getCount();
        // Renders the count and the day label in separate styles, followed by the continuation
        // text.
        SpanTextBuilder.of(signDayText)
                .append(String.valueOf(signedDay)).style(31, true)
                .end()
                .append(getContext().getString(R.string.app_main_dialog_sign_in_day)).style(20, true)
                .append(getContext().getString(R.string.app_main_dialog_sign_in_cont))
                .end()
                .build();
        // Only the signed state changes the button; otherwise it keeps its look from the layout as
        // the active sign-in button.
        if (signedToday) {
            signButton.setEnabled(false);
            signButton.setText(R.string.app_main_dialog_sign_in_already);
            signButton.setBackgroundResource(R.drawable.app_solid_ffd6d6d6_corners_25dp);
        }
        signButton.setVisibility(View.VISIBLE);
    }

    //点击签到项
    public void onDayClick(BaseQuickAdapter adapter, View view, int position) {
        // Only today's unclaimed slot triggers a sign-in; taps on any other slot do nothing.
        if (position == signedDay && !signedToday) {
            signIn(dayAdapter.getItem(position).getTitle());
        }
    }

    //签到按钮点击
    public void onSignClick(View view) {
        if (signedToday) {
            return;
        }
        // Claims the slot at index signedDay, the same slot a tap on the grid would claim.
        signIn(dayAdapter.getItem(signedDay).getTitle());
    }

    //签到成功、更新签到状态
    private void onSignSuccess(String title, ApiResponse result) throws Exception {
        // Runs on the main thread; title is the value captured when signIn was called.
        signedToday = true;
        ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_main_dialog_sign_in_successful);
        signButton.setBackgroundResource(R.drawable.app_solid_ffd6d6d6_corners_25dp);
        signButton.setText(R.string.app_main_dialog_sign_in_already);
        signButton.setEnabled(false);
        // Flags the claimed slot and rebinds only that row so its signed marker appears. Dropping
        // the item click listener stops any slot from starting another request.
        dayAdapter.getItem(signedDay).setSelected(true);
        dayAdapter.setOnItemClickListener(null);
        dayAdapter.notifyItemChanged(signedDay);
        // signedDay is not incremented, so the new total is shown as signedDay + 1; with signedDay
        // 2 the text reads 3.
        SpanTextBuilder.of(signDayText)
                .append(String.valueOf(signedDay + 1)).style(31, true)
                .end()
                .append(getContext().getString(R.string.app_main_dialog_sign_in_day)).style(20, true)
                .append(getContext().getString(R.string.app_main_dialog_sign_in_cont))
                .end()
                .build();
        // Dismisses before notifying, so the listener runs after this dialog is closed.
        dismiss();
        signedListener.onSigned(title);
    }

    public void onDismissClick(View view) {
        dismiss();
    }

    /**
     * cancel, unlike the dismiss in onDismissClick, also fires any cancel listener set on the
     * dialog.
     */
    public void onCancelClick(View view) {
        cancel();
    }

    //设置签到成功回调
    public void setOnSignedListener(OnSignedListener listener) {
        this.signedListener = listener;
    }

    //调接口签到
    public final void signIn(String title) {
        // Drops the call while a request is still pending.
        if (signingIn) {
            return;
        }
        signingIn = true;
        disposables.add(UserListBuilder.getInstance().fetchSignIn().observeOn(SchedulerProvider.mainThread())
                .subscribe(it -> onSignSuccess(title, it), e -> {
                    signingIn = false;
                    ServiceLocator.get(ErrorConsumer.class).accept(e);
                }));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The swap runs only when something was added. A disposed CompositeDisposable disposes
        // anything added later, so it is replaced with a fresh one. signingIn is reset because a
        // disposed request never reports back.
        if (disposables.size() > 0) {
            disposables.dispose();
            disposables = new CompositeDisposable();
            signingIn = false;
        }
    }
}
