/*
 * Click handler for the icon built by buildHeartGiftView. It forwards its adapter, item and view
 * to handleGiftPreClick, which always reports gift type 1.
 */
package app.chat;

import android.view.View;

import app.display.ThrottleClickListener;

public final class HeartGiftOnClickListener implements ThrottleClickListener {
	private final GiftMessageAdapter adapter;
	private final GiftMessageItem item;

	public HeartGiftOnClickListener(GiftMessageAdapter adapter, GiftMessageItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onThrottleClick(View view) {
		GiftMessageAdapter.handleGiftPreClick(adapter, item, view);
	}
}
