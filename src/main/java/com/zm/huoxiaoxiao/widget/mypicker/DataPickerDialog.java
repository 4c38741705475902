/*
 * Shows a single-column list picker in a dialog at the bottom of the screen. The Builder collects
 * the list, start index, left-button text and listener. create() wires a NumberPicker into the
 * shared setUp layout, which DatePickerDialog also uses. Confirm dismisses the dialog and reports
 * the chosen string and its index; cancelling through the left button or the system's cancel paths
 * reports onCancel instead.
 */
package com.zm.huoxiaoxiao.widget.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的单项选择框：左上角是标题（取消），右上角"确定"。
 */
public class DataPickerDialog extends Dialog {

    public interface OnDataSelectedListener {
        void onDataSelected(String itemValue, int position);

        void onCancel();
    }

    private DataPickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private List<String> data = new ArrayList<String>();
        private int selection;
        private String title = "取消";
        private OnDataSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(List<String> data) {
            this.data = data;
            return this;
        }

        public Builder setSelection(int selection) {
            this.selection = selection;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builder values are read here, so setters called after create() do not change that
         * dialog. The listener must be set before either button is used.
         */
        public DataPickerDialog create() {
            final DataPickerDialog dialog = new DataPickerDialog(context);
            final NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(0);
            // The picker's range is the index range 0..size-1 over the labels; data needs at least
            // one item, because NumberPicker rejects a negative maximum.
            picker.setMaxValue(data.size() - 1);
            picker.setDisplayedValues(data.toArray(new String[0]));
            picker.setValue(selection);
            // Stops the wheel from wrapping from the last item back to the first.
            picker.setWrapSelectorWheel(false);
            // Keeps the picker's inner text field from taking focus, so a value is chosen by
            // scrolling rather than typing.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            setUp(dialog, title, picker, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // getValue() is the list index, so it both picks the string and is passed as
                    // the position.
                    listener.onDataSelected(data.get(picker.getValue()), picker.getValue());
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    listener.onCancel();
                }
            });
            return dialog;
        }
    }

    /**
     * 两个选择框共用：底部整宽的窗口，上方一行"取消"与"确定"，下面是选择器。
     */
    static void setUp(final Dialog dialog, String cancelText, View body, View.OnClickListener onSure,
                      DialogInterface.OnCancelListener onCancel) {
        Context context = dialog.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView tvCancel = barButton(context, cancelText, Color.GRAY);
        TextView tvSure = barButton(context, "确定", Color.parseColor("#FF5000"));
        // Width 0 with weight 1 splits the bar into equal halves; the confirm text is then
        // right-aligned in its half.
        bar.addView(tvCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(tvSure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tvSure.setGravity(Gravity.END);
        root.addView(bar);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Must come before setContentView, as Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setOnCancelListener(onCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss() so the OnCancelListener runs; confirming
                // uses dismiss(), which does not run it.
                dialog.cancel();
            }
        });
        tvSure.setOnClickListener(onSure);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Stretches the window to the full screen width, with its height following the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView barButton(Context context, String text, int color) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(color);
        return tv;
    }
}
