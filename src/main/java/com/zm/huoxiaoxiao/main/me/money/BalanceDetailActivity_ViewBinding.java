/*
 * Connects BalanceDetailActivity's view fields to the views in its layout. Construction looks up
 * each id under the source view and assigns the matching field. unbind may be called once, and it
 * nulls every one of those fields so the activity no longer holds its views.
 */
package com.zm.huoxiaoxiao.main.me.money;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zm.huoxiaoxiao.R;

/**
 * Binds BalanceDetailActivity's annotated views, and clears them on unbind.
 */
public class BalanceDetailActivity_ViewBinding implements Unbinder {
  /**
   * This reference is held until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  private BalanceDetailActivity target;

  @UiThread
  public BalanceDetailActivity_ViewBinding(BalanceDetailActivity target) {
    // The search covers the whole window, so the activity's content view must already be set;
    // otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceDetailActivity_ViewBinding(BalanceDetailActivity target, View source) {
    this.target = target;

    // findRequiredView fails with the quoted field description if the layout has no such id; the
    // AsType variants also check the view's class before assigning.
    target.layout_tax = Utils.findRequiredView(source, R.id.layout_tax, "field 'layout_tax'");
    target.line_tax = Utils.findRequiredView(source, R.id.line_tax, "field 'line_tax'");
    target.tv_tax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tv_tax'", TextView.class);
    target.tv_inout = Utils.findRequiredViewAsType(source, R.id.tv_inout, "field 'tv_inout'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_no = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tv_no'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceDetailActivity target = this.target;
    // Because target is cleared just below, a second unbind throws here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_tax = null;
    target.line_tax = null;
    target.tv_tax = null;
    target.tv_inout = null;
    target.tv_money = null;
    target.tv_no = null;
    target.tv_remark = null;
    target.tv_time = null;
    target.tv_type = null;
  }
}
