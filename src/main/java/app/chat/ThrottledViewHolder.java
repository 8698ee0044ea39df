/*
 * Wraps an item view in HolderBase, adding no state or behaviour of its own.
 */
package app.chat;

import android.view.View;

import app.holder.HolderBase;

public class ThrottledViewHolder extends HolderBase {

    public ThrottledViewHolder(View itemView) {
        super(itemView);
    }
}
