/*
 * Looks up MainActivity's content area, its four tab-bar views and its cart-count text in a given
 * root view, stores them in the activity's fields and routes taps on all four tabs to one handler;
 * unbind reverses this, and may run only once per binding.
 */
package com.zm.huoxiaoxiao.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.huoxiaoxiao.R;

/**
 * Binds MainActivity's annotated views and click handlers, and clears them on unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are already cleared.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View layoutTabClassifyView;
  private View layoutTabHomeView;
  private View layoutTabMeView;
  private View layoutTabShopcartView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field if the id is absent, so a
    // layout missing any of these ids fails at bind time rather than later.
    target.layout_content = Utils.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
    view = Utils.findRequiredView(source, R.id.layout_tabBar_classify, "field 'layout_tab_classify' and method 'onViewClicked'");
    target.layout_tab_classify = view;
    layoutTabClassifyView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the next
    // main-thread post, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same method receives taps from all four tabs, with the tapped view as its argument.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tabBar_home, "field 'layout_tab_home' and method 'onViewClicked'");
    target.layout_tab_home = view;
    layoutTabHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tabBar_me, "field 'layout_tab_me' and method 'onViewClicked'");
    target.layout_tab_me = view;
    layoutTabMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tabBar_shopcart, "field 'layout_tab_shopcart' and method 'onViewClicked'");
    target.layout_tab_shopcart = view;
    layoutTabShopcartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Typed lookup: it also throws if the view with this id is not a TextView.
    target.tv_countShopCart = Utils.findRequiredViewAsType(source, R.id.tv_countShopCart, "field 'tv_countShopCart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_content = null;
    target.layout_tab_classify = null;
    target.layout_tab_home = null;
    target.layout_tab_me = null;
    target.layout_tab_shopcart = null;
    target.tv_countShopCart = null;

    // Removing the listeners drops the anonymous objects that hold the activity, so the views no
    // longer reference it.
    layoutTabClassifyView.setOnClickListener(null);
    layoutTabClassifyView = null;
    layoutTabHomeView.setOnClickListener(null);
    layoutTabHomeView = null;
    layoutTabMeView.setOnClickListener(null);
    layoutTabMeView = null;
    layoutTabShopcartView.setOnClickListener(null);
    layoutTabShopcartView = null;
  }
}
