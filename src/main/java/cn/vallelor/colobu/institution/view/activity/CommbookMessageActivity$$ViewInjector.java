/*
 * Wires the message screen's views into a CommbookMessageActivity and undoes that wiring. inject
 * looks up each required view by id in source, casts it to the field's type and stores it on
 * target. The back icon and the send label also get a debouncing click listener that forwards the
 * click to target.onClick. reset sets the same six fields back to null, so views must not be used
 * through them afterwards.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

public class CommbookMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.CommbookMessageActivity target, Object source) {
    View view;
    // findRequiredView fails, naming the field and method from the quoted text, when the id is
    // absent from source, so every id used here must exist in the layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = (ImageView) view;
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
    view = finder.findRequiredView(source, R.id.tv_send, "field 'mSendTv' and method 'onClick'");
    target.mSendTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_comment, "field 'mCommentEt'");
    target.mCommentEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.lv_comm_book, "field 'mCommBookLv'");
    target.mCommBookLv = (ListView) view;
  }

  public static void reset(cn.vallelor.colobu.institution.view.activity.CommbookMessageActivity target) {
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mSendTv = null;
    target.mCommentEt = null;
    target.mCommBookLv = null;
  }
}
