/*
 * Offers a single static method, consume, which takes a PrivateChatActivity chat-setting callback.
 */
package app.chat.clicks;

import com.evdarex.sliao.ui.message.PrivateChatActivity;

public final class PrivateChatEvents {
    public static void consume(PrivateChatActivity.ChatSettingCallback callback) {
    }
}
