/*
 * Binds the four indicator dot views of an AppIntroduceFragment from a view source into the
 * fragment's fields, and clears those fields again.
 */
package cn.vallelor.colobu.institution.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class AppIntroduceFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id fails here rather than leaving a null
   * field. The string names the field for that failure, and the cast expects an ImageView.
   */
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.fragment.AppIntroduceFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_dot1, "field 'ivDot1'");
    target.ivDot1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_dot2, "field 'ivDot2'");
    target.ivDot2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_dot3, "field 'ivDot3'");
    target.ivDot3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_dot4, "field 'ivDot4'");
    target.ivDot4 = (ImageView) view;
  }

  /**
   * Nulls all four fields so the fragment no longer holds views that are gone.
   */
  public static void reset(cn.vallelor.colobu.institution.view.fragment.AppIntroduceFragment target) {
    target.ivDot1 = null;
    target.ivDot2 = null;
    target.ivDot3 = null;
    target.ivDot4 = null;
  }
}
