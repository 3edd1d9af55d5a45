/*
 * Binds LoginActivity's seven view fields by id and attaches click listeners to five of them: the
 * two clear icons, register, forgot password and login, all routed to LoginActivity.onClick. The
 * two text inputs are bound without listeners. Each lookup is required, so a layout missing one of
 * these ids makes inject fail. reset nulls all seven fields.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.LoginActivity target, Object source) {
    View view;
    // The description string appears in the error thrown when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.iv_username_delete, "field 'mNameDeleteIv' and method 'onClick'");
    target.mNameDeleteIv = (android.widget.ImageView) view;
    // Taps arriving in rapid succession are dropped, so one double tap cannot start two logins or
    // open two screens.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // This screen's name input uses the id et_username, and the field it is assigned to is
    // mNameEt.
    target.mNameEt = (android.widget.EditText) finder.findRequiredView(source, R.id.et_username, "field 'mNameEt'");
    view = finder.findRequiredView(source, R.id.iv_password_delete, "field 'mPwdDeleteIv' and method 'onClick'");
    target.mPwdDeleteIv = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mPasswordEt = (android.widget.EditText) finder.findRequiredView(source, R.id.et_password, "field 'mPasswordEt'");
    // Register, forgot password and login each get their own listener instance, but all call the
    // same onClick.
    view = finder.findRequiredView(source, R.id.tv_register, "field 'mRegisterTv' and method 'onClick'");
    target.mRegisterTv = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'mForgetPwdTv' and method 'onClick'");
    target.mForgetPwdTv = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'mLoginTv' and method 'onClick'");
    target.mLoginTv = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the references only; the listeners stay attached to the views.
   */
  public static void reset(cn.vallelor.colobu.institution.view.activity.LoginActivity target) {
    target.mNameDeleteIv = null;
    target.mNameEt = null;
    target.mPwdDeleteIv = null;
    target.mPasswordEt = null;
    target.mRegisterTv = null;
    target.mForgetPwdTv = null;
    target.mLoginTv = null;
  }
}
