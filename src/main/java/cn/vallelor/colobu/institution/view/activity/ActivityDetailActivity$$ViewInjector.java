/*
 * Binds the detail screen's views to the target activity's fields and wires click handling. inject
 * looks up each view by id in source, casts it to the field's type and stores it on the target.
 * The back button, background image and change-background text also get debounced click listeners
 * that all forward to target.onClick. reset nulls all eleven fields so the activity no longer
 * holds the views.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

public class ActivityDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.ActivityDetailActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout has no view with this id, so
    // a layout change that drops the id breaks here rather than later.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = (ImageView) view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a double tap
    // does not call onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mCompleteTv'");
    target.mCompleteTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_background, "field 'mBackgroundIv' and method 'onClick'");
    target.mBackgroundIv = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_change_bg, "field 'mChangeBgTv' and method 'onClick'");
    target.mChangeBgTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_activity_name, "field 'mActivityNameTv'");
    target.mActivityNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTv'");
    target.mTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mEndTimeTv'");
    target.mEndTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mAddressTv'");
    target.mAddressTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_admin, "field 'mAdminTv'");
    target.mAdminTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone_num, "field 'mPhoneNumTv'");
    target.mPhoneNumTv = (TextView) view;
  }

  /**
   * Clears every field set in inject; a field read after reset is null.
   */
  public static void reset(cn.vallelor.colobu.institution.view.activity.ActivityDetailActivity target) {
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mBackgroundIv = null;
    target.mChangeBgTv = null;
    target.mActivityNameTv = null;
    target.mTimeTv = null;
    target.mEndTimeTv = null;
    target.mAddressTv = null;
    target.mAdminTv = null;
    target.mPhoneNumTv = null;
  }
}
