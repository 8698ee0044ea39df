/*
 * Shows each non-null message from a MessageViewModel through the ErrorConsumer service, then
 * calls clearMessage() on the view model. Observation starts in onViewModelReady, after the view
 * model is created.
 */
package com.evdarex.uikit.activity;

import modules.ModuleHub;
import errors.ErrorConsumer;

import app.ui.state.MessageViewModel;

public abstract class ToastViewModelActivity<T extends MessageViewModel> extends ViewModelActivity<T>
{
    private void showToast(String msg)
    {
        // Null values are skipped, so clearMessage() is called only after a real message was
        // shown.
        if (msg != null)
        {
            ModuleHub.ServiceLocator.get(ErrorConsumer.class)
                    .showMessage(msg);
            getViewModel().clearMessage();
        }
    }

    @Override
    public void onViewModelReady()
    {
        super.onViewModelReady();
        final ToastViewModelActivity<T> activity = this;
        getViewModel().getMessage().observe(this, msg -> activity.showToast(msg));
    }
}
