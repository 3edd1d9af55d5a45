/*
 * Binds the comment screen's views to a CommentActivity and clears them again. inject looks up
 * each required id in source, casts the view and stores it on target. Only the back icon, held in
 * mSettingIv, gets a debouncing listener, which forwards clicks to target.onClick. reset nulls all
 * six fields, after which they must not be dereferenced.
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

public class CommentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.CommentActivity target, Object source) {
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
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mStudentNameTv'");
    target.mStudentNameTv = (TextView) view;
    // The pull-to-refresh container, the RecyclerView and the empty-state layout must all be
    // present in the layout, because findRequiredView fails on any missing id.
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.rv_comment, "field 'mCommentRv'");
    target.mCommentRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rl_no_comment, "field 'mNoDataRl'");
    target.mNoDataRl = (RelativeLayout) view;
  }

  public static void reset(cn.vallelor.colobu.institution.view.activity.CommentActivity target) {
    target.mSettingIv = null;
    target.mTitleTv = null;
    target.mStudentNameTv = null;
    target.mPtrFrameLayout = null;
    target.mCommentRv = null;
    target.mNoDataRl = null;
  }
}
