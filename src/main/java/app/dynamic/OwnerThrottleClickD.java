/*
 * Throttled click that calls the static DynamicTabFragment.clickPublish with the fragment held at
 * construction and the clicked view.
 */
package app.dynamic;

import android.view.View;

import app.display.ThrottleClickListener;

public final class OwnerThrottleClickD implements ThrottleClickListener {
    public final DynamicTabFragment owner;
    public OwnerThrottleClickD(DynamicTabFragment owner) { this.owner = owner; }
    @Override
    public void onThrottleClick(View v) { DynamicTabFragment.clickPublish(owner, v); }
}
