/*
 * View holder for unsupported messages; it only forwards the item view to HolderBase.
 */
package app.chat;

import android.view.View;

import app.holder.HolderBase;

public class UnsupportedHolder extends HolderBase {
    public UnsupportedHolder(View itemView) {
        super(itemView);
    }

}
