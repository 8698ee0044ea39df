/*
 * Holds a custom message row view and passes it straight to HolderBase.
 */
package app.chat;

import android.view.View;

import app.holder.HolderBase;

public class CustomMessageViewHolder extends HolderBase {
	public CustomMessageViewHolder(View itemView) {
		super(itemView);
	}
}
