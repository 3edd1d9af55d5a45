/*
 * Wires the four row views of a BatchAddAttendanceAdapter.ViewHolder to their layout ids, and
 * nulls them again in reset. ButterKnife.inject(this, view) in the holder's constructor leads to
 * inject here.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class BatchAddAttendanceAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails here. Each view is cast to its field's type, so
   * an id on a different widget type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final BatchAddAttendanceAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_student_name, "field 'mNameTv'");
    target.mNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rb_select, "field 'mSelectCb'");
    target.mSelectCb = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.icon_delete, "field 'mDeleteIv'");
    target.mDeleteIv = (ImageView) view;
  }

  /**
   * Clears the same four fields that inject sets.
   */
  public static void reset(BatchAddAttendanceAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mNameTv = null;
    target.mSelectCb = null;
    target.mDeleteIv = null;
  }
}
