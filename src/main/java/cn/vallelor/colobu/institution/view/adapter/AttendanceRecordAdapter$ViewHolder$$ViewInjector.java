/*
 * Finds the five row views of an attendance item by id and stores them in the holder's fields;
 * reset nulls the same fields. Every lookup is required, so the item layout must contain rl_root,
 * tv_teacher_name, tv_status, tv_waste_count and tv_time.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class AttendanceRecordAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AttendanceRecordAdapter.ViewHolder target, Object source) {
    View view;
    // The quoted field description goes into the error message when the id cannot be found.
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'mNameTv'");
    target.mNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mStatusTv'");
    target.mStatusTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_waste_count, "field 'mWasteCountTv'");
    target.mWasteCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTv'");
    target.mTimeTv = (TextView) view;
  }

  public static void reset(AttendanceRecordAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mNameTv = null;
    target.mStatusTv = null;
    target.mWasteCountTv = null;
    target.mTimeTv = null;
  }
}
