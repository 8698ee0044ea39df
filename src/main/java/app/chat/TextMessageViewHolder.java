/*
 * View holder for custom text rows that adds nothing to HolderBase.
 */
package app.chat;

import android.view.View;

import androidx.annotation.NonNull;

import app.holder.HolderBase;

public class TextMessageViewHolder extends HolderBase {

    public TextMessageViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
