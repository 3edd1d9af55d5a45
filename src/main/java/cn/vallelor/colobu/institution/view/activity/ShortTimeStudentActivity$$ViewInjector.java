/*
 * Binds the views of ShortTimeStudentActivity into its fields by resource id and routes clicks on
 * six of those views to the activity's single onViewClicked method. inject must run after the
 * layout is set, since every lookup is required. reset clears the view fields so the activity no
 * longer holds them.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ShortTimeStudentActivity$$ViewInjector {
  /**
   * Each view is looked up once and cast to its field type. The description string names the field
   * or method it serves, so a missing view can be reported by name.
   */
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.ShortTimeStudentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mCompleteTv' and method 'onViewClicked'");
    target.mCompleteTv = (TextView) view;
    // The debouncing listener passes the clicked view on unchanged, so onViewClicked must tell the
    // sources apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_search_student, "field 'mSearchStudentEt' and method 'onViewClicked'");
    target.mSearchStudentEt = (EditText) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mCancelTv' and method 'onViewClicked'");
    target.mCancelTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_search, "field 'mSearchRl' and method 'onViewClicked'");
    target.mSearchRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rv_student, "field 'mStudentRv'");
    target.mStudentRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame' and method 'onViewClicked'");
    target.mPtrFrame = (PtrFrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'mNoDataRl'");
    target.mNoDataRl = (RelativeLayout) view;
    // The back arrow has no field, so it is only looked up to attach the click listener.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the eight fields are cleared. Click listeners attached by inject stay on the views.
   */
  public static void reset(cn.vallelor.colobu.institution.view.activity.ShortTimeStudentActivity target) {
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mSearchStudentEt = null;
    target.mCancelTv = null;
    target.mSearchRl = null;
    target.mStudentRv = null;
    target.mPtrFrame = null;
    target.mNoDataRl = null;
  }
}
