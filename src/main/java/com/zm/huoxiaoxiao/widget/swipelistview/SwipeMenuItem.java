/*
 * Describes one menu button and turns it into a TextView when a row builds its menu. The setters
 * only store values. They take effect when createView runs, so a change made after a row's menu is
 * built does not reach that row's existing button.
 */
package com.zm.huoxiaoxiao.widget.swipelistview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 侧滑菜单中的一项：背景（资源id）、宽度（px）、文字、字号（sp）、文字颜色。
 */
public class SwipeMenuItem {

    private final Context context;
    private int background;
    /**
     * Width in pixels for the button's layout params. It stays 0 unless set, which gives a
     * zero-width button.
     */
    private int width;
    private String title = "";
    private int titleSize = 16;
    private int titleColor = Color.WHITE;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(int resId) {
        background = resId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int sp) {
        titleSize = sp;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    TextView createView() {
        TextView tv = new TextView(context);
        // A background of 0 means none was set, so the view keeps its default.
        if (background != 0) {
            tv.setBackgroundResource(background);
        }
        tv.setGravity(Gravity.CENTER);
        tv.setText(title);
        // The size is given in sp, so it scales with the user's font setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        tv.setTextColor(titleColor);
        tv.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        return tv;
    }
}
