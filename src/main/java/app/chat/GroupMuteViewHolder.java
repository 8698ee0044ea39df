/*
 * View holder for mute notices, adding nothing to HolderBase.
 */
package app.chat;

import android.view.View;

import app.holder.HolderBase;

public class GroupMuteViewHolder extends HolderBase {
    public GroupMuteViewHolder(View itemView) {
        super(itemView);
    }
}
