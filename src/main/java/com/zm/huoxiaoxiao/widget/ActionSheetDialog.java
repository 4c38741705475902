/*
 * Builds a dialog pinned to the bottom of the screen that lists text rows, each firing a callback
 * with its index, followed by a cancel row. Calls must go in order. builder() comes first, since
 * it creates the dialog and layout every other method uses. Then addSheetItem is called for each
 * row, then setSheetItems once to place the rows, then show(). Rows wait in a list until
 * setSheetItems, so rows added after it never appear.
 */
package com.zm.huoxiaoxiao.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的操作列表：每项一行，最后一行"取消"。
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        Blue("#037BFF");

        /**
         * Hex color string, turned into a color value by Color.parseColor in row().
         */
        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout layout;
    /**
     * Rows in the order they were added; a row's position here is the index its listener receives.
     */
    private final List<TextView> items = new ArrayList<TextView>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The index is taken before the row is added, so the first row gets 0, the second 1, and
        // so on.
        final int which = items.size();
        TextView item = row(name, color.color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        items.add(item);
        return this;
    }

    /** Puts the items, then "取消", into the sheet. */
    public void setSheetItems() {
        // The item rows go in first, so the cancel row always ends up last.
        for (TextView item : items) {
            layout.addView(item);
        }
        TextView cancel = row("取消", "#333333");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(cancel);
    }

    public void show() {
        dialog.show();
    }

    private TextView row(String text, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        // 14 dp converted to pixels: at density 2.0 the padding is 28 px on each side.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }
}
