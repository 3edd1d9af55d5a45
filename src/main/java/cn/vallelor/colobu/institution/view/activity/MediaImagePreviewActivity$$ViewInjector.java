/*
 * Binds the preview activity's three views by id and sends taps on the delete text through a
 * debouncing listener to the activity's onClick; reset clears the same three fields so the views
 * can be released.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

public class MediaImagePreviewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.MediaImagePreviewActivity target, Object source) {
    View view;
    // Each required lookup names its field in the description, so a missing id reports which
    // binding failed.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (cn.vallelor.colobu.institution.view.ui.HackyViewPager) view;
    view = finder.findRequiredView(source, R.id.tv_current_position, "field 'mPositionTv'");
    target.mPositionTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
    target.mDeleteTv = (android.widget.TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  public static void reset(cn.vallelor.colobu.institution.view.activity.MediaImagePreviewActivity target) {
    target.mViewPager = null;
    target.mPositionTv = null;
    target.mDeleteTv = null;
  }
}
