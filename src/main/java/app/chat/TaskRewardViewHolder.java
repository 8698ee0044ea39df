/*
 * View holder for task reward rows that passes the row view to HolderBase.
 */
package app.chat;

import android.view.View;

import app.holder.HolderBase;

public class TaskRewardViewHolder extends HolderBase {
    public TaskRewardViewHolder(View itemView) {
        super(itemView);
    }
}
