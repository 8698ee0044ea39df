/*
 * Connects a click on a view to TreasureBoxDialog.onSelectTypeClick. Clicks enter through onClick,
 * which passes this listener and the view to ThrottleClickHelper; onThrottleClick holds the action
 * itself.
 */
package v0;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.room.games.box.TreasureBoxDialog;

public final class BoxCloseClickListener implements ThrottleClickListener {
    public final TreasureBoxDialog dialog;

    public BoxCloseClickListener(TreasureBoxDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View view) {
        // The view is passed on unchanged, so the dialog can tell which view was clicked.
        this.dialog.onSelectTypeClick(view);
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }
}
