/*
 * Binds the four views of the attendance row holder by id, casting each to its field's type, and
 * clears them again with reset.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class StudentAttendanceAdapter$ViewHolder$$ViewInjector {
  /**
   * Every view is a required lookup, and the quoted field name labels the view if it is missing.
   */
  public static void inject(ButterKnife.Finder finder, final StudentAttendanceAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_student_name, "field 'mNameTv'");
    target.mNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'mArrowIv'");
    target.mArrowIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mStatusTv'");
    target.mStatusTv = (TextView) view;
  }

  /**
   * Sets all four fields back to null, releasing the holder's views.
   */
  public static void reset(StudentAttendanceAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mNameTv = null;
    target.mArrowIv = null;
    target.mStatusTv = null;
  }
}
