/*
 * Callback contract for filling an inflated row view from its item, its position and its parent
 * group.
 */
package com.zm.huoxiaoxiao.base;

import android.view.View;
import android.view.ViewGroup;

public interface GetViewListener {
    public void getView(View inflateView, Object item, int position, ViewGroup group);
}
