/*
 * Holder for text rows; TextMessageProvider uses its inherited packetIcon, bubbleView and
 * attachContent.
 */
package app.chat;

import android.view.View;

import app.holder.HolderBase;

public class TextViewHolder extends HolderBase {
    public TextViewHolder(View itemView) {
        super(itemView);
    }
}
