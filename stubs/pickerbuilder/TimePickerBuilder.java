// Stand-in for a wheel date-picker library's builder (not served by the registry); builds a pickerview.TimePickerView.
package pickerbuilder;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import pickerview.TimePickerView;

public class TimePickerBuilder {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public final Context context;
    public final OnTimeSelectListener listener;
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar startDate;
    public Calendar endDate;
    public View.OnClickListener clearListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        return setRangeDate(startDate, endDate);
    }

    public TimePickerBuilder setClearListener(View.OnClickListener clearListener) {
        this.clearListener = clearListener;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
