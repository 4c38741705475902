/*
 * Looks up LoginActivity's views in the given root, stores them in the activity's fields and
 * routes clicks on six of them to onViewClicked. The clickable views are also kept here so unbind
 * can detach their listeners after nulling the activity's fields. The layout must be set before
 * construction, and unbind may run only once.
 */
package com.zm.huoxiaoxiao.login;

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
 * Binds LoginActivity's annotated views and click handlers, and clears them on unbind.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private LoginActivity target;

  /**
   * Held only so unbind can remove their listeners.
   */
  private View btnLoginView;
  private View layoutAgreementView;
  private View imgAgreementView;
  private View tvAgreementView;
  private View tvForgotPasswordView;
  private View btnWxLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window, so the layout must already be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field when the id is absent or the view is not an
    // EditText.
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    // Fetched once and used both for the field, cast to Button, and for the click listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onViewClicked'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    btnLoginView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one from any
    // debouncing listener is still pending, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call this same method, which has to tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_agreement, "field 'layout_agreement' and method 'onViewClicked'");
    // Kept as a plain View, so no type is checked.
    target.layout_agreement = view;
    layoutAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_agreement, "field 'img_agreement' and method 'onViewClicked'");
    target.img_agreement = Utils.castView(view, R.id.img_agreement, "field 'img_agreement'", ImageView.class);
    imgAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tv_agreement' and method 'onViewClicked'");
    target.tv_agreement = Utils.castView(view, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgotPassword, "field 'tv_forgotPassword' and method 'onViewClicked'");
    target.tv_forgotPassword = Utils.castView(view, R.id.tv_forgotPassword, "field 'tv_forgotPassword'", TextView.class);
    tvForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wx_login, "field 'btn_wx_login' and method 'onViewClicked'");
    // Also a plain View with no cast.
    target.btn_wx_login = view;
    btnWxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here instead of touching views already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step throws, the binding counts as unbound.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.et_account = null;
    target.et_password = null;
    target.btn_login = null;
    target.layout_agreement = null;
    target.img_agreement = null;
    target.tv_agreement = null;
    target.tv_forgotPassword = null;
    target.btn_wx_login = null;

    // Removing the listeners lets the views stop referring to the anonymous listeners, which refer
    // back to the activity.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    layoutAgreementView.setOnClickListener(null);
    layoutAgreementView = null;
    imgAgreementView.setOnClickListener(null);
    imgAgreementView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvForgotPasswordView.setOnClickListener(null);
    tvForgotPasswordView = null;
    btnWxLoginView.setOnClickListener(null);
    btnWxLoginView = null;
  }
}
