// Stand-in for Tencent's push (TPNS) SDK (no push service here): registration fails with "no push service"; the accounts bound to the device are kept.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class XGPushManager {
    public static final int ERROR_NO_SERVICE = -1;
    private static final List<AccountInfo> accounts = new ArrayList<>();

    private XGPushManager() {
    }

    public static class AccountInfo {
        public final int accountType;
        public final String account;

        public AccountInfo(int accountType, String account) {
            this.accountType = accountType;
            this.account = account;
        }
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        callback.onFail(null, ERROR_NO_SERVICE, "no push service here");
    }

    public static void upsertAccounts(Context context, List<AccountInfo> accountInfos, XGIOperateCallback callback) {
        accounts.removeIf(a -> accountInfos.stream().anyMatch(n -> n.accountType == a.accountType));
        accounts.addAll(accountInfos);
        callback.onSuccess(null, 0);
    }

    public static void clearAccounts(Context context, XGIOperateCallback callback) {
        accounts.clear();
        callback.onSuccess(null, 0);
    }
}
