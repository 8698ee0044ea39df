package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class SYSTokenInvalidNotify extends BaseNotify<SYSTokenInvalidNotify.SYSTokenInvalidData> {
    @Keep
    public static class SYSTokenInvalidData {
    }
}
