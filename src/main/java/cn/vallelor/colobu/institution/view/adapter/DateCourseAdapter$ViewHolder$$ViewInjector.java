/*
 * Binds the four views of a DateCourseAdapter cell holder. inject looks up each required view by
 * its resource id in source through the ButterKnife finder and casts it into the matching holder
 * field, and reset sets those fields back to null.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class DateCourseAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DateCourseAdapter.ViewHolder target, Object source) {
    View view;
    // The quoted field description appears in ButterKnife's error if the id is absent, and the
    // cast assumes the layout's widget type.
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateTv'");
    target.mDateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_have_course, "field 'mHaveCourseTv'");
    target.mHaveCourseTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_selected, "field 'mSelectedIv'");
    target.mSelectedIv = (ImageView) view;
  }

  /**
   * Drops the view references, so the holder must not use its views again until inject runs.
   */
  public static void reset(DateCourseAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mDateTv = null;
    target.mHaveCourseTv = null;
    target.mSelectedIv = null;
  }
}
