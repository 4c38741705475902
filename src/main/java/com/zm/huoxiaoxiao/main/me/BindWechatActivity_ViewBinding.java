/*
 * Looks up BindWechatActivity's id text and bind button in a root view, stores them in the
 * activity's fields and forwards bind-button taps to onViewClicked; unbind clears all of it, once.
 */
package com.zm.huoxiaoxiao.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.huoxiaoxiao.R;

/**
 * Binds BindWechatActivity's annotated views and click handlers, and clears them on unbind.
 */
public class BindWechatActivity_ViewBinding implements Unbinder {
  private BindWechatActivity target;

  /**
   * Kept so unbind can remove the listener.
   */
  private View tvBindView;

  @UiThread
  public BindWechatActivity_ViewBinding(BindWechatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindWechatActivity_ViewBinding(final BindWechatActivity target, View source) {
    this.target = target;

    View view;
    target.tv_wxid = Utils.findRequiredViewAsType(source, R.id.tv_wxid, "field 'tv_wxid'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tv_bind' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView.
    target.tv_bind = Utils.castView(view, R.id.tv_bind, "field 'tv_bind'", TextView.class);
    tvBindView = view;
    // Debounced, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindWechatActivity target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_wxid = null;
    target.tv_bind = null;

    // Removing the listener drops its hold on the activity.
    tvBindView.setOnClickListener(null);
    tvBindView = null;
  }
}
