/*
 * Click handler for the sheet's full_screen_button. It keeps the sheet and listener given at
 * construction and routes each onThrottleClick to OptionBottomSheet.onCancelClick.
 */
package app.ui.sheet;

import android.view.View;

import app.display.ThrottleClickListener;

public final class SheetCancelClickListener implements ThrottleClickListener {

    public final OptionBottomSheet sheet;

    public final OptionBottomSheet.OptionSheetListener listener;

    public SheetCancelClickListener(OptionBottomSheet sheet, OptionBottomSheet.OptionSheetListener listener) {
        this.sheet = sheet;
        this.listener = listener;
    }

    @Override
    public void onThrottleClick(View view) {
        OptionBottomSheet.onCancelClick(this.sheet, this.listener, view);
    }
}
