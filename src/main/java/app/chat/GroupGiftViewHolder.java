/*
 * View holder for group gift cards, adding nothing to HolderBase.
 */
package app.chat;

import android.view.View;

import app.holder.HolderBase;

public class GroupGiftViewHolder extends HolderBase {
    public GroupGiftViewHolder(View itemView) {
        super(itemView);
    }
}
