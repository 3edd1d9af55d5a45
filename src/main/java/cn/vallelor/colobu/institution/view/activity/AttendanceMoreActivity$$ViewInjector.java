/*
 * Binds an AttendanceMoreActivity's views to its fields and wires its back button. inject looks up
 * each required view by id in source and casts it to the field's type. reset nulls the same four
 * fields.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AttendanceMoreActivity$$ViewInjector {
  /**
   * Each lookup names the field or method it serves, so a missing id fails with that description.
   */
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.AttendanceMoreActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mStudentNameTv'");
    target.mStudentNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.rv_attendance, "field 'mAttendanceRv'");
    target.mAttendanceRv = (RecyclerView) view;
    // The back button is not stored. It only gets a debouncing listener that forwards clicks to
    // target.onClick, which is why reset skips it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(cn.vallelor.colobu.institution.view.activity.AttendanceMoreActivity target) {
    target.mTitleTv = null;
    target.mStudentNameTv = null;
    target.mPtrFrameLayout = null;
    target.mAttendanceRv = null;
  }
}
