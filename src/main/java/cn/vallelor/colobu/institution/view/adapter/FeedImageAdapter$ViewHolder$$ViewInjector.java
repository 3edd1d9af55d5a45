/*
 * Binds the photo, play-icon and progress-text views of one media row to the matching
 * FeedImageAdapter.ViewHolder fields by id and can clear them again. Each lookup uses
 * findRequiredView with the field name as its description. The found view is then cast to its
 * widget type.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class FeedImageAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedImageAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_media_photo, "field 'mPhotoIv'");
    target.mPhotoIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_play, "field 'mPlayIv'");
    target.mPlayIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'mProgressTv'");
    target.mProgressTv = (TextView) view;
  }

  /**
   * Sets every bound field to null, so the holder stops referencing the row's views.
   */
  public static void reset(FeedImageAdapter.ViewHolder target) {
    target.mPhotoIv = null;
    target.mPlayIv = null;
    target.mProgressTv = null;
  }
}
