/*
 * Looks up the seven views of SelectStudentActivity by id in a source, casts each to its field's
 * type, and sends clicks on the back and confirm views to the activity's onClick. inject must run
 * before the activity touches any of these fields. reset nulls every field that inject set, so a
 * view field used after reset throws NullPointerException. The text passed to findRequiredView
 * names the field in ButterKnife's error when an id is missing from the layout.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SelectStudentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.SelectStudentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = (ImageView) view;
    // DebouncingOnClickListener ignores a second tap that arrives before the first has been
    // dispatched, so a double tap on back runs onClick only once.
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
    view = finder.findRequiredView(source, R.id.tv_select_count, "field 'mSelectCountTv'");
    target.mSelectCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rv_student, "field 'mStudentRv'");
    target.mStudentRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'mConfirmTv' and method 'onClick'");
    target.mConfirmTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The select-all checkbox gets no listener here, because SelectStudentActivity.initView
    // attaches its own.
    view = finder.findRequiredView(source, R.id.cb_select_all, "field 'mSelectAllCb'");
    target.mSelectAllCb = (CheckBox) view;
  }

  public static void reset(SelectStudentActivity target) {
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mSelectCountTv = null;
    target.mStudentRv = null;
    target.mPtrFrameLayout = null;
    target.mConfirmTv = null;
    target.mSelectAllCb = null;
  }
}
