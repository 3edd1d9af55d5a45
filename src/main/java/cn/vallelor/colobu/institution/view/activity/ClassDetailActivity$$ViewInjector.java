/*
 * Binds the views of the class detail screen onto the fields of a ClassDetailActivity and wires
 * their click handling. inject looks up each id in the given source through the finder, casts the
 * view to the field's type and stores it. Eight of the sixteen views also get a debouncing
 * listener that passes the tapped view to target.onClick, which tells them apart by id. reset
 * clears the same sixteen fields, so both methods must change together with the activity's
 * annotated fields.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

public class ClassDetailActivity$$ViewInjector {
  /**
   * target is final because every anonymous listener below captures it. The third argument of each
   * findRequiredView call names the field and method, so a missing id can be reported by name. The
   * cast after each lookup throws ClassCastException if the layout holds a different view type
   * under that id.
   */
  public static void inject(ButterKnife.Finder finder, final ClassDetailActivity target, Object source) {
    // One local is reused for every lookup, so each listener must be attached before the next
    // lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = (ImageView) view;
    // The debouncing base class keeps rapid repeated taps from each reaching onClick. doClick
    // passes the tapped view along so the activity can switch on its id.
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
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mCompleteTv'");
    target.mCompleteTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_background, "field 'mBackgroundIv' and method 'onClick'");
    target.mBackgroundIv = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_change_bg, "field 'mChangeBgTv' and method 'onClick'");
    target.mChangeBgTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'mClassNameTv'");
    target.mClassNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_class_name, "field 'mClassNameRl' and method 'onClick'");
    target.mClassNameRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTv'");
    target.mTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_time, "field 'mTimeRl' and method 'onClick'");
    target.mTimeRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mAddressTv'");
    target.mAddressTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_address, "field 'mAddressRl' and method 'onClick'");
    target.mAddressRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_teacher, "field 'mTeacherTv'");
    target.mTeacherTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_teacher, "field 'mTeacherRl' and method 'onClick'");
    target.mTeacherRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_admin, "field 'mAdminTv'");
    target.mAdminTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_admin, "field 'mAdminRl' and method 'onClick'");
    target.mAdminRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The date list gets no listener; the activity's initView sets its layout manager and adapter.
    view = finder.findRequiredView(source, R.id.rv_date, "field 'mDateRv'");
    target.mDateRv = (RecyclerView) view;
  }

  /**
   * Sets every field injected above back to null so the activity no longer holds the views. The
   * listeners are not touched and stay on the views themselves.
   */
  public static void reset(ClassDetailActivity target) {
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mBackgroundIv = null;
    target.mChangeBgTv = null;
    target.mClassNameTv = null;
    target.mClassNameRl = null;
    target.mTimeTv = null;
    target.mTimeRl = null;
    target.mAddressTv = null;
    target.mAddressRl = null;
    target.mTeacherTv = null;
    target.mTeacherRl = null;
    target.mAdminTv = null;
    target.mAdminRl = null;
    target.mDateRv = null;
  }
}
