// Stand-in: the wheel picker library's item-text interface (IPickerViewData) under the name the app uses; an item shows getLabelText() on the wheel.
package wheel;

public interface Labeled {
    String getLabelText();
}
