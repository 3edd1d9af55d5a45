/*
 * Binds each ForgetPwdActivity view field to its layout view by id, and sends clicks on the back
 * icon, the name-clear icon, the code-request text and the next text to the activity's single
 * onClick method. inject needs the activity's layout to already exist, because every lookup is
 * required and fails when an id is absent. reset nulls the same seven fields, which lets the
 * activity drop its view references.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class ForgetPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.ForgetPwdActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout, and the quoted description names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Views with no click binding are cast and assigned directly, and get no listener.
    target.mTitleTv = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.iv_username_delete, "field 'mNameDeleteIv' and method 'onClick'");
    target.mNameDeleteIv = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mNameEt = (android.widget.EditText) finder.findRequiredView(source, R.id.et_name, "field 'mNameEt'");
    view = finder.findRequiredView(source, R.id.tv_verify_code, "field 'mVerifyCodeTv' and method 'onClick'");
    target.mVerifyCodeTv = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mVerifyCodeEt = (android.widget.EditText) finder.findRequiredView(source, R.id.et_verify_code, "field 'mVerifyCodeEt'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'mNextTv' and method 'onClick'");
    target.mNextTv = (android.widget.TextView) view;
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
   * Only the fields are cleared; listeners already set on the views stay on them.
   */
  public static void reset(cn.vallelor.colobu.institution.view.activity.ForgetPwdActivity target) {
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mNameDeleteIv = null;
    target.mNameEt = null;
    target.mVerifyCodeTv = null;
    target.mVerifyCodeEt = null;
    target.mNextTv = null;
  }
}
