/*
 * Binds six NoticeActivity view fields to views looked up by id in the given source and casts each
 * to its field type. The back icon and the complete text also get a debouncing click listener that
 * forwards to target.onClick. inject must run after the layout that holds these ids is in place,
 * and reset later clears the same six references.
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

public class NoticeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NoticeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mSettingIv' and method 'onClick'");
    target.mSettingIv = (ImageView) view;
    // Both clickable views forward to the one target.onClick, which tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mCompleteTv' and method 'onClick'");
    target.mCompleteTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.rv_notice, "field 'mNoticeRv'");
    target.mNoticeRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rl_no_notice, "field 'mNoNoticeRl'");
    target.mNoNoticeRl = (RelativeLayout) view;
  }

  /**
   * Only the field references are cleared here; the click listeners set in inject stay on the
   * views.
   */
  public static void reset(NoticeActivity target) {
    target.mSettingIv = null;
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mPtrFrameLayout = null;
    target.mNoticeRv = null;
    target.mNoNoticeRl = null;
  }
}
