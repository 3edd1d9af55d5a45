/*
 * Binds the four views of a CourseTableClassAdapter row holder. inject looks up each required view
 * by its resource id in source through the ButterKnife finder and casts it into the matching
 * holder field, and reset sets those same fields back to null.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class CourseTableClassAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CourseTableClassAdapter.ViewHolder target, Object source) {
    View view;
    // The quoted field description is what ButterKnife puts in its error when the id is missing
    // from source, and the cast that follows assumes the layout uses that widget type.
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootView'");
    target.mRootView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateTv'");
    target.mDateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_org_name, "field 'mOrgNameTv'");
    target.mOrgNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'mClassNameTv'");
    target.mClassNameTv = (TextView) view;
  }

  /**
   * Clears the holder's view references, so the holder must not touch its views again until inject
   * runs.
   */
  public static void reset(CourseTableClassAdapter.ViewHolder target) {
    target.mRootView = null;
    target.mDateTv = null;
    target.mOrgNameTv = null;
    target.mClassNameTv = null;
  }
}
