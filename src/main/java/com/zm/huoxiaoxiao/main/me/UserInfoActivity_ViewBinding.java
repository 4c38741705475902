/*
 * Looks up UserInfoActivity's profile text fields and admin layout in a root view and stores them
 * in the activity's fields; it sets no listeners, so unbind only clears the fields, and only once.
 */
package com.zm.huoxiaoxiao.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zm.huoxiaoxiao.R;

/**
 * Binds UserInfoActivity's annotated views, and clears them on unbind.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Each typed lookup throws an IllegalStateException naming the field if the id is missing or
    // the view is not a TextView, so binding stops at the first mismatch.
    target.tv_identityNumber = Utils.findRequiredViewAsType(source, R.id.tv_identityNumber, "field 'tv_identityNumber'", TextView.class);
    target.tv_bankCardNo = Utils.findRequiredViewAsType(source, R.id.tv_bankCardNo, "field 'tv_bankCardNo'", TextView.class);
    target.tv_bank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tv_bank'", TextView.class);
    target.tv_userId = Utils.findRequiredViewAsType(source, R.id.tv_userId, "field 'tv_userId'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_joinTime = Utils.findRequiredViewAsType(source, R.id.tv_joinTime, "field 'tv_joinTime'", TextView.class);
    // Untyped lookup: any View type is accepted here.
    target.layout_admin = Utils.findRequiredView(source, R.id.layout_admin, "field 'layout_admin'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.tv_identityNumber = null;
    target.tv_bankCardNo = null;
    target.tv_bank = null;
    target.tv_userId = null;
    target.tv_phone = null;
    target.tv_name = null;
    target.tv_gender = null;
    target.tv_joinTime = null;
    target.layout_admin = null;
  }
}
