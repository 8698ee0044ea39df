/*
 * Click handler for the sheet's cancel_button. It keeps the sheet and listener given at
 * construction and routes each onThrottleClick to OptionBottomSheet.onSecondOptionClick, which
 * dismisses the dialog and then notifies.
 */
package app.ui.sheet;

import android.view.View;

import app.display.ThrottleClickListener;

public final class SheetSecondOptionClickListener implements ThrottleClickListener {

    public final OptionBottomSheet sheet;

    public final OptionBottomSheet.OptionSheetListener listener;

    public SheetSecondOptionClickListener(OptionBottomSheet sheet, OptionBottomSheet.OptionSheetListener listener) {
        this.sheet = sheet;
        this.listener = listener;
    }

    @Override
    public void onThrottleClick(View view) {
        OptionBottomSheet.onSecondOptionClick(this.sheet, this.listener, view);
    }
}
