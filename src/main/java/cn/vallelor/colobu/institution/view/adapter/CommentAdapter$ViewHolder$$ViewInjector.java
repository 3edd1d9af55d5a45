/*
 * Wires the four views of a comment row into a CommentAdapter.ViewHolder through ButterKnife.
 * inject asks the finder for each id in the source and casts it to the field's type, so the layout
 * must hold a RelativeLayout at rl_root and TextViews at the three text ids. reset sets the same
 * four fields back to null.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class CommentAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.adapter.CommentAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_comment_to, "field 'mCommentToTv'");
    target.mCommentToTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_comment_date, "field 'mCommentDateTv'");
    target.mCommentDateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mContentTv'");
    target.mContentTv = (TextView) view;
  }

  public static void reset(cn.vallelor.colobu.institution.view.adapter.CommentAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mCommentToTv = null;
    target.mCommentDateTv = null;
    target.mContentTv = null;
  }
}
