/*
 * ButterKnife binding for MallProductActivity: it looks up each @BindView view by id under a root
 * view, casting it to the field's type, and writes it straight into the activity's fields. For
 * that reason those fields are not private. unbind nulls the same fields and the target, so a
 * second call throws.
 */
package com.zm.huoxiaoxiao.main.productpackage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.widget.pullableview.PullableGridView;
import com.zm.huoxiaoxiao.widget.qrefresh.QRefreshLayout;

public class MallProductActivity_ViewBinding implements Unbinder {
  private MallProductActivity target;

  @UiThread
  public MallProductActivity_ViewBinding(MallProductActivity target) {
    // Without an explicit root, the views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MallProductActivity_ViewBinding(MallProductActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type, and
    // the quoted field name goes into that error message.
    target.gv_product = Utils.findRequiredViewAsType(source, R.id.gv_product, "field 'gv_product'", PullableGridView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tv_totalPrice'", TextView.class);
    // Fields declared as plain View need no cast, so only findRequiredView is used for them.
    target.layout_sort = Utils.findRequiredView(source, R.id.layout_sort, "field 'layout_sort'");
    target.img_sort = Utils.findRequiredViewAsType(source, R.id.img_sort, "field 'img_sort'", ImageView.class);
    target.layout_noResult = Utils.findRequiredView(source, R.id.layout_noResult, "field 'layout_noResult'");
    target.tv_noResult = Utils.findRequiredViewAsType(source, R.id.tv_noResult, "field 'tv_noResult'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshLayout'", QRefreshLayout.class);
    target.line_sort = Utils.findRequiredView(source, R.id.line_sort, "field 'line_sort'");
    target.img_nodata = Utils.findRequiredViewAsType(source, R.id.img_nodata, "field 'img_nodata'", ImageView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallProductActivity target = this.target;
    // The target is set to null on the first unbind, so this check turns a repeated unbind into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is cleared here, so the activity holds no bound views
    // after unbinding.
    target.gv_product = null;
    target.tv_ok = null;
    target.tv_totalPrice = null;
    target.layout_sort = null;
    target.img_sort = null;
    target.layout_noResult = null;
    target.tv_noResult = null;
    target.et_search = null;
    target.refreshLayout = null;
    target.line_sort = null;
    target.img_nodata = null;
    target.tv_all = null;
  }
}
