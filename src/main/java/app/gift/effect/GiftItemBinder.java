/*
 * Binds gift orders to a fixed array of gift views by slot index. For each slot it keeps the bound
 * gift and the observer attached to that gift's quantity data, so rebinding the slot can detach
 * the old observer first. Combo events from each view are passed to GiftListener with the slot's
 * index.
 */
package app.gift.effect;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Observer;

import app.voice.model.GiftOrder;
import com.evdarex.sliao.ui.room.widget.RoomGiftItem;

public class GiftItemBinder {
    public final ComponentActivity activity;
    public final GiftListener listener;
    public final RoomGiftItem[] gifts;
    private final GiftOrder[] boundGifts;
    private final Observer<Object>[] observers;

    public interface GiftListener {
        void onGiftSent(int index);
        void onGiftCountChanged(int index, int giftCount);
    }

    public GiftItemBinder(ComponentActivity activity, GiftListener listener, RoomGiftItem[] gifts) {
        this.activity = activity;
        this.listener = listener;
        this.gifts = gifts;
        // Both arrays run parallel to gifts, so an index valid for gifts is valid for all three.
        this.boundGifts = new GiftOrder[gifts.length];
        @SuppressWarnings("unchecked")
        Observer<Object>[] slotObservers = new Observer[gifts.length];
        this.observers = slotObservers;
    }

    public void bindGift(GiftOrder gift, int index) {
        RoomGiftItem item = gifts[index];
        // Detaching the old observer first stops a previous gift's quantity changes from reaching
        // this view.
        if (boundGifts[index] != null) {
            boundGifts[index].getQuantityData().removeObserver(observers[index]);
            boundGifts[index] = null;
            observers[index] = null;
        }
        item.setGift(gift);
        // A null gift hides the slot and leaves it unbound.
        if (gift == null) {
            item.setVisibility(View.GONE);
        } else {
            item.setVisibility(View.VISIBLE);
            Observer<Object> observer = value -> {
                item.finishComboIfIdle();
            };
            // The observer is tied to the activity's lifecycle, so it stops when the activity is
            // destroyed.
            gift.getQuantityData().observe(activity, observer);
            boundGifts[index] = gift;
            observers[index] = observer;
            item.setListener(new RoomGiftItem.GiftComboListener() {
                @Override
                public void onComboSend(int giftCount) {
                    listener.onGiftCountChanged(index, giftCount);
                }

                @Override
                public void onComboEnd() {
                    // Drops every observer the activity holds on this gift's quantity data; this
                    // slot's array entries stay set until it is rebound.
                    gift.getQuantityData().removeObservers(activity);
                    listener.onGiftSent(index);
                }
            });
        }
    }
}
