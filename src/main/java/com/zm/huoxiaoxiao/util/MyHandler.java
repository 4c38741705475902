/*
 * Handler base class that keeps its Activity only through a weak reference.
 */
package com.zm.huoxiaoxiao.util;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class MyHandler extends Handler {

    protected final WeakReference<Activity> mActivity;

    public MyHandler(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
    }
}
