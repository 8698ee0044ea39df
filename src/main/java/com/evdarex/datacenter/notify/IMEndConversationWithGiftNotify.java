/*
 * Binds BaseNotify to a payload class with no fields, so the payload itself holds no data.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class IMEndConversationWithGiftNotify extends BaseNotify<IMEndConversationWithGiftNotify.EndConversationWithGiftData>{
    @Keep
    public static class EndConversationWithGiftData{
    }
}
