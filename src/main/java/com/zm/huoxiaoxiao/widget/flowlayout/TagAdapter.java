/*
 * Holds the tag data and the set of selected positions that TagFlowLayout reads to mark its tag
 * views.
 */
package com.zm.huoxiaoxiao.widget.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout的数据：每项一个标签视图，并记着哪些标签被选中。
 */
public abstract class TagAdapter<T> {

    private final List<T> data;
    final Set<Integer> selected = new HashSet<Integer>();
    /**
     * Set by TagFlowLayout.setAdapter and null until then, so selection changes reach the views
     * only once the adapter is attached.
     */
    TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Replaces the whole selection; duplicate positions collapse in the set.
     */
    public void setSelectedList(int... positions) {
        selected.clear();
        for (int p : positions) {
            selected.add(p);
        }
        if (layout != null) {
            layout.showSelected();
        }
    }

    /**
     * 选中position这一项（单选：其他项取消）。
     */
    public void setSelected(int position, T t) {
        setSelectedList(position);
    }

    int getCount() {
        return data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }
}
