// Stand-in for a wheel date-picker library's view (not served by the registry): a dialog around the framework DatePicker that reports the picked date, or a clear, to the builder's listeners.
package pickerview;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

import pickerbuilder.TimePickerBuilder;

public class TimePicker {
    public final TimePickerBuilder builder;
    public final DatePicker datePicker;
    public AlertDialog dialog;

    public TimePicker(TimePickerBuilder builder) {
        this.builder = builder;
        datePicker = new DatePicker(builder.context);
        if (builder.startDate != null) datePicker.setMinDate(builder.startDate.getTimeInMillis());
        if (builder.endDate != null) datePicker.setMaxDate(builder.endDate.getTimeInMillis());
    }

    public void setDate(Calendar date) {
        if (date != null) {
            datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
    }

    public void show() {
        AlertDialog.Builder b = new AlertDialog.Builder(builder.context)
                .setView(datePicker)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    builder.listener.onTimeSelect(picked.getTime(), datePicker);
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (builder.clearListener != null) {
            b.setNeutralButton("Clear", (d, w) -> builder.clearListener.onClick(datePicker));
        }
        dialog = b.show();
    }
}
