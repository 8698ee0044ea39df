// Stand-in: the date-picker view under the library's name; it is pickerview.TimePicker.
package pickerview;

import pickerbuilder.TimePickerBuilder;

public class TimePickerView extends TimePicker {
    public TimePickerView(TimePickerBuilder builder) {
        super(builder);
    }
}
