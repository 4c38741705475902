/*
 * Shows an address picker view in a full-width popup anchored to the bottom of the screen. Callers
 * configure and read the picker through the public pickerView field. They open and close the popup
 * with show.
 */
package com.zm.huoxiaoxiao.main.me.address;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zm.huoxiaoxiao.R;

public class PopwinCityPicker extends PopupWindow {
    public AddressPickerView pickerView;
    private View contentView;

    public PopwinCityPicker(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_address_picker, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside lets a tap outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        init(contentView);
    }

    private void init(View contentView) {
        pickerView = contentView.findViewById(R.id.apvAddress);
    }

    /**
     * Works as a toggle: calling it while the popup is visible dismisses it instead of showing it
     * again.
     */
    public void show(View viewParent) {
        if (contentView != null) {
            if (!isShowing()) {
                showAtLocation(viewParent, Gravity.BOTTOM, 0, 0);
            } else {
                this.dismiss();
            }
        }
    }

}
