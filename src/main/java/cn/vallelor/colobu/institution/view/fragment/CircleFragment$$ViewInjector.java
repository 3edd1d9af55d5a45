/*
 * Binds views from a layout source into CircleFragment's fields and routes clicks on the back view
 * to the fragment's onClick. The inject method looks up each view by id, casts it to its field's
 * type and stores it. The reset method sets those same seven fields back to null.
 */
package cn.vallelor.colobu.institution.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CircleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.fragment.CircleFragment target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and its message uses this description, so the
    // layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mAvatarIv' and method 'onClick'");
    // The cast throws ClassCastException if the view at this id is not an ImageView.
    target.mAvatarIv = (ImageView) view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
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
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mCompleteTv'");
    target.mCompleteTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.rv_institution, "field 'mInstitutionRv'");
    target.mInstitutionRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'mNoDataRl'");
    target.mNoDataRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
  }

  /**
   * Only the field references are cleared; the click listener stays attached to the view.
   */
  public static void reset(cn.vallelor.colobu.institution.view.fragment.CircleFragment target) {
    target.mAvatarIv = null;
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mPtrFrameLayout = null;
    target.mInstitutionRv = null;
    target.mNoDataRl = null;
    target.mProgress = null;
  }
}
