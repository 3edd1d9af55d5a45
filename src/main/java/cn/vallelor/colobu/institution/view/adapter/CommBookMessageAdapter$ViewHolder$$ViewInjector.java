/*
 * Binds the four views of a CommBookMessageAdapter message row to its holder fields by id, and
 * clears them in reset. Each lookup goes through ButterKnife's finder, which fails with the quoted
 * field name when an id is missing. Because the same holder is built for both the left and the
 * right message layouts, each layout must contain all four ids.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class CommBookMessageAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.adapter.CommBookMessageAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatarIv'");
    target.avatarIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'sendTimeTv'");
    target.sendTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'contentTv'");
    target.contentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_send_error, "field 'errorIv'");
    target.errorIv = (ImageView) view;
  }

  public static void reset(cn.vallelor.colobu.institution.view.adapter.CommBookMessageAdapter.ViewHolder target) {
    target.avatarIv = null;
    target.sendTimeTv = null;
    target.contentTv = null;
    target.errorIv = null;
  }
}
