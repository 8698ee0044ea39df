/*
 * Lists the user's greeting texts in a pull-to-refresh list, lets the user add up to ten of them
 * and delete one through a long-press menu. Views are wired lazily on the first onResume after
 * each view creation, and wiring ends with an automatic refresh that loads the texts from
 * AutoGreetManager. Each load or delete replaces or trims the adapter data, then reports the new
 * count to the host activity's Listener and toggles the empty view. Adding a text is not applied
 * locally; the add dialog's callback triggers another refresh, so the list reloads from the
 * server.
 */
package com.evdarex.sliao.ui.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.display.DensityUtils;

import app.peltelor.repository.AutoGreetManager;

import base.BaseFragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.TextsBean;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;

import errors.ErrorConsumer;
import feedback.LoadingController;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import app.popup.PopupBuilder;

import razerdp.basepopup.QuickPopupConfig;

import schedulers.SchedulerProvider;

public class GreetSettingTextFragment extends BaseFragment {

    /**
     * The host context, cast in onAttach; it receives the item count after each successful load
     * and delete.
     */
    private Listener listener;
    private SmartRefreshLayout refreshLayout;

    private BaseQuickAdapter<TextsBean.TextBean, BaseViewHolder> textAdapter;

    private View emptyView;

    private Button addButton;

    /**
     * Guards initViews so it runs once per view; it is cleared in onDestroyView, so a recreated
     * view is wired again on the next onResume.
     */
    protected boolean dataLoaded = false;

