/*
 * Binds the activity's layout views to its fields and wires click handling, and reset undoes the
 * field binding. inject looks up each view by id in source through the finder, casts it to the
 * field's declared type and assigns it on target. The back button and the date row also get a
 * listener that forwards clicks to target.onClick. reset clears the same nine fields, so it must
 * cover every field that inject sets.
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

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CourseTimeTableActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CourseTimeTableActivity target, Object source) {
    View view;
    // findRequiredView does not hand back null: a missing id fails at once, and the quoted text
    // names the field and method in that failure.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = (ImageView) view;
    // DebouncingOnClickListener drops further clicks until the main loop has run once after the
    // first, so a fast double tap on back or the date row reaches onClick only once.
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
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateTv'");
    target.mDateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'mArrowIv'");
    target.mArrowIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_date, "field 'mDateRl' and method 'onClick'");
    target.mDateRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.rv_course_table, "field 'mCourseTableRv'");
    target.mCourseTableRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'mNoDataRl'");
    target.mNoDataRl = (RelativeLayout) view;
  }

  /**
   * Sets every bound field back to null so the activity stops holding its views; the listeners set
   * by inject stay on the views themselves.
   */
  public static void reset(CourseTimeTableActivity target) {
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mDateTv = null;
    target.mArrowIv = null;
    target.mDateRl = null;
    target.mPtrFrameLayout = null;
    target.mCourseTableRv = null;
    target.mNoDataRl = null;
  }
}
