/*
 * Finds the eleven views MemberInfoActivity uses by id, casts them and stores them in its fields.
 * Taps on the back arrow, the avatar and the phone icon go to the activity's onClick(View), which
 * tells them apart by id. reset nulls the same eleven fields.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

public class MemberInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.MemberInfoActivity target, Object source) {
    View view;
    // Every lookup is required, so a layout that lacks any of these ids fails here at inject time
    // and no field is left null.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view is passed on so onClick can switch on its id.
          target.onClick(p0);
        }
      });
    // The title and complete views get no listener; the activity only sets their text or
    // visibility.
    target.mTitleTv = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mCompleteTv'");
    target.mCompleteTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_background, "field 'mBackgroundIv'");
    target.mBackgroundIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'onClick'");
    target.mAvatarIv = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.mNameTv = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mSexTv'");
    target.mSexTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_age, "field 'mAgeTv'");
    target.mAgeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone_num, "field 'mPhoneTv'");
    target.mPhoneTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_age, "field 'mAgeRl'");
    target.mAgeRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_phone_num, "field 'mPhoneRl'");
    target.mPhoneRl = (RelativeLayout) view;
    // The phone icon gets only a click listener, and no field holds it.
    view = finder.findRequiredView(source, R.id.iv_phone, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears every field that inject set; this method does not touch the listeners already on the
   * views.
   */
  public static void reset(cn.vallelor.colobu.institution.view.activity.MemberInfoActivity target) {
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mBackgroundIv = null;
    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mSexTv = null;
    target.mAgeTv = null;
    target.mPhoneTv = null;
    target.mAgeRl = null;
    target.mPhoneRl = null;
  }
}
