/*
 * Binds the attendance fragment's annotated fields to views found by id in a source object, and
 * gives the title area and the course-table link click listeners that forward to the fragment's
 * onClick. reset clears the same five fields again.
 */
package cn.vallelor.colobu.institution.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AttendanceFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.fragment.AttendanceFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the quoted text names the field or method
    // being bound and is used only in that failure message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.rv_class_attendance, "field 'mAttendanceRv'");
    target.mAttendanceRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'mNoDataRl'");
    target.mNoDataRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.rl_title, "method 'onClick'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap does not open the date popup or the course table twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_course_table, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the five view fields are cleared; the click listeners set in inject stay on their views.
   */
  public static void reset(cn.vallelor.colobu.institution.view.fragment.AttendanceFragment target) {
    target.mTitleTv = null;
    target.mPtrFrameLayout = null;
    target.mAttendanceRv = null;
    target.mNoDataRl = null;
    target.mProgress = null;
  }
}
