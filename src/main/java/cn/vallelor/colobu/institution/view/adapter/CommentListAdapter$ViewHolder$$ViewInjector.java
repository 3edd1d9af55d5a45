/*
 * Wires the three views of a comment-count row into a CommentListAdapter.ViewHolder through
 * ButterKnife. inject finds each id in the source with the finder and casts it to the field's
 * type, requiring a RelativeLayout at rl_root and TextViews at the name and count ids. reset sets
 * the three fields back to null.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class CommentListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.adapter.CommentListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_student_name, "field 'mNameTv'");
    target.mNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_attendance_count, "field 'mCountTv'");
    target.mCountTv = (TextView) view;
  }

  public static void reset(cn.vallelor.colobu.institution.view.adapter.CommentListAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mNameTv = null;
    target.mCountTv = null;
  }
}
