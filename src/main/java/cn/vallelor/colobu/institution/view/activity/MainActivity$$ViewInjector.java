/*
 * Generated ButterKnife binder for MainActivity: inject looks up the three bottom radio buttons
 * and the view pager in source and assigns them to the activity's fields, and reset nulls those
 * same fields again.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.view.ui.HackyViewPager;

public class MainActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these ids stops binding there.
   * Each view is cast to the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_attendance, "field 'mAttendanceRb'");
    target.mAttendanceRb = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_circle, "field 'mCircleRb'");
    target.mCircleRb = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_me, "field 'mMeRb'");
    target.mMeRb = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (HackyViewPager) view;
  }

  /**
   * Clears only the four fields that inject sets, dropping the activity's references to them.
   */
  public static void reset(MainActivity target) {
    target.mAttendanceRb = null;
    target.mCircleRb = null;
    target.mMeRb = null;
    target.mViewPager = null;
  }
}
