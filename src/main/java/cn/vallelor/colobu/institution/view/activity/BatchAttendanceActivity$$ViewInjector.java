/*
 * Binds the six views of BatchAttendanceActivity's layout to its fields and sends clicks on the
 * iv_back and tv_complete views to the activity's onClick. inject must run before the activity
 * reads those fields. reset clears them again, so the fields hold views only between the two
 * calls.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.view.ui.WrapRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BatchAttendanceActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks up one id in source. The string names the field and method so
   * the library's error message can point at them if the id is absent. Both listeners are
   * DebouncingOnClickListener instances that pass the clicked view to target.onClick.
   */
  public static void inject(ButterKnife.Finder finder, final BatchAttendanceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mAvatarIv' and method 'onClick'");
    target.mAvatarIv = (ImageView) view;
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
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.rv_student, "field 'mStudentRv'");
    target.mStudentRv = (WrapRecyclerView) view;
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'mBottomRl'");
    target.mBottomRl = (RelativeLayout) view;
  }

  /**
   * Nulls every field that inject set, which drops the activity's references to its views.
   */
  public static void reset(BatchAttendanceActivity target) {
    target.mAvatarIv = null;
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mPtrFrameLayout = null;
    target.mStudentRv = null;
    target.mBottomRl = null;
  }
}
