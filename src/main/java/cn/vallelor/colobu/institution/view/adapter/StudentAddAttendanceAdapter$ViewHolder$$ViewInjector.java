/*
 * Binds the five views of the add-attendance row holder by id, casting each to its field's type,
 * and can clear them again. inject must run before any field is read.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class StudentAddAttendanceAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is required, and the quoted string names the field so that a missing id can be
   * reported against it.
   */
  public static void inject(ButterKnife.Finder finder, final StudentAddAttendanceAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_student_name, "field 'mNameTv'");
    target.mNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'mArrowIv'");
    target.mArrowIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mStatusTv'");
    target.mStatusTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mDeleteIv'");
    target.mDeleteIv = (ImageView) view;
  }

  /**
   * Sets all five fields back to null, so the holder no longer refers to its views.
   */
  public static void reset(StudentAddAttendanceAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mNameTv = null;
    target.mArrowIv = null;
    target.mStatusTv = null;
    target.mDeleteIv = null;
  }
}
