// Stand-in for Tencent IM UI kit's MessageLayoutUI (not served by any registry): the chat list's style settings that the
// message rows read; unset values (null, 0) keep each row layout's own look.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.graphics.drawable.Drawable;

public class MessageLayoutUI {

    /** Row style: tip background, tip text colour and size, body text size, body colours (muted, normal). */
    public static class Properties {
        public Drawable tipsBackground;
        public int tipsTextColor;
        public int tipsTextSize;
        public int textSize;
        public int mutedTextColor;
        public int textColor;

        public Drawable getTipsMessageBubble() {
            return tipsBackground;
        }

        public int getTipsMessageFontColor() {
            return tipsTextColor;
        }

        public int getTipsMessageFontSize() {
            return tipsTextSize;
        }

        public int getChatContextFontSize() {
            return textSize;
        }

        public int getMutedChatContentFontColor() {
            return mutedTextColor;
        }

        public int getChatContentFontColor() {
            return textColor;
        }
    }
}
