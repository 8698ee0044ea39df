/*
 * Holds a GreetCard and the LifecycleOwner given at construction, and routes clicks through
 * ThrottleClickHelper. onThrottleClick passes both to GreetCard.handleToggleClick, which starts or
 * stops auto-greet by the manager's state; its requests end when the owner is destroyed.
 */
package app.greet.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class GreetToggleClick implements ThrottleClickListener {

    public final GreetCard card;

    public final LifecycleOwner owner;

    public GreetToggleClick(GreetCard greetCard, LifecycleOwner lifecycleOwner) {
        this.card = greetCard;
        this.owner = lifecycleOwner;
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
        GreetCard.handleToggleClick(this.card, this.owner, view);
    }
}
