/*
 * Binds ProductPackageActivity's view fields to the views with matching ids and clears them again
 * on unbind.
 */
package com.zm.huoxiaoxiao.main.productpackage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.widget.pullableview.PullableSwipeMenuListView;

public class ProductPackageActivity_ViewBinding implements Unbinder {
  private ProductPackageActivity target;

  @UiThread
  public ProductPackageActivity_ViewBinding(ProductPackageActivity target) {
    // Uses the window's decor view as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductPackageActivity_ViewBinding(ProductPackageActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field if the id is absent or the view
    // has the wrong type.
    target.layout_prckagelist = Utils.findRequiredView(source, R.id.layout_pro_package_list, "field 'layout_prckagelist'");
    target.lv_main = Utils.findRequiredViewAsType(source, R.id.lv_main, "field 'lv_main'", PullableSwipeMenuListView.class);
    target.layout_noResult = Utils.findRequiredView(source, R.id.layout_noResult, "field 'layout_noResult'");
    target.tv_noResult = Utils.findRequiredViewAsType(source, R.id.tv_noResult, "field 'tv_noResult'", TextView.class);
    target.layout_selAll = Utils.findRequiredView(source, R.id.layout_selAll, "field 'layout_selAll'");
    target.tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tv_totalPrice'", TextView.class);
    target.tv_settle = Utils.findRequiredViewAsType(source, R.id.tv_settle, "field 'tv_settle'", TextView.class);
    target.img_nodata = Utils.findRequiredViewAsType(source, R.id.img_nodata, "field 'img_nodata'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductPackageActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.layout_prckagelist = null;
    target.lv_main = null;
    target.layout_noResult = null;
    target.tv_noResult = null;
    target.layout_selAll = null;
    target.tv_totalPrice = null;
    target.tv_settle = null;
    target.img_nodata = null;
  }
}
