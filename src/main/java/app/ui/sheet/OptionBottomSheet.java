/*
 * Builds a Material bottom sheet from dialog_bottom_sheet with three buttons and relays taps to an
 * OptionSheetListener. Each button gets its own click-listener object that holds this sheet and
 * the listener. On a click that object calls a static helper here, which reaches the matching
 * private run method. The dialog is created in the constructor, so show can be called at any time
 * after construction.
 */
package app.ui.sheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lsx.siyu.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class OptionBottomSheet {

    public BottomSheetDialog dialog = null;

    public OptionSheetListener listener;

    public interface OptionSheetListener {

        void onFirstOption();

        void onSecondOption();

        void onCancel();

    }

    public OptionBottomSheet(Context context, OptionSheetListener listener) {
        this.listener = listener;
        // 使用自定义主题
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        View bottomSheet = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_sheet, null);
        dialog.setContentView(bottomSheet);
        // The buttons map as follows: confirm_button to the first option, cancel_button to the
        // second option, and full_screen_button to cancel.
        bottomSheet.findViewById(R.id.confirm_button).setOnClickListener(new SheetFirstOptionClickListener(this, listener));
        bottomSheet.findViewById(R.id.cancel_button).setOnClickListener(new SheetSecondOptionClickListener(this, listener));
        bottomSheet.findViewById(R.id.full_screen_button).setOnClickListener(new SheetCancelClickListener(this, listener));
    }

    public void show() {
        dialog.show();
    }

    private void runFirstOption(OptionSheetListener listener, View view) {
        dialog.dismiss();
        if (null != listener) {
            listener.onFirstOption();
        }
    }

    private void runSecondOption(OptionSheetListener listener, View view) {
        dialog.dismiss();
        if (null != listener) {
            listener.onSecondOption();
        }
    }

    /**
     * Unlike the other two handlers, this one tells the listener before the dialog is dismissed.
     */
    private void runCancel(OptionSheetListener listener, View view) {
        if (null != listener) {
            listener.onCancel();
        }
        dialog.dismiss();
    }

    /**
     * These static entry points let the separate listener classes reach the private run methods.
     */
    public static void onFirstOptionClick(OptionBottomSheet sheet, OptionSheetListener listener, View view) {
        sheet.runFirstOption(listener, view);
    }

    public static void onSecondOptionClick(OptionBottomSheet sheet, OptionSheetListener listener, View view) {
        sheet.runSecondOption(listener, view);
    }

    public static void onCancelClick(OptionBottomSheet sheet, OptionSheetListener listener, View view) {
        sheet.runCancel(listener, view);
    }
}
