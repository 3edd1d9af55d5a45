/*
 * Binds the attendance detail screen's views into its fields and routes clicks on two of them to
 * the screen's onClick. inject looks up each required view, casts it into the matching field and
 * attaches listeners; reset clears those same fields.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AttendanceDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call takes a description of the field and method; the Finder uses that
   * text when it reports a view that cannot be found.
   */
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.AttendanceDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mAvatarIv' and method 'onClick'");
    target.mAvatarIv = (ImageView) view;
    // Both the back icon and the tv_complete text get a DebouncingOnClickListener, which drops
    // rapid repeat taps, and both call the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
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
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.rv_student_attendance, "field 'mAttendanceRv'");
    target.mAttendanceRv = (RecyclerView) view;
  }

  /**
   * Sets each field that inject assigned back to null, so the activity no longer holds those
   * views.
   */
  public static void reset(cn.vallelor.colobu.institution.view.activity.AttendanceDetailActivity target) {
    target.mAvatarIv = null;
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mPtrFrameLayout = null;
    target.mAttendanceRv = null;
  }
}
