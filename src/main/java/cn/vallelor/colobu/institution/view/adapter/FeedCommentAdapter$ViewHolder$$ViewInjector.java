/*
 * Binds the three views of one comment row to the matching FeedCommentAdapter.ViewHolder fields by
 * id and can clear them again. Each lookup uses findRequiredView, which is given the field name as
 * its description. The found view is then cast to that field's widget type.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class FeedCommentAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedCommentAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'");
    target.mNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mContentTv'");
    target.mContentTv = (TextView) view;
  }

  /**
   * Sets every bound field to null, so the holder stops referencing the row's views.
   */
  public static void reset(FeedCommentAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mNameTv = null;
    target.mContentTv = null;
  }
}
