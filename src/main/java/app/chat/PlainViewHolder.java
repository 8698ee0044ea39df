/*
 * Minimal view holder that passes its item view to HolderBase.
 */
package app.chat;

import android.view.View;

import app.holder.HolderBase;

public class PlainViewHolder extends HolderBase {
    public PlainViewHolder(View itemView) {
        super(itemView);
    }
}
