/*
 * Binds the five view fields of a NoticeAdapter.ViewHolder to views found in source by id, casting
 * each to its field type. reset sets those same fields back to null.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class NoticeAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.adapter.NoticeAdapter.ViewHolder target, Object source) {
    View view;
    // Every lookup is required: a missing id fails with the quoted field description, so the row
    // layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_create_by, "field 'mCreateByTv'");
    target.mCreateByTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_create_date, "field 'mCreateDateTv'");
    target.mCreateDateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mContentTv'");
    target.mContentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_read_count, "field 'mReadCountTv'");
    target.mReadCountTv = (TextView) view;
  }

  public static void reset(cn.vallelor.colobu.institution.view.adapter.NoticeAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mCreateByTv = null;
    target.mCreateDateTv = null;
    target.mContentTv = null;
    target.mReadCountTv = null;
  }
}
