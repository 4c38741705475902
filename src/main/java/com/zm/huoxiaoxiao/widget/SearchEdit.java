/*
 * A single-line text field whose keyboard shows a Search action key, reported as IME_ACTION_SEARCH
 * to editor action listeners.
 */
package com.zm.huoxiaoxiao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * 搜索框：单行输入，键盘的回车键是"搜索"。
 */
public class SearchEdit extends EditText {

    public SearchEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }
}
