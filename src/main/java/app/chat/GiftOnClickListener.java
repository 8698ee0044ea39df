/*
 * Click handler for the gift icon built by buildGiftView. It forwards its adapter, row item and
 * view to handleGiftClick.
 */
package app.chat;

import android.view.View;

import app.display.ThrottleClickListener;

public final class GiftOnClickListener implements ThrottleClickListener {
	private final GiftMessageAdapter adapter;
	private final GiftMessageItem item;

	public GiftOnClickListener(GiftMessageAdapter adapter, GiftMessageItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onThrottleClick(View view) {
		GiftMessageAdapter.handleGiftClick(adapter, item, view);
	}
}
