/*
 * Binds MeFragment's view fields to the views found by id in a given source, wires their click
 * handling, and can undo that binding. inject looks up each of eight ids through the finder, casts
 * the result to the field's type and stores it on the target. For the background image, the avatar
 * and the settings row it also attaches a listener that forwards the click to target.onClick.
 * reset clears the same eight fields, so the fragment can drop its view references when its view
 * is torn down.
 */
package cn.vallelor.colobu.institution.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.vallelor.colobu.institution.R;

public class MeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.fragment.MeFragment target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted text
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIv'");
    target.mBackIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mCompleteTv'");
    target.mCompleteTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_background, "field 'mBackgroundIv' and method 'onClick'");
    target.mBackgroundIv = (ImageView) view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous one has been
    // handled, so one press reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'");
    target.mNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone_num, "field 'mPhoneNumTv'");
    target.mPhoneNumTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'onClick'");
    target.mAvatarIv = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_setting, "field 'mSettingRl' and method 'onClick'");
    target.mSettingRl = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  public static void reset(cn.vallelor.colobu.institution.view.fragment.MeFragment target) {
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
