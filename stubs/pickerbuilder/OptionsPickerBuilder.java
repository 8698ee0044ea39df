// Stand-in for a wheel option-picker library's builder (not served by the registry); builds a pickerview.OptionsPickerView.
package pickerbuilder;

import android.content.Context;
import android.view.View;

import pickerview.OptionsPickerView;

public class OptionsPickerBuilder {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public interface OnOptionsSelectChangeListener {
        void onOptionsSelectChanged(int options1, int options2, int options3);
    }

    public final Context context;
    public final OnOptionsSelectListener listener;
    public OnOptionsSelectChangeListener changeListener;
    public int visibleItems = 7;
    public int option1;
    public int option2;
    public int option3;
    public boolean cyclic;
    public boolean linkage = true;
    public boolean cancelable = true;
    public int textSize;
    public int padding = -1;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    public OptionsPickerBuilder setItemVisibleCount(int count) {
        this.visibleItems = count;
        return this;
    }

    public OptionsPickerBuilder setVisibleItemCount(int count) {
        return setItemVisibleCount(count);
    }

    public OptionsPickerBuilder setVisibleItems(int count) {
        return setItemVisibleCount(count);
    }

    public OptionsPickerBuilder setSelectOptions(int option1) {
        this.option1 = option1;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
        return this;
    }

    public OptionsPickerBuilder setSelectedIndex(int option1) {
        return setSelectOptions(option1);
    }

    public OptionsPickerBuilder setSelectedPosition(int option1) {
        return setSelectOptions(option1);
    }

    public OptionsPickerBuilder setInitialSelection(int option1) {
        return setSelectOptions(option1);
    }

    public OptionsPickerBuilder setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public OptionsPickerBuilder setLinkage(boolean linkage) {
        this.linkage = linkage;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public OptionsPickerBuilder setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
