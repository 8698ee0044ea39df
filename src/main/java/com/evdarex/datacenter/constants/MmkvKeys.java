/*
 * Declares a single MMKV storage key string, kept from code shrinking by @Keep.
 */
package com.evdarex.datacenter.constants;

import androidx.annotation.Keep;

/**
 * MMKV key
 */
@Keep
public interface MmkvKeys {
    String DEL_IM_MSG_CMD = "delIMMsg";
}
