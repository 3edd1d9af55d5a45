/*
 * Shows a list of FeedVo posts in a RecyclerView, one item_feed row per post, with date, author,
 * avatar, text, media grid, location, up-votes and comments. The adapter holds the list and
 * per-screen values: user id, organ name, class name and id, and the Handler. It copies them into
 * each ViewHolder when the holder is created. The holder sizes its views through UIAdapter once in
 * its constructor, then fills them for each post in bindData. Taps on the up-vote icon, comment
 * icon, edit label and the member's own comments become Handler messages carrying the row's layout
 * position; other row taps go to the MyItemClickListener.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.util.DateUtil;
import cn.vallelor.colobu.institution.util.GlideRoundTransform;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.activity.KlassActivity;
import cn.vallelor.colobu.institution.view.activity.MediaImagePreviewActivity;
import cn.vallelor.colobu.institution.view.activity.PreVideoActivity;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.view.ui.RoundImageView;
import cn.vallelor.colobu.institution.view.ui.SpacesItemDecoration;
import cn.vallelor.colobu.institution.vo.FeedVo;
import cn.vallelor.colobu.institution.vo.UpVoteVo;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ViewHolder> {
    /**
     * The adapter uses the caller's list object itself rather than a copy. setFeedList may store
     * null, which getItemCount reports as zero rows.
     */
    private ArrayList<FeedVo> mList = new ArrayList<>();
    private MyItemClickListener mOnclickListener;
    /**
     * Receives every MSG_* message from every holder. The Handler is passed into each holder at
     * creation, so its owner decides what each tap does.
     */
    private Handler mHandler;
    private UIAdapter mUiAdapter;
    /**
     * The same WeakReference object is handed to every holder, and bindData resolves the context
     * through it on each bind.
     */
    private WeakReference<Context> mContextWeakReference;
    /**
     * Message.what codes read by whoever owns the Handler. The comment icon message also fills
     * arg1, the comment item message its data ("comment_id").
     */
    public final static int MSG_UP_VOTE_CLICK = 1; //点赞
    public final static int MSG_COMMENT_CLICK = 2; //评论

    public final static int MSG_COMMENT_ITEM_CLICK = 3; //评论条目点击

    /**
     * Sent when the edit label is tapped. bindData shows that label only on posts created by the
     * current member.
     */
    public final static int MSG_EDIT_FEED_CLICK = 4; //编辑消息

    /**
     * These four values are copied into each ViewHolder in onCreateViewHolder. A setter called
     * later therefore reaches only holders created after it, not rows already on screen. mClassId
     * stays null until setClassId is called.
     */
    private String mOrganName;
    private long mUserId;
    private String mClassName;
    private Long mClassId;

    /**
     * A null list is replaced by an empty one, so mList is non-null after construction.
     * UIAdapter.getInstance(context) is fetched here once and shared by all holders.
     */
    public FeedAdapter(Context context, ArrayList<FeedVo> list, long userId, String organName, String className, Handler handler) {
        mContextWeakReference = new WeakReference<>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        mList = list == null ? new ArrayList<FeedVo>() : list;
        mHandler = handler;
        mUserId = userId;
        mOrganName = organName;
        mClassName = className;
    }

    /**
     * Defaults: an empty list, user id 0, empty organ and class names, and no Handler.
     */
    public FeedAdapter(Context context) {
        this(context, null, 0L, "", "", null);
    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void setOrganName(String organName) {
        this.mOrganName = organName;
    }

    public void setClassName(String className) {
        mClassName = className;
    }

    public void setClassId(Long classId) {
        mClassId = classId;
    }

    /**
     * Stores the given reference as it is and redraws every row through notifyDataSetChanged.
     */
    public void setFeedList(ArrayList<FeedVo> feedList) {
        mList = feedList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still gives the row layout params that fit it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_feed, viewGroup, false);
        return new ViewHolder(mContextWeakReference, view, mOnclickListener, mUiAdapter, mHandler, mUserId, mOrganName, mClassName, mClassId);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The adapter position i is passed on as feedPosition. The media click listener later
        // stores it on the hosting activity.
        FeedVo feedVo = mList.get(i);
        viewHolder.bindData(feedVo, i);
    }

    /**
     * Like the values above, the listener is copied into holders at creation, so set it before
     * rows are created.
     */
    public void setOnItemclickListener(MyItemClickListener mOnclickListener) {
        this.mOnclickListener = mOnclickListener;
    }

    /**
     * One row. Clicks on the row itself and on three child views all come to this holder's
     * onClick.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.rl_root)
        RelativeLayout mRootRl;// 根布局
        @InjectView(R.id.rl_left)
        RelativeLayout mLeftRl;// 左边布局，包含日期

        @InjectView(R.id.tv_date)
        TextView mDateTv;// 日期

        @InjectView(R.id.tv_year)
        TextView mYearTv;// 年

        @InjectView(R.id.rl_right)
        RelativeLayout mRightRl;// 右边布局，包含发表人、内容、图片等

        @InjectView(R.id.iv_avatar)
        RoundImageView mAvatarIv;// 用户头像

        @InjectView(R.id.tv_name)
        TextView mNameTv;// 发表人名字

        @InjectView(R.id.tv_edit)
        TextView mEditTv;//编辑

        @InjectView(R.id.tv_content)
        TextView mContentTv;// 内容

        @InjectView(R.id.rv_feed_media)
        RecyclerView mPhotoRv;// 图片、视频显示

        @InjectView(R.id.v_below_divider)
        View mDividerView;// 上下功能条之间的分隔

        @InjectView(R.id.rl_function)
        RelativeLayout mFunctionRl;// 功能条，包含点赞和评论

        @InjectView(R.id.rl_up_vote)
        RelativeLayout mUpVoteRl;// 点赞布局

        @InjectView(R.id.tv_up_vote_count)
        TextView mUpVoteTv;// 点赞数量

        @InjectView(R.id.iv_up_vote)
        ImageView mUpVoteIv;// 点赞按钮图片

        @InjectView(R.id.rl_comment)
        RelativeLayout mCommentRl;// 评论布局

        @InjectView(R.id.tv_comment_count)
        TextView mCommentTv;// 评论数量

        @InjectView(R.id.iv_comment)
        ImageView mCommentIv;// 评论按钮图片

        @InjectView(R.id.iv_location)
        ImageView mLocationIv;// 位置图标
        @InjectView(R.id.tv_location)
        TextView mLocationTv;// 位置描述

        @InjectView(R.id.rv_comment)
        RecyclerView mCommentRv;// 评论条目的显示

        @InjectView(R.id.rv_up_vote)
        RecyclerView mUpVoteRv;// 点赞条目的显示

        private View mView;
        private UIAdapter mUiAdapter;
        private Handler mHandler;
        private WeakReference<Context> mContextWeakReference;
        private MyItemClickListener mOnClickListener;
        private long mUserId;
        private String mOrganName;

        private String mClassName;
        private Long mClassId;

        public ViewHolder(WeakReference<Context> contextWeakReference, View view, MyItemClickListener onClickListener, UIAdapter uiAdapter, Handler handler, long userId, String organName, String className, Long classId) {
            super(view);
            mContextWeakReference = contextWeakReference;
            mView = view;
            mUiAdapter = uiAdapter;
            mHandler = handler;
            mUserId = userId;
            mOrganName = organName;
            mClassName = className;
            mClassId = classId;

            // Must run before the sizing calls below, which read the injected fields; until then
            // those fields are null.
            ButterKnife.inject(this, mView);
            mOnClickListener = onClickListener;

            mView.setOnClickListener(this);
            // Sizing happens once per holder rather than per bind, so it carries over when the row
            // is recycled. The values -1 and -2 among the arguments equal Android's MATCH_PARENT
            // and WRAP_CONTENT constants.
            mUiAdapter.setMargin(mLeftRl, 120, -2, 0, 0, 0, 0);
            mUiAdapter.setMargin(mDateTv, -2, -2, 0, 30, 0, 0);
            mUiAdapter.setMargin(mYearTv, -2, -2, 0, 20, 0, 0);
            mUiAdapter.setMargin(mRightRl, -1, -2, 0, 0, 0, 0);
            mUiAdapter.setMargin(mNameTv, -2, -2, 20, 45, 0, 0);
            mUiAdapter.setMargin(mEditTv, -2, -2, 0, 45,40, 0);
            mUiAdapter.setMargin(mContentTv, -1, -2, 0, 20, 30, 0);
            mUiAdapter.setMargin(mPhotoRv, -1, -2, 0, 25, 30, 0);
            mUiAdapter.setMargin(mDividerView, -1, 30, 0, 0, 0, 0);
            mUiAdapter.setMargin(mFunctionRl, -1, 100, 0, 0, 0, 0);
            mUiAdapter.setMargin(mUpVoteTv, -2, -2, 0, 0, 50, 0);
            mUiAdapter.setMargin(mUpVoteIv, 40, 40, 0, 0, 0, 0);
            mUiAdapter.setMargin(mCommentTv, -2, -2, 0, 0, 20, 0);
            mUiAdapter.setMargin(mCommentIv, 40, 40, 0, 0, 0, 0);
            mUiAdapter.setMargin(mLocationTv, -1, -2, 10, 0, 20, 0);
            mUiAdapter.setMargin(mCommentRv, -1, -2, 0, 0, 0, 20);
            mUiAdapter.setMargin(mUpVoteRv, -1, -2, 0, 0, 0, 20);

            // Decorations are added here, not in bindData, because each addItemDecoration call
            // adds another one. Repeating it on every bind would stack the spacing.
            mPhotoRv.addItemDecoration(new SpacesItemDecoration(uiAdapter.CalcWidth(5)));
            mUpVoteRv.addItemDecoration(new SpacesItemDecoration(uiAdapter.CalcWidth(5)));

            mUiAdapter.setTextSize(mDateTv, 32);
            mUiAdapter.setTextSize(mYearTv, 28);
            mUiAdapter.setTextSize(mNameTv, 32);
            mUiAdapter.setTextSize(mEditTv, 30);
            mUiAdapter.setTextSize(mContentTv, 32);
            mUiAdapter.setTextSize(mUpVoteTv, 26);
            mUiAdapter.setTextSize(mCommentTv, 26);
            mUiAdapter.setTextSize(mLocationTv, 26);

            // These three ids match the explicit cases in onClick; the root view registered above
            // falls to its default branch.
            mUpVoteIv.setOnClickListener(this);
            mCommentIv.setOnClickListener(this);
            mEditTv.setOnClickListener(this);

        }

        public void bindData(final FeedVo feedVo, final int feedPosition) {
            // This context is used for Glide, layout managers and intents, and it is cast to
            // KlassActivity when a media item is tapped.
            final Context context = mContextWeakReference.get();

            // Each branch sets visibility explicitly because a recycled holder keeps the state
            // left by the post it showed before.
            long memberId = ColobuPreferences.getInstance().getLongKey("member_id");
            if (feedVo.getCreateById() == memberId) {
                mEditTv.setVisibility(View.VISIBLE);
            } else {
                mEditTv.setVisibility(View.GONE);
            }
            //1.设置日期
            String date = DateUtil.getDateToMonth(feedVo.getCreateAt());
            mDateTv.setText(date);
            // The year label is hidden when the post's year string equals the current year's. A
            // post from an earlier year shows its year below the date.
            String year = DateUtil.getDateToYear(feedVo.getCreateAt());
            String currentYear = DateUtil.getDateToYear(System.currentTimeMillis());
            if (year.equals(currentYear)) {
                mYearTv.setVisibility(View.GONE);
            } else {
                mYearTv.setVisibility(View.VISIBLE);
                mYearTv.setText(year);
            }
            //2.设置发表人姓名
            String name = feedVo.getCreateByName();
            // Appends "老师" only when the name contains neither "老师" nor "校长" and the author's user
            // type id is 1. A name already holding either title, or any other user type, is shown
            // unchanged.
            if (!name.contains("老师") && !name.contains("校长")) {
                if (feedVo.getCreateByUserTypeId() == 1) {
                    name += "老师";
                }
            }
            mNameTv.setText(name);

            //3.设置头像
            if (StringUtil.isEmpty(feedVo.getCreateByAvatar())) {
                // An empty avatar path loads the default drawable, still passed through the round
                // transform.
                Glide.with(context).load(R.drawable.default_avatar).transform(new GlideRoundTransform(context)).into(mAvatarIv);
            } else {
                String imagePath = OSSImageUtil.getImageOssUrl(feedVo.getCreateByAvatar());
                // The stored avatar path is first turned into an OSS URL. The image is loaded at
                // 100x100 px with the default avatar as placeholder and error image.
                Glide.with(context).load(imagePath).error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).
                        centerCrop().override(100, 100).transform(new GlideRoundTransform(context)).into(mAvatarIv);
            }

            //4.设置内容
            String content = feedVo.getContent();
            if (!StringUtil.isEmpty(content)) {
                mContentTv.setVisibility(View.VISIBLE);
                mContentTv.setText(content);
            } else {
                mContentTv.setVisibility(View.GONE);
            }

            //5.设置照片或者视频显示
            if (feedVo.getMediaList() != null) {
                mPhotoRv.setVisibility(View.VISIBLE);

                RecyclerView.LayoutManager manager;
                if (feedVo.getMediaList().size() == 1) {
                    manager = new GridLayoutManager(context, 1); // 一列
                } else if (feedVo.getMediaList().size() == 4 || feedVo.getMediaList().size() == 2) {
                    manager = new GridLayoutManager(context, 2); // 两列
                } else {
                    manager = new GridLayoutManager(context, 3); // 三列
                }
                mPhotoRv.setLayoutManager(manager);
                // A new layout manager and adapter are created on every bind, so the grid never
                // keeps the previous post's media.
                FeedImageAdapter adapter = new FeedImageAdapter(context, feedVo.getMediaList(), feedVo);
                mPhotoRv.setAdapter(adapter);
                // The listener keeps the bind-time feedPosition and records it on the hosting
                // KlassActivity before acting, so the context must be a KlassActivity.
                adapter.setOnItemclickListener(new MyItemClickListener() {
                    public void onItemClick(View view, int position) {
                        ((KlassActivity) context).mCurrentPosition = feedPosition;

                        Bundle bundle = new Bundle();
                        // Media type 2 is handled as video. An empty path means the upload has not
                        // finished, so only a toast is shown and nothing is opened.
                        if (feedVo.getMediaList().get(position).getMediaTypeId().intValue() == 2) {
                            Intent intent = new Intent(context, PreVideoActivity.class);
                            if (StringUtil.isEmpty(feedVo.getMediaList().get(position).getImagePath())) {
                                Toast.makeText(context, "上传中，请稍后", Toast.LENGTH_SHORT).show();
                            } else {
                                intent.putExtra(PreVideoActivity.ISLOCAL, false);
                                intent.putExtra(PreVideoActivity.VIDEO_PATH, feedVo.getMediaList().get(position).getImagePath());
                                intent.putExtra("video_show_share", true);
                                intent.putExtra(PreVideoActivity.CLASS_NAME, mClassName);
                                intent.putExtra("class_id", mClassId);
                                intent.putExtra("feed_id", feedVo.getFeedId());
                                context.startActivity(intent);
                            }
                        } else {
                            // The preview mode compares the author with the adapter's mUserId,
                            // whereas the edit label compares with the stored member_id.
                            if (feedVo.getCreateById() == mUserId) {
                                bundle.putString("preview_media_type", "media_preview_self");
                            } else {
                                bundle.putString("preview_media_type", "media_preview");
                            }

                            // The whole media list goes to the preview along with the tapped
                            // index, so the preview opens at the item that was tapped.
                            bundle.putSerializable("media_list", feedVo.getMediaList());
                            bundle.putInt("media_position", position);
                            bundle.putString("organ_name", mOrganName);

                            ((KlassActivity) context).jumpToPage(MediaImagePreviewActivity.class, bundle, true, 106, false);
                        }
                    }
                });
            } else {
                mPhotoRv.setVisibility(View.GONE);
            }

            //6.设置地址
            if (!Utils.isCollectionEmpty(feedVo.getMediaList()) && feedVo.getMediaList().get(0).getMediaTypeId() != null && feedVo.getMediaList().get(0).getMediaTypeId() == 2L) { // 2 视频
                mLocationIv.setVisibility(View.GONE);
                mLocationTv.setVisibility(View.GONE);
            } else {
                mLocationIv.setVisibility(View.VISIBLE);
                mLocationTv.setVisibility(View.VISIBLE);
                if (StringUtil.isEmpty(feedVo.getAddress())) {
                    mLocationIv.setVisibility(View.GONE);
                    mLocationTv.setVisibility(View.GONE);
                } else {
                    mLocationIv.setVisibility(View.VISIBLE);
                    mLocationTv.setVisibility(View.VISIBLE);
                    mLocationTv.setText(feedVo.getAddress());
                }
            }

            //7.设置点赞
            boolean isSelfUpVote = false;
            long selfUserId = ColobuPreferences.getInstance().getLongKey("member_id");
            // The count is the size of the up-vote list. The loop sets isSelfUpVote if any entry's
            // user id matches the current member.
            if (!Utils.isCollectionEmpty(feedVo.getUpVoteList())) {
                mUpVoteTv.setText(feedVo.getUpVoteList().size() + "");
                for (UpVoteVo vo : feedVo.getUpVoteList()) {
                    if (vo.getUserId() == selfUserId) {
                        isSelfUpVote = true;
                    }
                }

                mUpVoteRv.setVisibility(View.VISIBLE);
                // Up-vote entries are laid out 8 per row.
                RecyclerView.LayoutManager upVoteLayoutManager = new GridLayoutManager(context, 8);
                mUpVoteRv.setLayoutManager(upVoteLayoutManager);
                FeedUpVoteAdapter feedUpVoteAdapter = new FeedUpVoteAdapter(context, feedVo.getUpVoteList());
                mUpVoteRv.setAdapter(feedUpVoteAdapter);
            } else {
                mUpVoteRv.setVisibility(View.GONE);
                // With no up-votes the count reads "0", the list is hidden and isSelfUpVote stays
                // false, so the icon below uses zan_n.
                mUpVoteTv.setText("0");
            }
            // zan_y marks a post the current member has up-voted, and zan_n one they have not.
            if (isSelfUpVote) {
                Glide.with(context).load(R.drawable.zan_y).into(mUpVoteIv);
            } else {
                Glide.with(context).load(R.drawable.zan_n).into(mUpVoteIv);
            }

            //8.设置评论数量
            int commentCount = 0;
            if (!Utils.isCollectionEmpty(feedVo.getCommentList())) {
                commentCount = feedVo.getCommentList().size();
                mCommentRv.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager manager = new LinearLayoutManager(context);
                mCommentRv.setLayoutManager(manager);
                FeedCommentAdapter feedCommentAdapter = new FeedCommentAdapter(context, feedVo.getCommentList());
                feedCommentAdapter.setOnItemclickListener(new MyItemClickListener() {
                    public void onItemClick(View view, int position) {
                        //只响应自己的评论
                        long userId = ColobuPreferences.getInstance().getLongKey("member_id");
                        // Only the current member's own comments send a message, with the
                        // comment id in its data.
                        if (feedVo.getCommentList().get(position).getCommentByID() == userId) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = MSG_COMMENT_ITEM_CLICK;
                            // obj holds the layout position at tap time, which can differ from the
                            // bind-time feedPosition if rows have moved since binding.
                            msg.obj = getLayoutPosition();
                            msg.getData().putLong("comment_id", feedVo.getCommentList().get(position).getCommentId());
                            mHandler.sendMessage(msg);
                        }

                    }
                });
                mCommentRv.setAdapter(feedCommentAdapter);
            } else {
                mCommentRv.setVisibility(View.GONE);
            }
            // Always set, so a post with a null or empty comment list shows 0.
            mCommentTv.setText(commentCount + "");

        }

        @Override
        public void onClick(View v) {
            // Only the three ids registered in the constructor get a message; the root row falls
            // to default.
            switch (v.getId()) {
                case R.id.iv_up_vote:
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_UP_VOTE_CLICK;
                    // Every message from this switch carries the row's current layout position in
                    // obj for the Handler owner to read.
                    msg.obj = getLayoutPosition();
                    mHandler.sendMessage(msg);
                    break;
                case R.id.iv_comment:
                    int[] location = new int[2];
                    // location[1] is the icon's top y-coordinate on screen in pixels, sent to the
                    // Handler in arg1.
                    v.getLocationOnScreen(location);
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_COMMENT_CLICK;
                    message.obj = getLayoutPosition();
                    message.arg1 = location[1];
                    mHandler.sendMessage(message);
                    break;
                case R.id.tv_edit:
                    Message editMessage = mHandler.obtainMessage();
                    editMessage.what = MSG_EDIT_FEED_CLICK;
                    editMessage.obj = getLayoutPosition();
                    mHandler.sendMessage(editMessage);
                    break;
                default:
                    // A row tap reaches the item listener only if one was set before this holder
                    // was created; otherwise it is ignored.
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemClick(v, getLayoutPosition());
                    }
                    break;
            }
        }
    }
}
