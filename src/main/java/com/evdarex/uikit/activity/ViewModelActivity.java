/*
 * After the base onCreate, fetches the view model of type getViewModelClass from a
 * ViewModelProvider scoped to this activity. It then calls onViewModelReady, which subclasses
 * extend by calling super first.
 */
package com.evdarex.uikit.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public abstract class ViewModelActivity<T extends ViewModel> extends BaseActivity
{
    public T viewModel;

    public abstract Class<T> getViewModelClass();
    
    public void onViewModelReady()
    {
    }

    public T getViewModel()
    {
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the base creation was aborted, no view model is fetched, and viewModel stays null.
        if (restarting)
            return;
        viewModel = new ViewModelProvider(this)
                .get(getViewModelClass());
        onViewModelReady();
    }
}
