/*
 * Binds the seven view fields of an EditFeedActivity to the views found by id in the source.
 * Clicks on the back icon, the publish text and the delete text all go to the activity's one
 * onClick method, which tells them apart by view id. reset clears the same seven fields.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

// Generated code from Butter Knife. Do not modify!
public class EditFeedActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.EditFeedActivity target, Object source) {
    View view;
    // A required lookup fails instead of returning null when the id is missing. The quoted
    // description names the field and method for that failure's message.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = (ImageView) view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, so a
    // quick double tap calls onClick only once.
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
    view = finder.findRequiredView(source, R.id.rv_photo, "field 'mPhotoRv'");
    target.mPhotoRv = (RecyclerView) view;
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
    view = finder.findRequiredView(source, R.id.tv_text_count, "field 'mCountTv'");
    target.mCountTv = (TextView) view;
  }

  /**
   * Only the field references are cleared. The click listeners set on the views during inject stay
   * attached to those views.
   */
  public static void reset(cn.vallelor.colobu.institution.view.activity.EditFeedActivity target) {
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mEditContentEt = null;
    target.mPhotoRv = null;
    target.mDeleteTv = null;
    target.mCountTv = null;
  }
}
