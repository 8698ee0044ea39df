/*
 * Once the view model exists, adds it as an observer of this activity's lifecycle so it receives
 * the lifecycle events.
 */
package com.evdarex.uikit.activity;

import com.evdarex.uikit.lifecycle.LifecycleViewModel;

public abstract class LifecycleViewModelActivity<T extends LifecycleViewModel> extends ViewModelActivity<T>
{
    @Override
    public void onViewModelReady()
    {
        super.onViewModelReady();
        getLifecycle().addObserver(getViewModel());
    }
}
