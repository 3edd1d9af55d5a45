/*
 * Binds the four views of a DateSelectAdapter row holder. inject looks up each required view by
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

public class DateSelectAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DateSelectAdapter.ViewHolder target, Object source) {
    View view;
    // The quoted field description is used in ButterKnife's error when the id is missing, and each
    // cast assumes the widget type in the layout.
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_begin_date, "field 'mBeginDateTv'");
    target.mBeginDateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'mEndDateTv'");
    target.mEndDateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_divider, "field 'mDividerIv'");
    target.mDividerIv = (ImageView) view;
  }

  /**
   * Clears the view references, so the holder must not use its views again until inject runs.
   */
  public static void reset(DateSelectAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mBeginDateTv = null;
    target.mEndDateTv = null;
    target.mDividerIv = null;
  }
}
