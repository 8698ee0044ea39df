package com.evdarex.sliao.util;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.evdarex.sliao.ui.message.widget.UserIntimacyInfoDialog;

/**
 * Shows the intimacy with another user: its level, what each level allows and how to rise.
 */
public class IntimacyHelper {
    public static final IntimacyHelper INSTANCE = new IntimacyHelper();

    public static IntimacyHelper getInstance() {
        return INSTANCE;
    }

    public void showIntimacyDialog(Activity activity, LifecycleOwner owner, long userId, boolean fromChat,
            CallHelper.FeeProvider intimacyProvider, Integer score) {
        new UserIntimacyInfoDialog(activity, userId).show();
    }
}
