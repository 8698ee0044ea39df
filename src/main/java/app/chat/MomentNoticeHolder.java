/*
 * View holder for moment notice rows; adds nothing to HolderBase.
 */
package app.chat;

import android.view.View;

import app.holder.HolderBase;

public class MomentNoticeHolder extends HolderBase {
    public MomentNoticeHolder(View itemView) {
        super(itemView);
    }
}
