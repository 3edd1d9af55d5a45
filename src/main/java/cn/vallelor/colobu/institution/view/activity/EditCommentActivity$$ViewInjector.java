/*
 * Binds the activity's six view fields to views looked up by id in the given source. It sends
 * clicks on the back icon and on the complete text to the activity's single onClick method, and
 * reset clears the same fields again.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

public class EditCommentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.EditCommentActivity target, Object source) {
    View view;
    // findRequiredView gets a description of the field and method being bound, and ButterKnife
    // puts that text in its error when the id is not found.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = (ImageView) view;
    // Both click bindings wrap the call in a DebouncingOnClickListener, whose doClick passes the
    // clicked view to target.onClick, where the view id selects the action.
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
    view = finder.findRequiredView(source, R.id.tv_text_count, "field 'mTextCountTv'");
    target.mTextCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'mContentTv'");
    target.mContentTv = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_students, "field 'mStudentTv'");
    target.mStudentTv = (TextView) view;
  }
  /**
   * Sets all six injected view fields to null, so the target must not touch them again until
   * inject runs once more.
   */
  public static void reset(cn.vallelor.colobu.institution.view.activity.EditCommentActivity target) {
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mTextCountTv = null;
    target.mContentTv = null;
    target.mStudentTv = null;
  }
}
