/*
 * Binds the five views of the CommbookActivity screen onto its fields. Only the back image gets a
 * debouncing click listener, and it calls the activity's no-argument onClick, so the tapped view
 * is not passed on. reset clears the same five fields and must stay in step with inject.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CommbookActivity$$ViewInjector {
  /**
   * Each findRequiredView call reports the named field when its id is absent from source. Each
   * cast fails if the layout holds another view type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final CommbookActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mCompleteTv'");
    target.mCompleteTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_member_list, "field 'mMemberListLv'");
    target.mMemberListLv = (ExpandableListView) view;
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrFrameLayout) view;
  }

  public static void reset(CommbookActivity target) {
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mMemberListLv = null;
    target.mPtrFrame = null;
  }
}
