/*
 * Wires the six row views of a ClassAttendanceAdapter.ViewHolder, including the CirclePercentView,
 * to their layout ids, and nulls them in reset. ButterKnife.inject in the holder's constructor
 * leads to inject here.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.view.ui.CirclePercentView;

public class ClassAttendanceAdapter$ViewHolder$$ViewInjector {
  /**
   * Every lookup is required and cast to its field's declared type. An id missing from the row
   * layout, or bound to another widget type, fails during injection.
   */
  public static void inject(ButterKnife.Finder finder, final ClassAttendanceAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_class_time, "field 'mClassTimeTv'");
    target.mClassTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'mClassName'");
    target.mClassName = (TextView) view;
    view = finder.findRequiredView(source, R.id.cpv_attendance_percent, "field 'mAttendancePercent'");
    target.mAttendancePercent = (CirclePercentView) view;
    view = finder.findRequiredView(source, R.id.tv_attendance, "field 'mAttendanceTv'");
    target.mAttendanceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_attendance_count, "field 'mAttendanceCountTv'");
    target.mAttendanceCountTv = (TextView) view;
  }

  /**
   * Nulls the six fields that inject set.
   */
  public static void reset(ClassAttendanceAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mClassTimeTv = null;
    target.mClassName = null;
    target.mAttendancePercent = null;
    target.mAttendanceTv = null;
    target.mAttendanceCountTv = null;
  }
}
