// Stand-in: the option-picker builder under another name the app uses; it is pickerbuilder.OptionsPickerBuilder.
package pickerbuilder;

import android.content.Context;

public class OptionPickerBuilder extends OptionsPickerBuilder {
    public OptionPickerBuilder(Context context, OnOptionsSelectListener listener) {
        super(context, listener);
    }
}
