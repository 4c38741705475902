/*
 * Links BindActivity's annotated fields and its click method to views in a layout. The constructor
 * looks up each view by id under the source view, assigns it to the activity's field, and gives
 * the two bind buttons debouncing listeners that call onViewClicked. unbind reverses this by
 * clearing the fields and listeners, and throws if called a second time.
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
import com.zm.huoxiaoxiao.widget.CircleImageView;

public class BindActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which is how a repeat unbind is detected.
   */
  private BindActivity target;

  /**
   * Kept so unbind can remove the listeners from these two views.
   */
  private View tvBindWechatView;
  private View tvBindAliView;

  @UiThread
  public BindActivity_ViewBinding(BindActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindActivity_ViewBinding(final BindActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the description string names the
    // field in that error.
    target.img_wechat = Utils.findRequiredViewAsType(source, R.id.img_wechat, "field 'img_wechat'", CircleImageView.class);
    target.img_ali = Utils.findRequiredViewAsType(source, R.id.img_ali, "field 'img_ali'", CircleImageView.class);
    target.tv_wechatUserName = Utils.findRequiredViewAsType(source, R.id.tv_wechatUserName, "field 'tv_wechatUserName'", TextView.class);
    target.tv_aliUserName = Utils.findRequiredViewAsType(source, R.id.tv_aliUserName, "field 'tv_aliUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bindWechat, "field 'tv_bindWechat' and method 'onViewClicked'");
    target.tv_bindWechat = Utils.castView(view, R.id.tv_bindWechat, "field 'tv_bindWechat'", TextView.class);
    tvBindWechatView = view;
    // Filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bindAli, "field 'tv_bindAli' and method 'onViewClicked'");
    target.tv_bindAli = Utils.castView(view, R.id.tv_bindAli, "field 'tv_bindAli'", TextView.class);
    tvBindAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layout_ali = Utils.findRequiredView(source, R.id.layout_ali, "field 'layout_ali'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BindActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_wechat = null;
    target.img_ali = null;
    target.tv_wechatUserName = null;
    target.tv_aliUserName = null;
    target.tv_bindWechat = null;
    target.tv_bindAli = null;
    target.layout_ali = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the activity.
    tvBindWechatView.setOnClickListener(null);
    tvBindWechatView = null;
    tvBindAliView.setOnClickListener(null);
    tvBindAliView = null;
  }
}
