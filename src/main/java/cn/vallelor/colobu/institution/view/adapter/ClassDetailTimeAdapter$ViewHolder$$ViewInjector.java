/*
 * Binds the five views of a ClassDetailTimeAdapter row to its ViewHolder fields by resource id,
 * and clears those fields again in reset. Each lookup goes through ButterKnife's finder, which
 * fails with the quoted field name when the row layout lacks that id. The found view is then cast
 * to the field's widget type.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class ClassDetailTimeAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.adapter.ClassDetailTimeAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_time_label, "field 'mTimeLabelTv'");
    target.mTimeLabelTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTv'");
    target.mTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateTv'");
    target.mDateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.i_divider, "field 'mDividerIv'");
    target.mDividerIv = (ImageView) view;
  }

  /**
   * Nulls every bound field so the holder no longer references its views. The row view itself is
   * left alone.
   */
  public static void reset(cn.vallelor.colobu.institution.view.adapter.ClassDetailTimeAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mTimeLabelTv = null;
    target.mTimeTv = null;
    target.mDateTv = null;
    target.mDividerIv = null;
  }
}
