/*
 * Holds a GreetCard and routes clicks through ThrottleClickHelper. onThrottleClick calls
 * GreetCard.handleOperateClick, which reaches the card's private onOperateClick to show the intro
 * dialog and mark the call notice enabled.
 */
package app.greet.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

/**
 * 操作按钮的点击事件
 */
public final class GreetOperateClick implements ThrottleClickListener {
    public final GreetCard card;

    public GreetOperateClick(GreetCard greetCard) {
        this.card = greetCard;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.onClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        GreetCard.handleOperateClick(this.card, view);
    }
}
