/*
 * Binds SettingNewPwdActivity's ten view fields by resource id and wires taps on the back icon,
 * show-password icon and next label to its onClick. inject looks up every view as required, casts
 * it to the field's type and, for the three tappable views, attaches a debouncing listener that
 * forwards the tapped view. reset clears all ten fields in the same order, so the activity keeps
 * no view references after unbinding.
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

public class SettingNewPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.SettingNewPwdActivity target, Object source) {
    View view;
    // Each lookup fails if the id is missing from the source, and the quoted text names the field
    // and method for that error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = (ImageView) view;
    // The debouncing listener drops rapid repeat taps, so a double tap on next does not call
    // onClick twice in a row.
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
    // The complete label is stored but gets no listener; the activity hides it in initView.
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mCompleteTv'");
    target.mCompleteTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_title_bar, "field 'rlTitleBar'");
    target.rlTitleBar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_icon_pwd, "field 'ivIconPwd'");
    target.ivIconPwd = (ImageView) view;
    // The show icon is both stored and clickable, so the same cast view receives the listener.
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
    // Taps on next reach onClick, which validates the password and starts the reset request.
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
   * After reset every field is null, so onClick and the password checks must not run until inject
   * is called again.
   */
  public static void reset(cn.vallelor.colobu.institution.view.activity.SettingNewPwdActivity target) {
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
