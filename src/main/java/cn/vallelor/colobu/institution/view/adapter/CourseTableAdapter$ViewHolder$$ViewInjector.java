/*
 * Wires the five views of a timetable cell into a CourseTableAdapter.ViewHolder through
 * ButterKnife: the root RelativeLayout, the date TextView, the nested RecyclerView and the two
 * divider ImageViews. inject looks each id up in the source with the finder and casts it to the
 * field's type, so the cell layout must contain all five. reset sets every one of those fields
 * back to null.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class CourseTableAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.adapter.CourseTableAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateTv'");
    target.mDateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rv_table, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.iv_divider, "field 'mDividerIv'");
    target.mDividerIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_divider1, "field 'mDividerBottomIv'");
    target.mDividerBottomIv = (ImageView) view;
  }

  public static void reset(cn.vallelor.colobu.institution.view.adapter.CourseTableAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mDateTv = null;
    target.mRecyclerView = null;
    target.mDividerIv = null;
    target.mDividerBottomIv = null;
  }
}
