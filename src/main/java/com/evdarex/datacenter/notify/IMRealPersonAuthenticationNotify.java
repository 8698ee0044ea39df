/*
 * Binds BaseNotify to a payload class that declares no fields, so its data object holds nothing.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class IMRealPersonAuthenticationNotify extends BaseNotify<IMRealPersonAuthenticationNotify.RealPersonAuthenticationData>{
    @Keep
    public static class RealPersonAuthenticationData{
    }
}
