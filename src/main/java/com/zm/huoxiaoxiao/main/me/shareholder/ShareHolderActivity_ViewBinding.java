/*
 * Binds the two annotated views of ShareHolderActivity and clears them again. The constructor
 * looks up each view by id in the given root and fails if a required view is missing. unbind sets
 * both fields back to null, and it may be called only once per binding.
 */
package com.zm.huoxiaoxiao.main.me.shareholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.widget.pullableview.PullableListView;

public class ShareHolderActivity_ViewBinding implements Unbinder {
  private ShareHolderActivity target;

  @UiThread
  public ShareHolderActivity_ViewBinding(ShareHolderActivity target) {
    // The one-argument form uses the window's decor view as the root, so the views are found
    // anywhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareHolderActivity_ViewBinding(ShareHolderActivity target, View source) {
    this.target = target;

    target.tv_myProfit = Utils.findRequiredViewAsType(source, R.id.tv_myProfit, "field 'tv_myProfit'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", PullableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareHolderActivity target = this.target;
    // target is nulled on the first call, so any later unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_myProfit = null;
    target.lv = null;
  }
}
