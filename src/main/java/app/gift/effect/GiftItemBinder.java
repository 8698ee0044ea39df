package app.gift.effect;

import android.view.View;

import androidx.activity.ComponentActivity;

import app.voice.model.GiftOrder;
import com.evdarex.sliao.ui.room.widget.RoomGiftItem;

/**
 * Binds GiftOrder entries into a fixed array of RoomGiftItem views by slot index. The index must
 * lie within the gifts array.
 */
public class GiftItemBinder {
    public final ComponentActivity activity;
    public final GiftListener listener;
    public final RoomGiftItem[] gifts;

    public interface GiftListener {
        void onGiftSent(int index);
        void onGiftCountChanged(int index, int giftCount);
    }

    public GiftItemBinder(ComponentActivity activity, GiftListener listener, RoomGiftItem[] gifts) {
        this.activity = activity;
        this.listener = listener;
        this.gifts = gifts;
    }

    /**
     * A null gift only hides the slot. Otherwise every quantity change lets the item end an idle
     * combo, and the combo end reports the send.
     */
    public void bindGift(GiftOrder gift, int index) {
        RoomGiftItem item = gifts[index];
        item.setGift(gift);
        if (gift == null) {
            item.setVisibility(View.GONE);
        } else {
            item.setVisibility(View.VISIBLE);
            gift.getQuantityData().observe(activity, value -> {
                item.finishComboIfIdle();
            });
            item.setListener(new RoomGiftItem.GiftComboListener() {
                @Override
                public void onComboSend(int giftCount) {
                    listener.onGiftCountChanged(index, giftCount);
                }

                @Override
                public void onComboEnd() {
                    // Removes every observer this activity has on the quantity data, not only the
                    // one added above.
                    gift.getQuantityData().removeObservers(activity);
                    listener.onGiftSent(index);
                }
            });
        }
    }
}
