/*
 * Binds the seven view fields of an InstitutionAdapter.ViewHolder to views looked up by id in
 * source, casting each one to the field's declared widget type. reset sets every one of those
 * fields back to null so the holder no longer refers to the views.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;

public class InstitutionAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.vallelor.colobu.institution.view.adapter.InstitutionAdapter.ViewHolder target, Object source) {
    View view;
    // Each lookup goes through findRequiredView, which fails with the quoted field description
    // when the id is absent, so every id here must exist in the inflated row layout.
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv'");
    target.mAvatarIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_name, "field 'mActivityNameTv'");
    target.mActivityNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_institution_name, "field 'mInstitutionNameTv'");
    target.mInstitutionNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mStatusTv'");
    target.mStatusTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_info, "field 'mInfoRl'");
    target.mInfoRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_unread, "field 'mUnreadIv'");
    target.mUnreadIv = (ImageView) view;
  }

  public static void reset(cn.vallelor.colobu.institution.view.adapter.InstitutionAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mAvatarIv = null;
    target.mActivityNameTv = null;
    target.mInstitutionNameTv = null;
    target.mStatusTv = null;
    target.mInfoRl = null;
    target.mUnreadIv = null;
  }
}
