/*
 * Binds KlassActivity's ten view fields by id, casting each to its widget type; view_bac is kept
 * as a plain View. Only the add-feed icon and the send text get click listeners, and both forward
 * to KlassActivity.onClick. Every lookup is required, so a layout missing any of these ids makes
 * inject fail. reset nulls all ten fields.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class KlassActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.KlassActivity target, Object source) {
    // Holds only the two views that get listeners; all other lookups are assigned to their fields
    // directly.
    View view;
    target.mRootRl = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    // The cast to the custom recycler view or to the pull-to-refresh frame throws
    // ClassCastException if the layout declares a different type at that id.
    target.mFeedRv = (cn.vallelor.colobu.institution.view.ui.WrapRecyclerView) finder.findRequiredView(source, R.id.rv_feed, "field 'mFeedRv'");
    target.mPtrFrame = (in.srain.cube.views.ptr.PtrFrameLayout) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.iv_add_feed, "field 'mAddFeedIv' and method 'onClick'");
    target.mAddFeedIv = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mFeedCommentRl = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_feed_comment, "field 'mFeedCommentRl'");
    target.mCommentEt = (android.widget.EditText) finder.findRequiredView(source, R.id.et_comment, "field 'mCommentEt'");
    view = finder.findRequiredView(source, R.id.tv_send, "field 'mSendTv' and method 'onClick'");
    target.mSendTv = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mDividerIv = (android.widget.ImageView) finder.findRequiredView(source, R.id.v_divider, "field 'mDividerIv'");
    // No cast is applied, because the field is a plain View.
    target.view_bac = finder.findRequiredView(source, R.id.view_bac, "field 'view_bac'");
    target.mBlackBg = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_background, "field 'mBlackBg'");
  }

  /**
   * Only the references are cleared; listeners stay on the views.
   */
  public static void reset(cn.vallelor.colobu.institution.view.activity.KlassActivity target) {
    target.mRootRl = null;
    target.mFeedRv = null;
    target.mPtrFrame = null;
    target.mAddFeedIv = null;
    target.mFeedCommentRl = null;
    target.mCommentEt = null;
    target.mSendTv = null;
    target.mDividerIv = null;
    target.view_bac = null;
    target.mBlackBg = null;
  }
}
