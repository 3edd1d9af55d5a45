/*
 * Binds the eight views of MineActivity into its fields by id and sends taps on the back arrow,
 * the background image, the avatar and the settings row to onClick(View); reset nulls those eight
 * fields.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

public class MineActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.activity.MineActivity target, Object source) {
    View view;
    // Required lookups fail when the layout lacks the id, so a missing view shows up at inject
    // time.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.mTitleTv = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mCompleteTv'");
    target.mCompleteTv = (TextView) view;
    // The background image gets a listener, but onClick has no case for its id, so its taps fall
    // to default and do nothing.
    view = finder.findRequiredView(source, R.id.iv_background, "field 'mBackgroundIv' and method 'onClick'");
    target.mBackgroundIv = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.mNameTv = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'");
    // The phone number view is only stored; it gets no listener.
    view = finder.findRequiredView(source, R.id.tv_phone_num, "field 'mPhoneNumTv'");
    target.mPhoneNumTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'onClick'");
    target.mAvatarIv = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_setting, "field 'mSettingRl' and method 'onClick'");
    target.mSettingRl = (RelativeLayout) view;
    // All four listeners forward the clicked view so onClick can switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears each field that inject set.
   */
  public static void reset(cn.vallelor.colobu.institution.view.activity.MineActivity target) {
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mCompleteTv = null;
    target.mBackgroundIv = null;
    target.mNameTv = null;
    target.mPhoneNumTv = null;
    target.mAvatarIv = null;
    target.mSettingRl = null;
  }
}
