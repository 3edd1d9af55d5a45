/*
 * Binds the activity's title, complete-button and pull-to-refresh views by id from the source, and
 * sends back-button clicks to the activity's onClick through a debouncing listener. reset clears
 * the three field references but leaves the click listener attached.
 */
package cn.vallelor.colobu.institution.im;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ConversationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.im.ConversationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mCompleteTv'");
    target.mCompleteTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) view;
    // The back view is looked up only to attach the listener and is never stored in a field, so
    // reset has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  public static void reset(cn.vallelor.colobu.institution.im.ConversationActivity target) {
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mPtrFrameLayout = null;
  }
}
