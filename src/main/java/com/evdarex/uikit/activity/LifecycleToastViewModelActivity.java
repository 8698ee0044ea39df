/*
 * Shows each non-null toast message from a LifecycleToastViewModel through the ErrorConsumer
 * service, then calls the view model's dismiss(). It observes the message once the base classes
 * have created the view model.
 */
package com.evdarex.uikit.activity;

import modules.ModuleHub;
import com.evdarex.uikit.lifecycle.LifecycleToastViewModel;

import errors.ErrorConsumer;

public abstract class LifecycleToastViewModelActivity<T extends LifecycleToastViewModel> extends LifecycleViewModelActivity<T>
{
    private void showToast(String msg)
    {
        // Null values are ignored, so nothing is shown and dismiss() is not called for them.
        if (msg != null)
        {
            ModuleHub.ServiceLocator.get(ErrorConsumer.class)
                    .showMessage(msg);
            getViewModel().dismiss();
        }
    }

    @Override
    public void onViewModelReady()
    {
        super.onViewModelReady();
        final LifecycleToastViewModelActivity<T> activity = this;
        // Observed with the activity as lifecycle owner, so messages arrive only while the
        // activity is active.
        getViewModel().getToastMessage().observe(this, msg -> activity.showToast(msg));
    }
}