    public static GreetSettingTextFragment newInstance() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        GreetSettingTextFragment fragment = new GreetSettingTextFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_greet_setting_text;
    }

    /**
     * Must run only once the fragment's view exists, because every findViewById here reads its
     * layout; onResume calls it, not view creation.
     */
    private void initViews() {
        emptyView = findViewById(R.id.vw_empty);
        refreshLayout = findViewById(R.id.srl_refresh);
        RecyclerView contentRecyclerView = findViewById(R.id.rv_content);
        addButton = findViewById(R.id.btn_add);
        refreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        // This listener is the only caller of loadTexts, so each autoRefresh elsewhere both shows
        // the spinner and reloads the data.
        refreshLayout.setOnRefreshListener(r -> {
            loadTexts();
        });
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        contentRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            private final Rect tempRect = new Rect();
            private final int dividerHeight = DensityUtils.dp2px((float) 0.3);
            private final int horizontalPadding = DensityUtils.dp2px((float) 18);
            private final Drawable divider = new ColorDrawable(0xffe3e3e3);

            @Override
            public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
                // No bottom offset is reserved while the list is empty, so an empty list gets no
                // gaps.
                if (GreetSettingTextFragment.this.textAdapter.getData().isEmpty()) {
                    return;
                }
                outRect.set(0, 0, 0, dividerHeight);
            }

            @Override
            public void onDraw(@androidx.annotation.NonNull Canvas canvas, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
                if (parent.getLayoutManager() == null) {
                    return;
                }
                if (GreetSettingTextFragment.this.textAdapter.getData().isEmpty()) {
                    return;
                }
                canvas.save();
                final int left;
                final int right;
                // When the list clips to its padding, dividers are spanned and clipped within the
                // padded area; otherwise they run across the full width.
                if (parent.getClipToPadding()) {
                    left = parent.getPaddingLeft();
                    right = parent.getWidth() - parent.getPaddingRight();
                    canvas.clipRect(left, parent.getPaddingTop(), right,
                            parent.getHeight() - parent.getPaddingBottom());
                } else {
                    left = 0;
                    right = parent.getWidth();
                }

                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    parent.getDecoratedBoundsWithMargins(child, tempRect);
                    // The divider sits on the bottom edge of the item's decorated bounds, shifted
                    // by translationY so it follows items during animations; a decorated bottom of
                    // 200 px with translationY 4.6 gives bottom 205 and top 205 minus
                    // dividerHeight.
                    final int bottom = tempRect.bottom + Math.round(child.getTranslationY());
                    final int top = bottom - dividerHeight;
                    // Both ends are inset by horizontalPadding, so the line stops 18 dp short of
                    // each side.
                    divider.setBounds(left + horizontalPadding, top, right - horizontalPadding, bottom);
                    divider.draw(canvas);
                }
                canvas.restore();
            }
        });
        textAdapter = new BaseQuickAdapter<TextsBean.TextBean, BaseViewHolder>(R.layout.app_item_greet_setting_text) {
            @SuppressLint("SetTextI18n")
            @Override
            public void convert(BaseViewHolder helper, TextsBean.TextBean item) {
                TextView tv_text = helper.findView(R.id.tv_text);
                TextView tv_title = helper.findView(R.id.tv_title);
                Log.e("textBean", "textBean--->" + item.toString());
                tv_text.setText(item.getText());
                String string = getResources().getString(R.string.app_mine_meet_dashan);
                if (GreetSettingTextFragment.this.textAdapter != null) {
                    // Titles are numbered from one by adapter position, so the item at position 0
                    // gets the resource string followed by 1; no number is set if the adapter
                    // field is still null.
                    tv_title.setText(string + (GreetSettingTextFragment.this.textAdapter.getItemPosition(item) + 1));
                }
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_text.getLayoutParams();

                // State 1 shows the checking icon and label beside grey bold text with a 9 dp end
                // margin; every other state hides both and uses black normal text with an 18 dp
                // end margin.
                if (item.getState() == 1) {
                    layoutParams.setMarginEnd(DensityUtils.dp2px((float) 9));
                    tv_text.setTypeface(tv_text.getTypeface(), Typeface.BOLD);
                    tv_text.setTextColor(0xFFBCBCBC);
                    helper.setGone(R.id.iv_checking, false);
                    helper.setGone(R.id.tv_checking, false);
                } else {
                    layoutParams.setMarginEnd(DensityUtils.dp2px((float) 18));
                    tv_text.setTypeface(tv_text.getTypeface(), Typeface.NORMAL);
                    tv_text.setTextColor(Color.BLACK);
                    helper.setGone(R.id.iv_checking, true);
                    helper.setGone(R.id.tv_checking, true);
                }

                // The margin was changed on the existing params object; setting it back makes the
                // view request a layout pass with the new margin.
                tv_text.setLayoutParams(layoutParams);

            }
        };
        // A long press on an item child opens the delete menu for that item's position.
        textAdapter.setOnItemChildLongClickListener((adapter, itemView, position) -> showItemMenu(adapter, itemView, position));
        contentRecyclerView.setAdapter(textAdapter);
        addButton.setOnClickListener(v -> onAddClicked(v));
        // Starts the first load: autoRefresh fires the refresh listener above, which calls
        // loadTexts.
        refreshLayout.autoRefresh();
    }

    //点击添加按钮
    public void onAddClicked(View view) {
        //超过最高限制
        if (this.textAdapter.getData().size() >= 10) {
            showMaxTextDialog();
            return;
        }
        showAddTextDialog();
    }

    private void loadTexts() {
        // doFinally runs on success and error alike, so both refresh indicators always stop and
        // the add button is made visible after every attempt; the subscription is disposed at
        // ON_DESTROY.
        AutoGreetManager.getInstance()
                .fetchTexts()
                .observeOn(SchedulerProvider.ui())
                .doFinally(() -> {
                    this.refreshLayout.finishLoadMore();
                    this.refreshLayout.finishRefresh();
                    this.addButton.setVisibility(View.VISIBLE);
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(response -> {
                    this.textAdapter.setNewData(response.getTexts());
                    // The whole list arrives in one response, so load-more is marked finished.
                    this.refreshLayout.setNoMoreData(true);
                    notifyCountChanged();
                    updateEmptyView();
                }, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void deleteText(int position) {
        // The loading indicator is shown before the request and hidden in doFinally, whichever way
        // the request ends.
        ServiceLocator.get(LoadingController.class).show();
        // Captured before the request: its id is sent to the server and the object itself is
        // matched again in the success handler.
        final TextsBean.TextBean item = this.textAdapter.getItem(position);
        AutoGreetManager.getInstance()
                .deleteGreet(item.getId())
                .observeOn(SchedulerProvider.ui())
                .doFinally(() -> ServiceLocator.get(LoadingController.class).hide())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(response -> {
                    // The deleted text is looked up again, since the list may have changed in
                    // the meantime.
                    int index = this.textAdapter.getData().indexOf(item);
                    if (index >= 0) {
                        this.textAdapter.remove(index);
                    }
                    this.notifyCountChanged();
                    updateEmptyView();
                }, ServiceLocator.get(ErrorConsumer.class)::accept);

    }

    private void notifyCountChanged() {
        if (this.listener != null) {
            // Reports the current adapter size, so deleting one of four texts reports 3.
            this.listener.onTextCountChanged(this, this.textAdapter.getData().size());
        }
    }

    private void showAddTextDialog() {
        GreetSettingAddTextDialog dialog = new GreetSettingAddTextDialog(requireActivity());
        // The added text is not inserted here; onTextAdded only triggers a refresh.
        dialog.setOnTextAddedListener(this::onTextAdded);
        dialog.show();

    }

    private void showMaxTextDialog() {
        CommonWhiteDialog dialog = new CommonWhiteDialog(requireActivity());
        dialog.setTitle(getString(R.string.app_dialog_greet_setting_add_text_max_title));
        dialog.setContent(getString(R.string.app_dialog_greet_setting_add_max_content));
        dialog.setConfirmText(getString(R.string.app_common_known));
        dialog.hideButtons();
        // Confirm only dismisses the dialog and cancel does nothing, so the dialog is purely
        // informational.
        dialog.setListener(new CommonWhiteDialog.WhiteListener() {

            @Override
            public void onConfirm(CommonWhiteDialog dlg) {
                dlg.dismiss();
            }

            @Override
            public void onCancel(CommonWhiteDialog dlg) {

            }
        });
        dialog.show();
    }

    private void onTextAdded(GreetSettingAddTextDialog dialog, TextsBean.TextBean text) {
        // Reloading through the refresh listener takes the list, numbering and count from the
        // server rather than from the dialog's returned text.
        refreshLayout.autoRefresh();
    }

    /**
     * Returns true so the long press is consumed; the position is captured when the menu opens and
     * passed unchanged to deleteText when delete is tapped.
     */
    private boolean showItemMenu(BaseQuickAdapter adapter, View view, int position) {
        PopupBuilder.withFragment(this).contentView(R.layout.app_popup_greet_setting_delete_menu)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.CENTER)
                        .width(DensityUtils.dp2px((float) 50))
                        .height(DensityUtils.dp2px((float) 26))
                        .withClick(R.id.tv_delete, v -> {
                            handleDelete(position, v);
                        }, true))
                .showPopupWindow(view);
        return true;
    }

    public void handleDelete(int position, View v) {
        deleteText(position);
    }

    private void updateEmptyView() {
        if (this.textAdapter.getData().isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host context must implement Listener; otherwise attaching fails with a
            // ClassCastException naming that context.
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement GreetSettingTextFragment.Listener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.dataLoaded = false;
    }

    @Override
    public void onResume() {
        // Lazy initialization
        if (!this.dataLoaded) {
            this.dataLoaded = true;
            initViews();
        }
        super.onResume();
    }

    public interface Listener {

        /**
         * Called with the adapter's item count after each successful load or delete.
         */
        void onTextCountChanged(GreetSettingTextFragment fragment, int count);

    }

}
