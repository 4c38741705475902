/*
 * Connects CashActivity's view fields to its layout and sends clicks on btn_ok, layout_tip and
 * tv_bindAli to the activity's single onViewClicked, which tells them apart by the view it
 * receives. This binding keeps its own references to the three clicked views, because unbind nulls
 * the activity's fields and still has to detach those listeners afterwards. Bind once, after the
 * content view is set, and unbind once.
 */
package com.zm.huoxiaoxiao.main.me.money;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.huoxiaoxiao.R;

/**
 * Binds CashActivity's annotated views and click handlers, and clears them on unbind.
 */
public class CashActivity_ViewBinding implements Unbinder {
  private CashActivity target;

  /**
   * These references are kept only so unbind can remove the listeners; each listener holds the
   * activity, so a listener left attached keeps the activity reachable from its view.
   */
  private View btnOkView;
  private View layoutTipView;
  private View tvBindAliView;

  @UiThread
  public CashActivity_ViewBinding(CashActivity target) {
    // The lookups search the window's decor view, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashActivity_ViewBinding(final CashActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; the description names both, so a
    // missing id reports what depended on it.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onViewClicked'");
    // castView checks that the found view really is a Button before it is assigned.
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    btnOkView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession and passes
    // the rest on through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_money = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'et_money'", EditText.class);
    target.img_aliUser = Utils.findRequiredViewAsType(source, R.id.img_aliUser, "field 'img_aliUser'", ImageView.class);
    target.layout_aliNoBind = Utils.findRequiredView(source, R.id.layout_aliNoBind, "field 'layout_aliNoBind'");
    target.layout_aliUserInfo = Utils.findRequiredView(source, R.id.layout_aliUserInfo, "field 'layout_aliUserInfo'");
    view = Utils.findRequiredView(source, R.id.layout_tip, "field 'layout_tip' and method 'onViewClicked'");
    // layout_tip is declared as a plain View, so the view is assigned without a cast.
    target.layout_tip = view;
    layoutTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_aliUserName = Utils.findRequiredViewAsType(source, R.id.tv_aliUserName, "field 'tv_aliUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bindAli, "field 'tv_bindAli' and method 'onViewClicked'");
    target.tv_bindAli = Utils.castView(view, R.id.tv_bindAli, "field 'tv_bindAli'", TextView.class);
    tvBindAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_curBalance = Utils.findRequiredViewAsType(source, R.id.tv_curBalance, "field 'tv_curBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashActivity target = this.target;
    // Clearing target first means a second call throws here instead of running the listener
    // removal on null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_ok = null;
    target.et_money = null;
    target.img_aliUser = null;
    target.layout_aliNoBind = null;
    target.layout_aliUserInfo = null;
    target.layout_tip = null;
    target.tv_aliUserName = null;
    target.tv_bindAli = null;
    target.tv_curBalance = null;

    // After the fields are cleared, each kept view loses its listener and then its reference, so
    // nothing in this binding still points at the activity.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    layoutTipView.setOnClickListener(null);
    layoutTipView = null;
    tvBindAliView.setOnClickListener(null);
    tvBindAliView = null;
  }
}
