// Stand-in for Tencent IM UI kit's MessageLayoutUI (not served by any registry): the chat list's style settings that the
// message rows read; unset values (null, 0) keep each row layout's own look.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.graphics.drawable.Drawable;

public class MessageLayoutUI {

    /** Row style: tip background, tip text colour and size, body text size, body colours (muted, normal). */
    public static class A9P7_2 {
        public Drawable tipsBackground;
        public int tipsTextColor;
        public int tipsTextSize;
        public int textSize;
        public int mutedTextColor;
        public int textColor;

        public Drawable CHd9qQx() {
            return tipsBackground;
        }

        public int CJPfP() {
            return tipsTextColor;
        }

        public int CUO4ox() {
            return tipsTextSize;
        }

        public int AUSvUU6S() {
            return textSize;
        }

        public int CE67eWA() {
            return mutedTextColor;
        }

        public int BpZ7jMF() {
            return textColor;
        }
    }
}
