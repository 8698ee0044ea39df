/*
 * Row view holder that only hands its item view to HolderBase.
 */
package app.chat;

import android.view.View;

import app.holder.HolderBase;

public class FallbackHolder extends HolderBase {
    public FallbackHolder(View itemView) {
        super(itemView);
    }

}
