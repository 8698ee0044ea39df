package app.wechat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import com.chad.library.adapter.base.BaseQuickAdapter;

@RunWith(RobolectricTestRunner.class)
public class ItemDragCallbackTest {

    static final class Item implements ItemDragCallback.Draggable {
        final boolean draggable;
        Item(boolean draggable) { this.draggable = draggable; }
        @Override public boolean isDraggable() { return draggable; }
    }

    @Test
    public void onlyDraggableItemsMoveAndAReleaseInTheDropAreaHidesTheItem() {
        BaseQuickAdapter<Item, BaseViewHolder> adapter =
                new BaseQuickAdapter<Item, BaseViewHolder>(android.R.layout.simple_list_item_1,
                        new ArrayList<>(Arrays.asList(new Item(true), new Item(false)))) {
                    @Override protected void convert(BaseViewHolder holder, Item item) { }
                };
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        recyclerView.setAdapter(adapter);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder draggable = recyclerView.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder fixed = recyclerView.findViewHolderForAdapterPosition(1);

        ItemDragCallback<Item> callback = new ItemDragCallback<>(adapter);
        int all = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(all, 0), callback.getMovementFlags(recyclerView, draggable));
        assertEquals(0, callback.getMovementFlags(recyclerView, fixed));

        int[] ended = {-1};
        callback.setDropView(new FrameLayout(RuntimeEnvironment.getApplication()));
        callback.setListener(new ItemDragCallback.DragListener() {
            @Override public void onDropAreaChanged(boolean inDrop) { }
            @Override public void onStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) { }
            @Override public void onItemMoved(RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos) { }
            @Override public void onItemDrawn(RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState) { }
            @Override public void onDragEnd(int endPos) { ended[0] = endPos; }
        });
        callback.onSelectedChanged(draggable, ItemTouchHelper.ACTION_STATE_DRAG);
        assertEquals(View.INVISIBLE, draggable.itemView.getVisibility());
        callback.inDropArea = true;
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        assertEquals(View.GONE, draggable.itemView.getVisibility());
        assertEquals(0, ended[0]);
    }
}
