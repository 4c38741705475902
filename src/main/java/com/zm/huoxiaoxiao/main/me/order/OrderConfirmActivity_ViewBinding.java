/*
 * Connects OrderConfirmActivity's view fields to its layout and sends clicks on layout_address and
 * tv_confirm to the activity's single onViewClicked, which tells them apart by the view it
 * receives. The two clicked views are also kept in this binding so unbind can detach their
 * listeners after the activity's fields are nulled. Bind once, after the content view is set;
 * unbind once.
 */
package com.zm.huoxiaoxiao.main.me.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.main.home.MyScrollView;
import com.zm.huoxiaoxiao.widget.NoScrollListView;

/**
 * Binds OrderConfirmActivity's annotated views and click handlers, and clears them on unbind.
 */
public class OrderConfirmActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, which lets unbind reject a second call.
   */
  private OrderConfirmActivity target;

  /**
   * Held only so unbind can remove the listeners, each of which captures the activity.
   */
  private View layoutAddressView;
  private View tvConfirmView;

  @UiThread
  public OrderConfirmActivity_ViewBinding(OrderConfirmActivity target) {
    // The search covers the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderConfirmActivity_ViewBinding(final OrderConfirmActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with its quoted description if the id is missing or the view is
    // not of the given class.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_default = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tv_default'", TextView.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tv_totalPrice'", TextView.class);
    // lv_comonditys and sc are the app's own list and scroll view types, so the layout must
    // declare those exact classes for the type check to pass.
    target.lv_comonditys = Utils.findRequiredViewAsType(source, R.id.lv_comonditys, "field 'lv_comonditys'", NoScrollListView.class);
    target.layout_showAddress = Utils.findRequiredView(source, R.id.layout_showAddress, "field 'layout_showAddress'");
    // One lookup serves both the field and the click handler, and the description names both.
    view = Utils.findRequiredView(source, R.id.layout_address, "field 'layout_address' and method 'onViewClicked'");
    target.layout_address = view;
    layoutAddressView = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession and passes the
    // rest to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
    // castView checks the view is a TextView before assigning it to tv_confirm.
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_noAddress = Utils.findRequiredViewAsType(source, R.id.tv_noAddress, "field 'tv_noAddress'", TextView.class);
    target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", MyScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderConfirmActivity target = this.target;
    // Clearing target first makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_phone = null;
    target.tv_address = null;
    target.tv_default = null;
    target.tv_tag = null;
    target.tv_totalPrice = null;
    target.lv_comonditys = null;
    target.layout_showAddress = null;
    target.layout_address = null;
    target.tv_confirm = null;
    target.tv_noAddress = null;
    target.sc = null;

    // Listeners are removed through the kept views, because the activity's matching fields are
    // already null.
    layoutAddressView.setOnClickListener(null);
    layoutAddressView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
