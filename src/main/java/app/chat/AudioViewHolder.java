/*
 * Holder for audio message rows that adds nothing to HolderBase beyond its constructor.
 */
package app.chat;

import android.view.View;

import app.holder.HolderBase;

public class AudioViewHolder extends HolderBase {
    public AudioViewHolder(final View view) {
        super(view);
    }
}
