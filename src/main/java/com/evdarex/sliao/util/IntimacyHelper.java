package com.evdarex.sliao.util;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

/**
 * The user page's video call: called as CallHelper.startVideoCall is (activity, owner, user, free call,
 * fee provider, chat id), it hands on to it.
 */
public class IntimacyHelper {
    public static final IntimacyHelper INSTANCE = new IntimacyHelper();

    public static IntimacyHelper getInstance() {
        return INSTANCE;
    }

    public void showIntimacyDialog(Activity activity, LifecycleOwner owner, long userId, boolean freeCallAllowed,
            CallHelper.FeeProvider feeProvider, Integer chatId) {
        CallHelper.getInstance().startVideoCall(activity, owner, userId, freeCallAllowed, feeProvider, chatId);
    }
}
