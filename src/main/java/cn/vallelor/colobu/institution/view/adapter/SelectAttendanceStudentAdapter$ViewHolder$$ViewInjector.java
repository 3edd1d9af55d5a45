/*
 * Binds the root layout, name text and check box of a SelectAttendanceStudentAdapter holder from
 * its inflated row by id, and reset sets those three fields back to null.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class SelectAttendanceStudentAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is required: an id missing from source raises an error quoting the field text, and
   * a view of another type fails the cast.
   */
  public static void inject(ButterKnife.Finder finder, final SelectAttendanceStudentAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_student_name, "field 'mNameTv'");
    target.mNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rb_select, "field 'mSelectCb'");
    target.mSelectCb = (CheckBox) view;
  }

  public static void reset(SelectAttendanceStudentAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mNameTv = null;
    target.mSelectCb = null;
  }
}
