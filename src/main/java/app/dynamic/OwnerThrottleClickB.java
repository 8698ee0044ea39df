/*
 * Throttled click that calls the static DynamicTabFragment.clickSecondTab with the fragment held
 * at construction and the clicked view.
 */
package app.dynamic;

import android.view.View;

import app.display.ThrottleClickListener;

public final class OwnerThrottleClickB implements ThrottleClickListener {
    public final DynamicTabFragment owner;
    public OwnerThrottleClickB(DynamicTabFragment owner) { this.owner = owner; }
    @Override
    public void onThrottleClick(View v) { DynamicTabFragment.clickSecondTab(owner, v); }
}
