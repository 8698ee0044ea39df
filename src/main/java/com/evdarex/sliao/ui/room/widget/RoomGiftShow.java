/*
 * Hosts the room's gift display: the constructor inflates the widget layout into this frame, and
 * bind then wires its child views to a GiftAnimationManager. A GiftSelector drives the three gift
 * item views and reports slot value changes and finished slots back to the manager. A
 * GiftEffectPlayer plays effects on the effect views and calls the manager's tick. Each manager
 * slot and the primary queue are observed with the activity as lifecycle owner, so new orders
 * reach the selector and new records reach the player. Both public fields stay null until bind
 * runs.
 */
package com.evdarex.sliao.ui.room.widget;

import app.display.LayoutUtils;
import app.gift.GiftAnimationManager;
import app.gift.effect.GiftEffectPlayer;
import effect.GiftSelector;
import app.ui.state.DistinctLiveData;
import app.voice.model.GiftOrder;
import app.voice.model.MicRecord;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.lsx.siyu.R;

import java.util.List;

public class RoomGiftShow extends FrameLayout {

    public GiftSelector giftSelector;
    public GiftEffectPlayer effectPlayer;

    /**
     * Inflating here, before bind, is what lets bind's findViewById calls find the child views.
     */
    public RoomGiftShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public final void inflateLayout() {
        inflate(getContext(), R.layout.app_widget_room_gift_show, this);
    }

    public void bind(ComponentActivity activity,
                     GiftEffectPlayer.SeatProvider seatProvider,
                     GiftAnimationManager animationManager) {
        // Pads the status placeholder view by the value ImmersionBar.getStatusBarHeight returns for this activity.
        LayoutUtils.setPaddingTop(findViewById(R.id.vw_status), ImmersionBar.getStatusBarHeight(activity));

        // The selector gets the three gift item views in slot order and forwards both callbacks
        // unchanged to the animation manager, closing the loop from selector back to manager.
        giftSelector = new GiftSelector(
                activity,
                new GiftSelector.Callback() {
                    @Override
                    public void updateSlotValue(int index, int value) {
                        animationManager.updateSlotValue(index, value);
                    }

                    @Override
                    public void onSlotFinished(int index) {
                        animationManager.onSlotFinished(index);
                    }
                },
                new RoomGiftItem[]{
                        findViewById(R.id.rgi_gift1),
                        findViewById(R.id.rgi_gift2),
                        findViewById(R.id.rgi_gift3)
                }
        );
        effectPlayer = new GiftEffectPlayer(
                    activity,
                    seatProvider,
                    animationManager::tick,
                    findViewById(R.id.svga_iv_normal_effect),
                    findViewById(R.id.svga_iv_box_effect),
                    findViewById(R.id.iv_box_effect),
                    findViewById(R.id.iv_box_effect_bg),
                    findViewById(R.id.svga_iv_face_mask_effect),
                    findViewById(R.id.cl_face_mask_effect_avatar),
                    findViewById(R.id.iv_face_mask_effect_avatar),
                    findViewById(R.id.iv_face_mask_effect_face_mask)
            );

        List<DistinctLiveData<GiftOrder>> giftOrders = animationManager.getSlots();
        for (int i = 0, size = giftOrders.size(); i < size; ++i) {
            // A per-iteration copy of i, because the lambda can only capture an effectively final
            // value; slot i of the manager maps to selector index i.
            int index = i;
            DistinctLiveData<GiftOrder> giftOrder = giftOrders.get(i);
            giftOrder.observe(activity, o -> onGiftItemSelected(index, o));
        }

        DistinctLiveData<MicRecord> primaryQueue = animationManager.getPrimaryQueue();
        // Each record the primary queue emits is handed to the effect player while the activity is
        // active.
        primaryQueue.observe(activity, this::playEffect);
    }

    private void onGiftItemSelected(int index, GiftOrder order) {
        giftSelector.select(order, index);
    }

    private void playEffect(MicRecord item) {
        effectPlayer.playItem(item);
    }


}
