/*
 * Binds the single photo view of an EditFeedPhotoAdapter.ViewHolder: inject looks up the required
 * view by id and casts it into mPhotoIv, and reset clears that field again.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class EditFeedPhotoAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditFeedPhotoAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_media_photo, "field 'mPhotoIv'");
    target.mPhotoIv = (ImageView) view;
  }

  public static void reset(EditFeedPhotoAdapter.ViewHolder target) {
    target.mPhotoIv = null;
  }
}
