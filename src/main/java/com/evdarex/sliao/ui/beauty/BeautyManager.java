package com.evdarex.sliao.ui.beauty;

/**
 * Tells the call room when the beauty items can be used. They are loaded as they are set, so the
 * manager is ready as soon as a callback is set and reports it at once.
 */
public class BeautyManager {
    public interface Callback {
        void onReady();
    }

    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
        callback.onReady();
    }
}
