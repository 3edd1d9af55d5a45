/*
 * Binds the round avatar view of one up-vote row to FeedUpVoteAdapter.ViewHolder by id and can
 * clear it again. The view is found with findRequiredView and cast to RoundImageView.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.view.ui.RoundImageView;

public class FeedUpVoteAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedUpVoteAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv'");
    target.mAvatarIv = (RoundImageView) view;
  }

  /**
   * Sets the avatar field to null, so the holder stops referencing the row's view.
   */
  public static void reset(FeedUpVoteAdapter.ViewHolder target) {
    target.mAvatarIv = null;
  }
}
