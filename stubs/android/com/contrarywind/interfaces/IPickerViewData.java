// Stand-in for Android-PickerView's wheel data: an item that gives its own text for the picker wheels.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
