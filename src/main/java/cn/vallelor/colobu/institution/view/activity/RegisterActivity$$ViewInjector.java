/*
 * Looks up each view of the register screen by resource id in source, casts it and stores it in
 * the matching field of the RegisterActivity target. The back, name delete, verify code and next
 * views also get a click listener, and each listener forwards to target.onClick, which tells them
 * apart by view id. reset nulls the same seven fields so the activity stops holding the views.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class RegisterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegisterActivity target, Object source) {
    View view;
    // findRequiredView fails with an error built from the description string when the id is absent
    // from source, so a layout lacking any of these ids stops inject at that view.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = (android.widget.ImageView) view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = (android.widget.TextView) view;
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
    view = finder.findRequiredView(source, R.id.et_name, "field 'mNameEt'");
    target.mNameEt = (android.widget.EditText) view;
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
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'mVerifyCodeEt'");
    target.mVerifyCodeEt = (android.widget.EditText) view;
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

  public static void reset(RegisterActivity target) {
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mNameDeleteIv = null;
    target.mNameEt = null;
    target.mVerifyCodeTv = null;
    target.mVerifyCodeEt = null;
    target.mNextTv = null;
  }
}
