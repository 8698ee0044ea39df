// Stand-in: the option-picker view under the library's name; it is pickerview.OptionPicker.
package pickerview;

import pickerbuilder.OptionsPickerBuilder;

public class OptionsPickerView<T> extends OptionPicker<T> {
    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder);
    }
}
