/*
 * Accepts an OptionSheetListener and does nothing with it.
 */
package app.ui.sheet;

public final class SheetNoOpHandler {

    public static void handle(OptionBottomSheet.OptionSheetListener listener) {}
}
