/*
 * Binds SettingPwdActivity's ten view fields by resource id and connects taps on the back icon,
 * show-password icon and next label to its onClick. inject requires every view, casts it into its
 * field and gives the three tappable views a debouncing listener that forwards the tapped view.
 * reset sets all ten fields back to null, so no view reference outlives unbinding.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

public class SettingPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.SettingPwdActivity target, Object source) {
    View view;
    // A missing id makes the lookup fail, and the quoted text names the field and method in that
    // error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = (ImageView) view;
    // The debouncing listener ignores rapid repeat taps, so quick double taps on next do not start
    // two registrations at once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    // The complete label is stored only; it has no listener and initView hides it.
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mCompleteTv'");
    target.mCompleteTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_title_bar, "field 'rlTitleBar'");
    target.rlTitleBar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_icon_pwd, "field 'ivIconPwd'");
    target.ivIconPwd = (ImageView) view;
    // The show icon is stored and clickable, so one cast view gets both the field and the
    // listener.
    view = finder.findRequiredView(source, R.id.iv_show, "field 'mShowIv' and method 'onClick'");
    target.mShowIv = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_password, "field 'mPasswordEt'");
    target.mPasswordEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.rl_password, "field 'rlPassword'");
    target.rlPassword = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = (TextView) view;
    // Taps on next go to onClick, which validates the password and starts registration.
    view = finder.findRequiredView(source, R.id.tv_next, "field 'mNextTv' and method 'onClick'");
    target.mNextTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Once reset runs, every field is null, and onClick or register must not run until inject binds
   * the views again.
   */
  public static void reset(cn.vallelor.colobu.institution.view.activity.SettingPwdActivity target) {
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.rlTitleBar = null;
    target.ivIconPwd = null;
    target.mShowIv = null;
    target.mPasswordEt = null;
    target.rlPassword = null;
    target.tvTip = null;
    target.mNextTv = null;
  }
}
