/*
 * SwipeMenuListView calls this to fill each new row's empty menu.
 */
package com.zm.huoxiaoxiao.widget.swipelistview;

/**
 * 给每一行建侧滑菜单。
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
