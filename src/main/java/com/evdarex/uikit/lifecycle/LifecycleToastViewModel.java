/*
 * Exposes a MessageState for one-off user messages: showToast and showError write into it,
 * getToastMessage gives observers its LiveData, and dismiss clears it.
 */
package com.evdarex.uikit.lifecycle;

import app.ui.state.MessageState;

import androidx.lifecycle.LiveData;

public class LifecycleToastViewModel extends LifecycleViewModel {
    public final MessageState toaster = new MessageState();

    public void dismiss() {
        toaster.clear();
    }

    public LiveData<String> getToastMessage() {
        return toaster.getMessageData();
    }

    public void showToast(String message) {
        toaster.setMessage(message);
    }

    public void showError(Throwable error) {
        toaster.setError(error);
    }
}
