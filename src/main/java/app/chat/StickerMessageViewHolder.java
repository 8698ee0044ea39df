/*
 * View holder for sticker rows that adds nothing to HolderBase.
 */
package app.chat;

import android.view.View;

import androidx.annotation.NonNull;

import app.holder.HolderBase;

public class StickerMessageViewHolder extends HolderBase {

    public StickerMessageViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
