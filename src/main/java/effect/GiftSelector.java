package effect;

import androidx.activity.ComponentActivity;

import app.voice.model.GiftOrder;

import com.evdarex.sliao.ui.room.widget.RoomGiftItem;

/**
 * Puts a gift order into one of the room's combo slots: the slot's item view shows the order, and
 * its combo count and end are reported to the callback under that slot's index.
 */
public class GiftSelector {
    public interface Callback {
        void updateSlotValue(int index, int value);

        void onSlotFinished(int index);
    }

    public final ComponentActivity activity;
    public final Callback callback;
    public final RoomGiftItem[] items;

    public GiftSelector(ComponentActivity activity, Callback callback, RoomGiftItem[] items) {
        this.activity = activity;
        this.callback = callback;
        this.items = items;
    }

    /**
     * A null order only clears the slot's item view.
     */
    public void select(GiftOrder order, int index) {
        RoomGiftItem item = items[index];
        item.setListener(new RoomGiftItem.GiftComboListener() {
            @Override
            public void onComboSend(int quantity) {
                callback.updateSlotValue(index, quantity);
            }

            @Override
            public void onComboEnd() {
                callback.onSlotFinished(index);
            }
        });
        item.setGift(order);
    }
}
