/*
 * Throttled click that calls the static DynamicTabFragment.clickNotice with the fragment held at
 * construction and the clicked view.
 */
package app.dynamic;

import android.view.View;

import app.display.ThrottleClickListener;

public final class OwnerThrottleClickC implements ThrottleClickListener {
    public final DynamicTabFragment owner;
    public OwnerThrottleClickC(DynamicTabFragment owner) { this.owner = owner; }
    @Override
    public void onThrottleClick(View v) { DynamicTabFragment.clickNotice(owner, v); }
}
