/*
 * Binds the attendance record activity's injected fields to views looked up by id in the given
 * source. It also routes back-button clicks to the activity's onClick, and reset clears the
 * bindings again.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AttendanceRecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.AttendanceRecordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mStudentNameTv'");
    target.mStudentNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.rv_attendance, "field 'mAttendanceRv'");
    target.mAttendanceRv = (RecyclerView) view;
    // The id is looked up only to attach a listener, so no field is assigned. The description
    // string names the bound method in ButterKnife's missing-view error.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // DebouncingOnClickListener drops a repeat click that arrives while a previous one is still
    // being dispatched.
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
   * The click listener set in inject is left on the back button.
   */
  public static void reset(cn.vallelor.colobu.institution.view.activity.AttendanceRecordActivity target) {
    target.mTitleTv = null;
    target.mStudentNameTv = null;
    target.mPtrFrameLayout = null;
    target.mAttendanceRv = null;
  }
}
