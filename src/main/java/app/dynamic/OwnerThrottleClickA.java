/*
 * Throttled click that calls the static DynamicTabFragment.clickFirstTab with the fragment held at
 * construction and the clicked view.
 */
package app.dynamic;

import android.view.View;

import app.display.ThrottleClickListener;

public final class OwnerThrottleClickA implements ThrottleClickListener {
    public final DynamicTabFragment owner;
    public OwnerThrottleClickA(DynamicTabFragment owner) { this.owner = owner; }
    @Override
    public void onThrottleClick(View v) { DynamicTabFragment.clickFirstTab(owner, v); }
}
