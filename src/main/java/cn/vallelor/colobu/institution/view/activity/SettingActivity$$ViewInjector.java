/*
 * Binds SettingActivity's views from a source by resource id and routes their taps to its onClick.
 * inject looks up each required view and casts it into the matching field. For the back icon,
 * upload checkbox, logout label and clear-cache row, it also attaches a debouncing listener that
 * passes the tapped view to target.onClick. reset nulls the six stored fields so the activity
 * holds no view references. The clear-cache row is only listened to and never stored, so reset has
 * nothing to clear for it.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.SettingActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field and method to report in that failure.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = (ImageView) view;
    // The debouncing wrapper suppresses rapid repeat taps before doClick forwards the view. All
    // four listeners share the one onClick, which switches on the view id.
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
    view = finder.findRequiredView(source, R.id.cb_origin_upload, "field 'mOriginUploadCb' and method 'onClick'");
    target.mOriginUploadCb = (CheckBox) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_clear_cache_label, "field 'mClearCacheTv'");
    target.mClearCacheTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'mSizeTv'");
    target.mSizeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_logout, "field 'mLogoutTv' and method 'onClick'");
    target.mLogoutTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // This row is bound only for its click, so no field receives it and reset leaves it alone.
    view = finder.findRequiredView(source, R.id.rl_clear_cache, "method 'onClick'");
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
   * Clears the same six fields that inject assigned. After this, any code that touches them sees
   * null until inject runs again.
   */
  public static void reset(cn.vallelor.colobu.institution.view.activity.SettingActivity target) {
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mOriginUploadCb = null;
    target.mClearCacheTv = null;
    target.mSizeTv = null;
    target.mLogoutTv = null;
  }
}
