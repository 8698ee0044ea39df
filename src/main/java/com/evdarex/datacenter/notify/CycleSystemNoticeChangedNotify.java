/*
 * Defines a notification whose payload class declares no fields; it serves only as the type
 * argument given to BaseNotify.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class CycleSystemNoticeChangedNotify extends BaseNotify<CycleSystemNoticeChangedNotify.CycleSystemNoticeChangedData> {

    @Keep
    public static class CycleSystemNoticeChangedData {
        public CycleSystemNoticeChangedData() {
        }
    }

    public CycleSystemNoticeChangedNotify() {
    }
}
