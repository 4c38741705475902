/*
 * Keeps a row's menu items in the order added, and SwipeMenuListView reads that list directly to
 * build the buttons.
 */
package com.zm.huoxiaoxiao.widget.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：菜单项从左到右排列。
 */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
