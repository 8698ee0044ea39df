/*
 * View holder for rich-text system tips; it only forwards the item view to HolderBase.
 */
package app.chat;

import android.view.View;

import app.holder.HolderBase;

public class SystemHtmlHolder extends HolderBase {
    public SystemHtmlHolder(View itemView) {
        super(itemView);
    }
}
