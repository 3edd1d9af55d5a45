/*
 * Attaches the remark editor's five views to the activity's fields by resource id and forwards
 * clicks on the back icon and the complete button to its shared onClick method; reset clears those
 * fields afterwards.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

public class EditRemarkActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.EditRemarkActivity target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, and the description string says which field and
    // method were being bound.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = (ImageView) view;
    // Clicks arriving right after a previous one are dropped by the debouncing listener, so a
    // double tap reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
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
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_text_count, "field 'mTextCountTv'");
    target.mTextCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'mContentTv'");
    target.mContentTv = (EditText) view;
  }

  /**
   * The fields remain null after this until inject is called again.
   */
  public static void reset(cn.vallelor.colobu.institution.view.activity.EditRemarkActivity target) {
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mTextCountTv = null;
    target.mContentTv = null;
  }
}
