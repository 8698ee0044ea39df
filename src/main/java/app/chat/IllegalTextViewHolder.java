/*
 * View holder for the illegal-text bubble, adding nothing to HolderBase.
 */
package app.chat;

import android.view.View;

import app.holder.HolderBase;

public class IllegalTextViewHolder extends HolderBase {
    public IllegalTextViewHolder(View itemView) {
        super(itemView);
    }
}
