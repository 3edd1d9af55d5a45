/*
 * Binds the course comment screen's views to a CommentListActivity and clears them again. inject
 * looks up each required id in source, casts the view and stores it on target. The back icon and
 * the complete label each get a debouncing listener that forwards to target.onClick, which tells
 * the two apart by view id. reset nulls the six fields.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CommentListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.CommentListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mSettingIv' and method 'onClick'");
    target.mSettingIv = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    // Both click targets share one handler, onClick, so adding another clickable view here also
    // needs a matching case in its switch.
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mCompleteTv' and method 'onClick'");
    target.mCompleteTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // findRequiredView fails with the quoted description when an id is missing, so the layout must
    // contain the refresh frame, the list and the empty-state views.
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.rv_comment, "field 'mCommentRv'");
    target.mCommentRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rl_no_comment, "field 'mNoDataRl'");
    target.mNoDataRl = (RelativeLayout) view;
  }

  public static void reset(cn.vallelor.colobu.institution.view.activity.CommentListActivity target) {
    target.mSettingIv = null;
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mPtrFrameLayout = null;
    target.mCommentRv = null;
    target.mNoDataRl = null;
  }
}
