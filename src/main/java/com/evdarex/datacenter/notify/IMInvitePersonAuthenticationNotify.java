/*
 * Binds BaseNotify to an empty payload type, so this notification carries no data fields of its
 * own.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class IMInvitePersonAuthenticationNotify extends BaseNotify<IMInvitePersonAuthenticationNotify.InvitePersonAuthenticationData>{
    @Keep
    public static class InvitePersonAuthenticationData{
    }
}
