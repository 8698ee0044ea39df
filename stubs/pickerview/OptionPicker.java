// Stand-in for a wheel option-picker library's view (not served by the registry): a dialog of up to three framework NumberPicker wheels that reports the picked positions to the builder's listener.
package pickerview;

import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pickerbuilder.OptionsPickerBuilder;
import wheel.Labeled;

public class OptionPicker<T> {
    public final OptionsPickerBuilder builder;
    public final NumberPicker[] wheels = new NumberPicker[3];
    public List<?> items1 = Collections.emptyList();
    public List<?> items2;
    public List<?> items3;
    public String title;
    public AlertDialog dialog;

    public OptionPicker(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    /** One wheel. */
    public void setPicker(List<T> items) {
        setPicker(items, null, null);
    }

    /** Two wheels: the second is a list of lists (one per first-wheel item, when linked) or its own list. */
    public void setPicker(List<T> items1, List<?> items2) {
        setPicker(items1, items2, null);
    }

    public void setPicker(List<T> items1, List<?> items2, List<?> items3) {
        this.items1 = items1 == null ? Collections.emptyList() : items1;
        this.items2 = items2;
        this.items3 = items3;
    }

    public void setItems(List<T> items) {
        setPicker(items, null, null);
    }

    public void setPickerData(List<T> items) {
        setPicker(items, null, null);
    }

    public void setSelected(int option1) {
        builder.option1 = option1;
    }

    public void setSelectOptions(int option1, int option2) {
        builder.option1 = option1;
        builder.option2 = option2;
        if (wheels[0] != null) select(wheels[0], option1);
        if (wheels[1] != null) {
            fill(wheels[1], itemsOf(items2, option1));
            select(wheels[1], option2);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show() {
        LinearLayout row = new LinearLayout(builder.context);
        row.setGravity(Gravity.CENTER);
        List<?>[] lists = {items1, itemsOf(items2, builder.option1), itemsOf(items3, builder.option2)};
        int[] selected = {builder.option1, builder.option2, builder.option3};
        for (int i = 0; i < 3; i++) {
            wheels[i] = null;
            if (lists[i] == null) continue;
            NumberPicker wheel = new NumberPicker(builder.context);
            wheel.setWrapSelectorWheel(builder.cyclic);
            fill(wheel, lists[i]);
            select(wheel, selected[i]);
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (wheels[0] != null) wheels[0].setOnValueChangedListener((w, oldValue, newValue) -> {
            if (wheels[1] != null && isLinked(items2)) fill(wheels[1], itemsOf(items2, newValue));
            changed();
        });
        if (wheels[1] != null) wheels[1].setOnValueChangedListener((w, oldValue, newValue) -> changed());
        if (wheels[2] != null) wheels[2].setOnValueChangedListener((w, oldValue, newValue) -> changed());
        dialog = new AlertDialog.Builder(builder.context)
                .setTitle(title)
                .setView(row)
                .setCancelable(builder.cancelable)
                .setPositiveButton(android.R.string.ok, (d, which) -> builder.listener.onOptionsSelect(
                        position(0), position(1), position(2), row))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void changed() {
        if (builder.changeListener != null) builder.changeListener.onOptionsSelectChanged(position(0), position(1), position(2));
    }

    private int position(int wheel) {
        return wheels[wheel] == null ? 0 : wheels[wheel].getValue();
    }

    private static boolean isLinked(List<?> items) {
        return items != null && !items.isEmpty() && items.get(0) instanceof List;
    }

    /** A wheel's items: for a linked wheel, the list under the previous wheel's position. */
    private static List<?> itemsOf(List<?> items, int previous) {
        if (!isLinked(items)) return items;
        return previous >= 0 && previous < items.size() ? (List<?>) items.get(previous) : Collections.emptyList();
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        List<String> labels = new ArrayList<>();
        for (Object item : items) labels.add(item instanceof Labeled ? ((Labeled) item).getLabelText() : String.valueOf(item));
        if (labels.isEmpty()) labels.add("");
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.size() - 1);
        wheel.setDisplayedValues(labels.toArray(new String[0]));
    }

    private static void select(NumberPicker wheel, int position) {
        wheel.setValue(Math.max(0, Math.min(position, wheel.getMaxValue())));
    }
}
