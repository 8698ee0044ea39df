/*
 * Click handler for the sheet's confirm_button. It keeps the sheet and listener given at
 * construction and routes each onThrottleClick to OptionBottomSheet.onFirstOptionClick, which
 * dismisses the dialog before notifying.
 */
package app.ui.sheet;

import android.view.View;

import app.display.ThrottleClickListener;

public final class SheetFirstOptionClickListener implements ThrottleClickListener {

    public final OptionBottomSheet sheet;

    public final OptionBottomSheet.OptionSheetListener listener;

    public SheetFirstOptionClickListener(OptionBottomSheet sheet, OptionBottomSheet.OptionSheetListener listener) {
        this.sheet = sheet;
        this.listener = listener;
    }

    @Override
    public void onThrottleClick(View view) {
        OptionBottomSheet.onFirstOptionClick(this.sheet, this.listener, view);
    }
}
