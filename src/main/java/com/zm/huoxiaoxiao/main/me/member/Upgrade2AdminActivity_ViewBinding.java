/*
 * Finds the four form views of Upgrade2AdminActivity by id and stores them in its package-visible
 * fields. Utils.findRequiredViewAsType raises an error naming the field if a view is missing or
 * has the wrong type. unbind clears the same fields and may be called only once.
 */
package com.zm.huoxiaoxiao.main.me.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zm.huoxiaoxiao.R;

public class Upgrade2AdminActivity_ViewBinding implements Unbinder {
  private Upgrade2AdminActivity target;

  @UiThread
  public Upgrade2AdminActivity_ViewBinding(Upgrade2AdminActivity target) {
    // With no source view given, the window's decor view is the search root, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Upgrade2AdminActivity_ViewBinding(Upgrade2AdminActivity target, View source) {
    this.target = target;

    // The quoted field description appears only in the error raised when the lookup fails.
    target.et_idNo = Utils.findRequiredViewAsType(source, R.id.et_idNo, "field 'et_idNo'", EditText.class);
    target.et_openBank = Utils.findRequiredViewAsType(source, R.id.et_openBank, "field 'et_openBank'", EditText.class);
    target.et_cardNo = Utils.findRequiredViewAsType(source, R.id.et_cardNo, "field 'et_cardNo'", EditText.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Upgrade2AdminActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_idNo = null;
    target.et_openBank = null;
    target.et_cardNo = null;
    target.tv_save = null;
  }
}
