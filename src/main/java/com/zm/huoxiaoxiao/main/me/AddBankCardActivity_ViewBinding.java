/*
 * Links AddBankCardActivity's annotated view fields to views under a root and clears them again.
 * The one-argument constructor uses the activity window's decor view as the root. The two-argument
 * constructor looks up each field by id with Utils.findRequiredViewAsType, which fails if a view
 * is missing or has the wrong type. unbind sets every field to null and may run only once.
 */
package com.zm.huoxiaoxiao.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zm.huoxiaoxiao.R;

/**      
* @ClassName: AddBankCardActivity_ViewBinding 
*
*/
public class AddBankCardActivity_ViewBinding implements Unbinder {
	  private AddBankCardActivity target;

	  @UiThread
	  public AddBankCardActivity_ViewBinding(AddBankCardActivity target) {
	    // The decor view is the top of the activity's window, so every view set by setContentView
	    // can be found under it.
	    this(target, target.getWindow().getDecorView());
	  }

	  @UiThread
	  public AddBankCardActivity_ViewBinding(AddBankCardActivity target, View source) {
	    this.target = target;

	    target.tv_bankName = Utils.findRequiredViewAsType(source, R.id.tv_bankName, "field 'tv_bankName'", TextView.class);
	    target.et_openBank = Utils.findRequiredViewAsType(source, R.id.et_openBank, "field 'et_openBank'", EditText.class);
	    target.et_cardNo = Utils.findRequiredViewAsType(source, R.id.et_cardNo, "field 'et_cardNo'", EditText.class);
	    target.et_idNo = Utils.findRequiredViewAsType(source, R.id.et_idNo, "field 'et_idNo'", EditText.class);
	    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
	    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
	  }

	  @Override
	  @CallSuper
	  public void unbind() {
	    AddBankCardActivity target = this.target;
	    // A second unbind call finds target already null and throws.
	    if (target == null) throw new IllegalStateException("Bindings already cleared.");
	    // target is cleared before the fields, so any later call reaches the check above.
	    this.target = null;

	    target.tv_bankName = null;
	    target.et_openBank = null;
	    target.et_cardNo = null;
	    target.et_idNo = null;
	    target.et_name = null;
	    target.tv_add = null;
	  }
	}
