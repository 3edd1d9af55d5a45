/*
 * Binds MemberAvatarActivity's avatar ImageView into its field by id and sends taps on it to the
 * activity's no-argument onClick; reset clears the field again.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

public class MemberAvatarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.MemberAvatarActivity target, Object source) {
    View view;
    // findRequiredView fails if the source has no iv_avatar view, so the layout must contain it;
    // the text names the field and method for that error.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'onClick'");
    target.mAvatarIv = (ImageView) view;
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still being
    // handled, so a quick double tap calls onClick, and so finish, once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
  }

  /**
   * Nulls the bound view so the activity no longer holds it after reset.
   */
  public static void reset(cn.vallelor.colobu.institution.view.activity.MemberAvatarActivity target) {
    target.mAvatarIv = null;
  }
}
