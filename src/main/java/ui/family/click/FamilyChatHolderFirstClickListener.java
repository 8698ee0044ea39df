/*
 * Throttled click listener bound to one room member. onClick hands each raw click, with this
 * listener, to ThrottleClickHelper.handleClick, and onThrottleClick passes the action handler, the
 * stored RoomMemberItem and the clicked view to the static FamilyChatActionHandler.callSendGift.
 */
package ui.family.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;
import app.lantaren.model.RoomMemberItem;

import com.evdarex.sliao.ui.message.family.FamilyChatActionHandler;

public final class FamilyChatHolderFirstClickListener implements ThrottleClickListener {
    public final FamilyChatActionHandler action;
    /**
     * Fixed at construction; if the view is rebound to another member, a new listener is needed,
     * or clicks still carry this item.
     */
    public final RoomMemberItem holder;

    public FamilyChatHolderFirstClickListener(FamilyChatActionHandler action, RoomMemberItem holder) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View v) {
        FamilyChatActionHandler.callSendGift(action, holder, v);
    }
}
