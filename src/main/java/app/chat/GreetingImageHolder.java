/*
 * View holder for greeting image rows; adds nothing to HolderBase.
 */
package app.chat;

import android.view.View;

import app.holder.HolderBase;

public class GreetingImageHolder extends HolderBase {
    public GreetingImageHolder(View itemView) {
        super(itemView);
    }
}
