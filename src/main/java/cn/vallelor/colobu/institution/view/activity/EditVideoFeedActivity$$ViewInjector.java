/*
 * Binds the seven views of the video feed edit screen to the activity's fields and sends clicks on
 * four of them (back, complete, video image, delete) to the activity's single onClick handler.
 * Each view is found through ButterKnife's finder in the given source, so inject must run after
 * the layout exists. reset clears every field that inject assigned.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

public class EditVideoFeedActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted field and method description if the id is
   * missing from source. The view is then cast to the field's type. Clickable views get a
   * DebouncingOnClickListener, which drops rapid repeat clicks and passes the clicked view to
   * target.onClick, so that method's switch on the view id picks the action.
   */
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.EditVideoFeedActivity target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.et_edit_content, "field 'mEditContentEt'");
    target.mEditContentEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.video_image, "field 'mVideoIv' and method 'onClick'");
    target.mVideoIv = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_text_count, "field 'mCountTv'");
    target.mCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_delete_feed, "field 'mDeleteTv' and method 'onClick'");
    target.mDeleteTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the same seven fields that inject set. The click listeners stay on the views themselves.
   */
  public static void reset(cn.vallelor.colobu.institution.view.activity.EditVideoFeedActivity target) {
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mEditContentEt = null;
    target.mVideoIv = null;
    target.mCountTv = null;
    target.mDeleteTv = null;
  }
}
