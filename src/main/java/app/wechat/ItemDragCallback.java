/*
 * Handles dragging for a BaseQuickAdapter list through ItemTouchHelper. Items whose
 * Draggable.isDraggable() is true can be dragged in all four directions. They can only be dropped
 * over other draggable items. While a drag is active, the real item view is hidden. On each drawn
 * frame the code checks whether the dragged view's centre lies inside dropView. When the drag goes
 * idle inside that area, the view becomes GONE and DragListener.onDragEnd gets its position.
 * Otherwise the view is shown again. dropView must be set before a drag starts, because the
 * per-frame check reads it.
 */
package app.wechat;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 拖拽回调
 *
 */
public class ItemDragCallback<T extends ItemDragCallback.Draggable> extends ItemTouchHelper.Callback {

    public interface DragListener {
        void onDropAreaChanged(boolean inDrop);

        void onStateChanged(RecyclerView.ViewHolder viewHolder, int actionState);

        void onItemMoved(RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos);

        void onItemDrawn(RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState);

        void onDragEnd(int endPos);
    }

    public interface Draggable {
        boolean isDraggable();
    }

    /**
     * Positions from the view holders are looked up in this adapter, so it must hold the items the
     * RecyclerView displays.
     */
    public final BaseQuickAdapter<T, BaseViewHolder> adapter;

    public ItemDragCallback(BaseQuickAdapter<T, BaseViewHolder> adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // A drop is allowed only onto a target whose item is draggable. In that case
        // ItemTouchHelper's default decision is kept through the super call.
        if (adapter != null) {
            if (adapter.getItem(target.getBindingAdapterPosition()).isDraggable()) {
                return super.canDropOver(recyclerView, source, target);
            }
        }
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getBindingAdapterPosition();
        if (adapter != null) {
            if (adapter.getItem(position).isDraggable()) {
                // The second argument, the swipe flags, is 0, so only dragging is enabled.
                return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }
        }
        return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // This runs on every drawn frame, so onDropAreaChanged fires on each frame and not only
        // when the result changes.
        checkInDropArea();
        if (listener != null)
            listener.onItemDrawn(viewHolder, dX, dY, actionState);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true makes ItemTouchHelper call onMoved. The adapter's data is not reordered
        // here, so any reordering must happen in the listener's onItemMoved.
        return adapter != null && adapter.getItem(viewHolder.getBindingAdapterPosition()).isDraggable();
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        if (listener != null)
            listener.onItemMoved(viewHolder, fromPos, target, toPos);
    }

    /**
     * This is set when a drag starts and cleared when it goes idle. checkInDropArea treats null as
     * being outside the drop area.
     */
    public RecyclerView.ViewHolder draggedHolder;

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // 拖动开始
            if (viewHolder == null) {
                return;
            }

            // The item stays hidden for the whole drag. On idle it is either set GONE or made
            // visible again.
            viewHolder.itemView.setVisibility(View.INVISIBLE);
            draggedHolder = viewHolder;

        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            // 拖动结束
            if (draggedHolder != null) {
                View viewDrag = draggedHolder.itemView;
                // The value computed on the last drawn frame decides the outcome. The position is
                // read before the view is hidden, so the listener gets the dragged item's adapter
                // position.
                if (inDropArea) {
                    int pos = draggedHolder.getBindingAdapterPosition();
                    viewDrag.setVisibility(View.GONE);
                    if (listener != null) listener.onDragEnd(pos);
                } else {
                    viewDrag.setVisibility(View.VISIBLE);
                }
                draggedHolder = null;
            }
        }

        // The listener is notified for every state change, including idle with a null holder,
        // after the handling above.
        if (listener != null)
            listener.onStateChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (listener != null)
            listener.onDragEnd(viewHolder.getBindingAdapterPosition());
    }

    public View dropView;

    public void setDropView(View view) {
        dropView = view;
    }

    public DragListener listener;

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    public boolean inDropArea = false;

    // 判断拖拽条目的中心点是否落在放置区域内
    public final void checkInDropArea() {
        if (draggedHolder == null) {
            inDropArea = false;
        } else {
            View viewDrag = draggedHolder.itemView;
            Rect rectForDrag = new Rect();
            viewDrag.getGlobalVisibleRect(rectForDrag);
            Rect rectForRemove = new Rect();
            dropView.getGlobalVisibleRect(rectForRemove);
            // For example, a dragged view at (100,200)-(300,260) has its centre at (200,230). If
            // dropView is at (0,220)-(400,300), that centre is inside, so the result is true even
            // though part of the item lies outside.
            inDropArea = rectForRemove.contains(rectForDrag.centerX(), rectForDrag.centerY());
        }
        if (listener != null)
            listener.onDropAreaChanged(inDropArea);
    }
}
