/*
 * Wires the three row views of a BatchAttendanceAdapter.ViewHolder to their layout ids, and nulls
 * them in reset. ButterKnife.inject in the holder's constructor leads to inject here.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class BatchAttendanceAdapter$ViewHolder$$ViewInjector {
  /**
   * Each view is required and cast to its field's type. A missing id, or an id on another widget
   * type, fails during injection.
   */
  public static void inject(ButterKnife.Finder finder, final BatchAttendanceAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_student_name, "field 'mNameTv'");
    target.mNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rb_select, "field 'mSelectCb'");
    target.mSelectCb = (CheckBox) view;
  }

  public static void reset(BatchAttendanceAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mNameTv = null;
    target.mSelectCb = null;
  }
}
