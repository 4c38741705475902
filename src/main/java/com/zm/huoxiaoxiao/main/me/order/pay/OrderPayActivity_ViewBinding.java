/*
 * Connects OrderPayActivity's view fields to its layout and sends clicks on the three pay-way rows
 * and on btn_submit to the activity's single onViewClicked, which tells them apart by the view it
 * receives. The four clicked views are also kept in this binding, so unbind can detach their
 * listeners after the activity's fields are nulled. Bind once, after the content view is set;
 * unbind once.
 */
package com.zm.huoxiaoxiao.main.me.order.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.huoxiaoxiao.R;

/**
 * Binds OrderPayActivity's annotated views and click handlers, and clears them on unbind.
 */
public class OrderPayActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, which is how a second unbind is caught.
   */
  private OrderPayActivity target;

  /**
   * These references exist only so unbind can clear the listeners, each of which holds the
   * activity.
   */
  private View layoutPayWechatView;
  private View layoutPayAliView;
  private View layoutPayBalanceView;
  private View btnSubmitView;

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // The lookups search the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayActivity_ViewBinding(final OrderPayActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; if the id is missing, the
    // description names both.
    view = Utils.findRequiredView(source, R.id.layout_pay_wechat, "field 'layout_pay_wechat' and method 'onViewClicked'");
    target.layout_pay_wechat = view;
    layoutPayWechatView = view;
    // DebouncingOnClickListener drops repeated clicks in quick succession, so a quick double tap
    // on a pay option or on submit reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay_ali, "field 'layout_pay_ali' and method 'onViewClicked'");
    target.layout_pay_ali = view;
    layoutPayAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay_balance, "field 'layout_pay_balance' and method 'onViewClicked'");
    target.layout_pay_balance = view;
    layoutPayBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The AsType lookups also check that the view is a TextView before assigning it.
    target.tv_orderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderNo, "field 'tv_orderNo'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onViewClicked'");
    // btn_submit is declared as a plain View, so the view is assigned without a cast.
    target.btn_submit = view;
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name ends in "PayWay" while the ids end in "Payway"; a rename must keep the id
    // string matching the layout, not the field.
    target.img_showPayWay = Utils.findRequiredViewAsType(source, R.id.img_showPayway, "field 'img_showPayWay'", ImageView.class);
    target.layout_showPayWay = Utils.findRequiredView(source, R.id.layout_showPayway, "field 'layout_showPayWay'");
    target.layout_payWay = Utils.findRequiredView(source, R.id.layout_payWay, "field 'layout_payWay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayActivity target = this.target;
    // Clearing target first makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_pay_wechat = null;
    target.layout_pay_ali = null;
    target.layout_pay_balance = null;
    target.tv_orderNo = null;
    target.tv_price = null;
    target.btn_submit = null;
    target.img_showPayWay = null;
    target.layout_showPayWay = null;
    target.layout_payWay = null;

    // Each kept view loses its listener and then its reference, so after unbind this binding holds
    // nothing that reaches the activity.
    layoutPayWechatView.setOnClickListener(null);
    layoutPayWechatView = null;
    layoutPayAliView.setOnClickListener(null);
    layoutPayAliView = null;
    layoutPayBalanceView.setOnClickListener(null);
    layoutPayBalanceView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
