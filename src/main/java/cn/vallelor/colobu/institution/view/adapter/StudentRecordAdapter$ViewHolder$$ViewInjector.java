/*
 * Binds the row layout, date text and status text of the record row holder by id, and reset clears
 * them.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class StudentRecordAdapter$ViewHolder$$ViewInjector {
  /**
   * Required lookups, each labelled with the field it fills.
   */
  public static void inject(ButterKnife.Finder finder, final StudentRecordAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateTv'");
    target.mDateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mStatusTv'");
    target.mStatusTv = (TextView) view;
  }

  /**
   * Nulls the three fields so the holder drops its view references.
   */
  public static void reset(StudentRecordAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mDateTv = null;
    target.mStatusTv = null;
  }
}
