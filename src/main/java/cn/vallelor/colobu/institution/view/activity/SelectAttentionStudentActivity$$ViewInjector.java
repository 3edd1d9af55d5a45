/*
 * Binds the four views of the student selection screen into SelectAttentionStudentActivity: the
 * iv_back view goes into mAvatarIv, followed by the title, the pull-to-refresh frame and the
 * student list. No click handlers are attached, and reset nulls the same four fields.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class SelectAttentionStudentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectAttentionStudentActivity target, Object source) {
    View view;
    // Each lookup fails with an error naming the field if its id is missing from source.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mAvatarIv'");
    target.mAvatarIv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (in.srain.cube.views.ptr.PtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.rv_student, "field 'mStudentRv'");
    target.mStudentRv = (android.support.v7.widget.RecyclerView) view;
  }

  public static void reset(SelectAttentionStudentActivity target) {
    target.mAvatarIv = null;
    target.mTitleTv = null;
    target.mPtrFrameLayout = null;
    target.mStudentRv = null;
  }
}
