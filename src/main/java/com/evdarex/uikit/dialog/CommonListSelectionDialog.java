/*
 * Bottom-anchored, full-width sheet that lists strings in a RecyclerView. Choosing a row dismisses
 * the dialog and then reports the row's position to the listener. The dismiss view only closes the
 * sheet and sends no callback.
 */
package com.evdarex.uikit.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import res.LayoutIds;
import res.ViewIds;

public class CommonListSelectionDialog extends BaseDialog {
    /**
     * Handed straight to the adapter, so the rows reflect this list when the adapter binds them.
     */
    public final List<String> items;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Read at click time, so it may be set any time before a row is tapped; null means selections
     * are not reported.
     */
    public ItemClickListener listener;

    public CommonListSelectionDialog(Activity activity, List<String> items){
        super(activity);
        this.items = items;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.listSelectionLayout;
    }

    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        // The RecyclerView and adapter are built here because this runs in onCreate after the
        // layout is set.
        super.applyWindowAttributes(savedInstanceState);
        RecyclerView recyclerView = findViewById(ViewIds.recyclerView);
        TextView dismissView = findViewById(ViewIds.dismissView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(LayoutIds.listItemLayout, items) {
            @Override
            public void convert(@NotNull BaseViewHolder holder, String item) {
                holder.setText(ViewIds.itemText, item);
            }
        };
        adapter.setOnItemClickListener((itemAdapter, itemView, position) -> onItemClick(this, itemAdapter, itemView, position));
        recyclerView.setAdapter(adapter);
        dismissView.setOnClickListener(v -> onDismissClick(this, v));
    }

    public static void onItemClick(CommonListSelectionDialog dialog, BaseQuickAdapter adapter, View view, int position) {
        dialog.dispatchItemClick(adapter, view, position);
    }

    public static void onDismissClick(CommonListSelectionDialog dialog, View v) {
        dialog.dispatchDismiss(v);
    }

    /**
     * The dialog is dismissed before the listener runs, so the listener gets a closed dialog plus
     * the position, an index into items.
     */
    private void dispatchItemClick(BaseQuickAdapter adapter, View view, int position) {
        dismiss();
        ItemClickListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onItemSelected(this, position);
        }
    }

    private void dispatchDismiss(View view) {
        dismiss();
    }

    public interface ItemClickListener{

        void onItemSelected(CommonListSelectionDialog dialog, int position);
    }
}
