/*
 * Connects a FeedAdapter.ViewHolder to the views of its row and disconnects it again. inject looks
 * up 22 view ids in source through the ButterKnife finder, casts each view to the type of its
 * field and stores it on the target. reset sets the same 22 fields back to null. Each lookup
 * passes a label naming its field, so the finder can report which required view was missing. The
 * holder's fields can be used only after inject has run and before reset clears them.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.view.ui.RoundImageView;

public class FeedAdapter$ViewHolder$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first failure. A missing id makes
   * findRequiredView throw, and a view of another class makes the cast throw ClassCastException,
   * so any fields assigned before that point are left set.
   */
  public static void inject(ButterKnife.Finder finder, final FeedAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRl'");
    target.mRootRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_left, "field 'mLeftRl'");
    target.mLeftRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateTv'");
    target.mDateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_year, "field 'mYearTv'");
    target.mYearTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_right, "field 'mRightRl'");
    target.mRightRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'");
    target.mNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'mEditTv'");
    target.mEditTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mContentTv'");
    target.mContentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rv_feed_media, "field 'mPhotoRv'");
    target.mPhotoRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.v_below_divider, "field 'mDividerView'");
    // The divider field is declared as plain View, so this is the one assignment with no cast, and
    // any view class at this id is accepted.
    target.mDividerView = view;
    view = finder.findRequiredView(source, R.id.rl_function, "field 'mFunctionRl'");
    target.mFunctionRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_up_vote, "field 'mUpVoteRl'");
    target.mUpVoteRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_up_vote_count, "field 'mUpVoteTv'");
    target.mUpVoteTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_up_vote, "field 'mUpVoteIv'");
    target.mUpVoteIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_comment, "field 'mCommentRl'");
    target.mCommentRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'mCommentTv'");
    target.mCommentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'mCommentIv'");
    target.mCommentIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_location, "field 'mLocationIv'");
    target.mLocationIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mLocationTv'");
    target.mLocationTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rv_comment, "field 'mCommentRv'");
    target.mCommentRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rv_up_vote, "field 'mUpVoteRv'");
    target.mUpVoteRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv'");
    // The avatar must be the custom RoundImageView in the layout; a stock ImageView at this id
    // would fail the cast.
    target.mAvatarIv = (RoundImageView) view;
  }

  /**
   * Clears exactly the fields that inject sets, so afterwards the holder keeps no references to
   * the row's views. Running it on a holder that was never injected only writes nulls.
   */
  public static void reset(FeedAdapter.ViewHolder target) {
    target.mRootRl = null;
    target.mLeftRl = null;
    target.mDateTv = null;
    target.mYearTv = null;
    target.mRightRl = null;
    target.mNameTv = null;
    target.mEditTv = null;
    target.mContentTv = null;
    target.mPhotoRv = null;
    target.mDividerView = null;
    target.mFunctionRl = null;
    target.mUpVoteRl = null;
    target.mUpVoteTv = null;
    target.mUpVoteIv = null;
    target.mCommentRl = null;
    target.mCommentTv = null;
    target.mCommentIv = null;
    target.mLocationIv = null;
    target.mLocationTv = null;
    target.mCommentRv = null;
    target.mUpVoteRv = null;
    target.mAvatarIv = null;
  }
}
