/*
 * Shows one class or activity circle: a header with background, avatar, names, the first notice
 * and an optional promoted tweet, above a paged feed list with pull-to-refresh and load-more.
 * Every data request goes out through KlassPresenter, and the KlassView callbacks here only wrap
 * each result in a Message for sendMessage; onHandleMessage then updates views, mList and the
 * adapter. A full load fires four requests at once, and four callback flags gate hideLoad so the
 * spinner and refresh state end only after all four have answered; partial reloads pre-set the
 * flags for requests they skip. Feed rows report clicks through KlassActivityHandler, while image,
 * video, edit and delete flows come back through onActivityResult with request codes 102, 103, 106
 * and 109. Video uploads are resumed from feed-list results and tracked through a progress
 * broadcast.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.bean.UploadVideoPathBean;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.im.ConversationActivity;
import cn.vallelor.colobu.institution.map.FeedMap;
import cn.vallelor.colobu.institution.map.InstitutionMap;
import cn.vallelor.colobu.institution.presenter.KlassPresenter;
import cn.vallelor.colobu.institution.util.DateUtil;
import cn.vallelor.colobu.institution.util.GlideCircleTransform;
import cn.vallelor.colobu.institution.util.InputMethodUtil;
import cn.vallelor.colobu.institution.util.LogX;
import cn.vallelor.colobu.institution.util.SerializeUtil;
import cn.vallelor.colobu.institution.util.ShareUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.compress.Compressor;
import cn.vallelor.colobu.institution.util.compress.InitListener;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.adapter.FeedAdapter;
import cn.vallelor.colobu.institution.view.adapter.RecyclerWrapAdapter;
import cn.vallelor.colobu.institution.view.ui.DialogUI;
import cn.vallelor.colobu.institution.view.ui.WrapRecyclerView;
import cn.vallelor.colobu.institution.view.views.KlassView;
import cn.vallelor.colobu.institution.vo.FeedCommentVo;
import cn.vallelor.colobu.institution.vo.FeedMediaVo;
import cn.vallelor.colobu.institution.vo.FeedVo;
import cn.vallelor.colobu.institution.vo.InstitutionVo;
import cn.vallelor.colobu.institution.vo.UpVoteVo;

import com.bumptech.glide.Glide;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.util.FunctionConfig;
import com.yalantis.ucrop.util.PictureConfig;
import com.yalantis.ucrop.util.ScreenUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Implements KlassView so the presenter reports results back here, and OnLayoutChangeListener so
 * it can watch the root layout's height for the soft keyboard opening and closing.
 */
public class KlassActivity extends BaseActivity implements KlassView, View.OnLayoutChangeListener {
    private static final String TAG = KlassActivity.class.getSimpleName();
    private ImageView mBgIv;
    private ImageView mForeBgIv;
    private ImageView mAvatarIv;
    private TextView mNameTv;
    private TextView mSchoolTv;
    private RelativeLayout mNoticeRl;
    private TextView mContentTv;
    private TextView mNoticeFromTv;
    private TextView mTimeTv;
    private ImageView mArrowIv;
    /**
     * Row adapter for the feeds; it is wrapped by mAdapter, and all refreshes go through
     * mAdapter.notifyDataSetChanged.
     */
    private FeedAdapter mFeedAdapter;
    private KlassPresenter mKlassPresenter;
    private RelativeLayout mCommentRl;
    private RelativeLayout mCommbookRl;
    /**
     * Id of the comment picked in the delete dialog; read again on MSG_DELETE_COMMENT_SUCCESS to
     * find and remove that comment from the current feed's comment list.
     */
    private long mCommentId;
    /**
     * Entry source from the intent extras; the value to_circle_type_org makes back navigation just
     * finish, and any other value returns to MainActivity instead.
     */
    private String mFromType;
    private InstitutionVo mInstitutionVo;
    /**
     * Id of the circle on screen; every presenter request is keyed on it, and a new intent or the
     * refresh broadcast can replace it before a reload.
     */
    private long mClassId;
    private UIAdapter mUiAdapter;
    private LinearLayout mButtonLl;
    private RelativeLayout mCommentRootRl;
    private RelativeLayout mCommbookRootRl;
    @InjectView(R.id.tv_send)
    TextView mSendTv;
    @InjectView(R.id.et_comment)
    EditText mCommentEt;
    @InjectView(R.id.iv_add_feed)
    ImageView mAddFeedIv;
    @InjectView(R.id.iv_background)
    ImageView mBlackBg;

    /**
     * Adapter position of the feed row last acted on; most readers subtract one to index mList,
     * because the header view occupies position 0 ahead of the feeds.
     */
    public int mCurrentPosition;
    @InjectView(R.id.rv_feed)
    WrapRecyclerView mFeedRv;
    private ImageView mBackIv;
    private TextView mTitleTv;
    private ImageView mShareIv;
    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrame;

    private RecyclerWrapAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Set when a downward scroll reaches the last feed row; read and cleared when scrolling goes
     * idle, which is where load-more actually starts.
     */
    private boolean isScrollDown = false;
    /**
     * True while a feed-list request is in flight; pull-to-refresh and load-more both check it so
     * requests do not stack, and either feed-list callback clears it.
     */
    private boolean isQuerying = false;
    /**
     * Marks the current load as a refresh: the next feed-list success clears mList before adding
     * rows, callbacks end the pull header, and hideLoad resets it once all four callbacks are in.
     */
    private boolean isRefresh = false;
    /**
     * True during a load-more; getFeedData reads it to drop the loading dialog when fewer than 10
     * feeds are listed.
     */
    private boolean isLoadMore = false;
    /**
     * The single list of feeds shown; the same object is handed to FeedAdapter, and every change
     * here is followed by notifyDataSetChanged on the wrapping adapter.
     */
    private ArrayList<FeedVo> mList = new ArrayList<>();
    /**
     * One footer and one header view are placed in these lists and handed to RecyclerWrapAdapter
     * around the feed rows.
     */
    private ArrayList<View> mFootViews = new ArrayList<>();
    private ArrayList<View> mHeaderViews = new ArrayList<>();

    /**
     * Edited feed waiting for the server; written just before editFeed or editVideoFeed and put
     * into mList when MSG_UPDATE_FEED_SUCCESS arrives.
     */
    private FeedVo mFeedVo;
    /**
     * Current user's display data; these defaults stay in place if deserializing the stored
     * account fails in initView.
     */
    private String userName = "";
    private String avatar = "";
    private long userId = 0;

    /**
     * One flag per request of a full load (notice, feed, circle info, tweet); each result branch
     * sets its own, and hideLoad acts only when all four are true.
     */
    private boolean mNoticeCallback = false;
    private boolean mFeedCallback = false;
    private boolean mInfoCallback = false;
    private boolean mTweetCallback = false;
    /**
     * When set, the next successful feed-list result scrolls the list back to the top after the
     * rows are added.
     */
    private boolean mIsNewFeedGet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mUiAdapter = UIAdapter.getInstance(this);
        setContentView(R.layout.activity_klass);
        ButterKnife.inject(this);
        // The layout and view injection run before the base onCreate. Afterwards a third of the
        // screen height becomes mKeyHeight, the shrink of the root layout treated as the keyboard
        // opening; a 1920 px screen gives 640. getData then starts the first full load.
        super.onCreate(savedInstanceState);

        //得到屏幕高度
        mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();

        //软键盘高度大于1/3屏幕高度弹起键盘，小于则关闭
        mKeyHeight = mScreenHeight / 3;

        //得到数据
        getData();
    }

    @Override
    protected void analyseIntent() {
        super.analyseIntent();
        // Extras are optional; without a bundle the class id and source type keep their field
        // defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            handlerExtraData(bundle);
        }
    }

    /**
     * Reuses this instance for another circle: setIntent keeps getIntent current, the new extras
     * overwrite the ids, and isRefresh makes the coming feed result replace the list instead of
     * appending.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogX.e(TAG, "onNewIntent");
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            handlerExtraData(bundle);
        }
        isRefresh = true;

        getData();
    }

    private void handlerExtraData(Bundle bundle) {
        // getLong yields 0 when activity_id is absent, and that 0 is still saved as
        // current_circle_id below.
        mClassId = bundle.getLong("activity_id");
        mFromType = bundle.getString("to_circle_type");
        if (bundle.containsKey("organ_name")) {
            mOrganName = bundle.getString("organ_name");
        }
        if (bundle.containsKey("member_id")) {
            // The member id is mirrored to preferences because FeedAdapter's constructor and the
            // upvote handling read member_id from there, not from this field.
            mMemberId = bundle.getLong("member_id");
            ColobuPreferences.getInstance().putLongKey("member_id", mMemberId);
        }
        if (bundle.containsKey("class_name")) {
            mClassName = bundle.getString("class_name");
        }
        //保存当前班级id
        ColobuPreferences.getInstance().putLongKey("current_circle_id", mClassId);
    }


    /**
     * Member id of the user within this circle; being boxed, it stays null until an intent extra
     * or the circle-info result sets it, and it becomes the creator id of a new video feed.
     */
    private Long mMemberId;
    @Override
    protected void initView() {
        super.initView();
        // The compressor's native binary is loaded with the outcome only logged; the same
        // compressor instance is then handed to the presenter, which uses it for video
        // compression.
        mCompressor = new Compressor(this);
        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
                Log.v(TAG, "load library succeed");
            }

            @Override
            public void onLoadFail(String reason) {
                Log.i(TAG, "load library fail:" + reason);
            }
        });
        mKlassPresenter = new KlassPresenter(this, this, mCompressor);
        // The presenter reads and writes local records through the base class's DAO manager;
        // onResume hands it over again.
        mKlassPresenter.setDaoManager(mManager);

        //获得用户信息
        userAccount = ColobuPreferences.getInstance().getStringKey("user_account_key");
        // The stored account string is deserialized once per field; on IOException or
        // ClassNotFoundException the trace is printed and the fields keep their defaults of empty
        // strings and 0.
        try {
            userName = SerializeUtil.deSerialization(userAccount).getUserNick();
            avatar = SerializeUtil.deSerialization(userAccount).getUserAvar();
            userId = SerializeUtil.deSerialization(userAccount).getUserId();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }

        // header
        final MaterialHeader header = new MaterialHeader(mContext);
        // Pull header settings: loading stays visible at least 300 ms, the header closes in 300
        // ms, and pulling half the header height is enough to trigger a refresh.
        header.setPadding(0, 100, 0, 20);
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setLoadingMinTime(300);
        mPtrFrame.setDurationToCloseHeader(300);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.5f);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A pull is allowed only when the list content is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull while a feed query is running is closed at once instead of queuing a
                // second load; otherwise a full refresh starts and the top bar background is made
                // fully opaque.
                if (!isQuerying) {
                    isRefresh = true;
                    getData();
                    view_bac.setAlpha(1.0f);
                } else {
                    ptrFrameLayout.refreshComplete();
                }
            }
        });

        // Rows do not change the RecyclerView's own size, and a vertical LinearLayoutManager is
        // required because onScrolled casts it to read the last visible position.
        mFeedRv.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mFeedRv.setLayoutManager(mLayoutManager);

        // The header inflated here holds the circle info, notice, buttons and tweet views that are
        // looked up below from headView rather than from the activity layout.
        View footView = LayoutInflater.from(this).inflate(R.layout.klass_footer_view, null);
        mFootViews.add(footView);
        View headView = LayoutInflater.from(this).inflate(R.layout.klass_header_view, null);
        mHeaderViews.add(headView);

        // FeedAdapter is given mList itself, the member id from preferences, the names known so
        // far (possibly empty until circle info arrives and updates them) and a handler that
        // routes row clicks back to KlassActivityHandler.
        mFeedAdapter = new FeedAdapter(mContext, mList,
                ColobuPreferences.getInstance().getLongKey("member_id"),
                mOrganName,
                mClassName,
                new KlassActivityHandler(this));

        mFeedAdapter.setClassId(mClassId);
        // Wraps the feed adapter with the header and footer; from here on, adapter position p maps
        // to mList index p - 1.
        mAdapter = new RecyclerWrapAdapter(mHeaderViews, mFootViews, mFeedAdapter);

        mFeedRv.setAdapter(mAdapter);

        mHeaderViewRl = (RelativeLayout) headView.findViewById(R.id.rl_user_info);
        // Title bar, back, title and share controls live in the activity layout, not in the
        // scrolling header.
        mTitleBarRl = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mShareIv = (ImageView) findViewById(R.id.iv_share);
        mBgIv = (ImageView) headView.findViewById(R.id.iv_background);
        mForeBgIv = (ImageView) headView.findViewById(R.id.iv_foreground);
        mAvatarIv = (ImageView) headView.findViewById(R.id.iv_avatar);
        mNameTv = (TextView) headView.findViewById(R.id.tv_name);
        mSchoolTv = (TextView) headView.findViewById(R.id.tv_school);
        mButtonLl = (LinearLayout) headView.findViewById(R.id.ll_button);
        mCommbookRl = (RelativeLayout) headView.findViewById(R.id.rl_commbook);
        mCommentRl = (RelativeLayout) headView.findViewById(R.id.rl_comment);
        mCommbookRootRl = (RelativeLayout) headView.findViewById(R.id.rl_commbook_root);
        mCommentRootRl = (RelativeLayout) headView.findViewById(R.id.rl_comment_root);
        mNoticeFromTv = (TextView) headView.findViewById(R.id.tv_notice_from);
        mTimeTv = (TextView) headView.findViewById(R.id.tv_time);
        mArrowIv = (ImageView) headView.findViewById(R.id.iv_arrow);
        mContentTv = (TextView) headView.findViewById(R.id.tv_notice_content);
        mNoticeRl = (RelativeLayout) headView.findViewById(R.id.rl_notice);
        mTweetRl = (RelativeLayout) headView.findViewById(R.id.rl_tweet);
        mTweetLogo = (ImageView) headView.findViewById(R.id.iv_tweet_image);
        mTweetTitleTv = (TextView) headView.findViewById(R.id.tv_tweet_title);
        mTweetDesTv = (TextView) headView.findViewById(R.id.tv_tweet_des);
        mBlankIv = (ImageView) headView.findViewById(R.id.iv_blank);
        mCloseIv = (ImageView) headView.findViewById(R.id.iv_close);

        // Opens the notice page with the circle id and the circle vo, which is still null if
        // circle info has not loaded yet.
        mNoticeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundleCircle = new Bundle();
                bundleCircle.putLong("activity_id", mClassId);
                bundleCircle.putSerializable("circle_vo", mInstitutionVo);
                jumpToPage(NoticeActivity.class, bundleCircle);
            }
        });
        // The inner comment row and its outer root both open CommentListActivity for this circle.
        mCommentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundleCircle = new Bundle();
                bundleCircle.putLong("activity_id", mClassId);
                jumpToPage(CommentListActivity.class, bundleCircle);
            }
        });
        mCommentRootRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundleCircle = new Bundle();
                bundleCircle.putLong("activity_id", mClassId);
                jumpToPage(CommentListActivity.class, bundleCircle);
            }
        });

        // The inner contact-book row and its outer root both open ConversationActivity with the
        // class id under its own key.
        mCommbookRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundleClass = new Bundle();
                bundleClass.putLong(ConversationActivity.ClassIdTag, mClassId);
                jumpToPage(ConversationActivity.class, bundleClass);
            }
        });

        mCommbookRootRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundleClass = new Bundle();
                bundleClass.putLong(ConversationActivity.ClassIdTag, mClassId);
                jumpToPage(ConversationActivity.class, bundleClass);
            }
        });

        // Same routing as onBackPressed: finish when opened from the organisation list, otherwise
        // go to MainActivity with fragment position 1.
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFromType.equals("to_circle_type_org")) {
                    KlassActivity.this.finish();
                } else {
                    Bundle bundleMain = new Bundle();
                    bundleMain.putInt("to_fragment_position", 1);
                    jumpToPage(MainActivity.class, bundleMain, true);
                }
            }
        });

        // Every tap feeds doubleClickForTitle, which scrolls to the top only on a second tap
        // within 500 ms.
        mTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doubleClickForTitle();
            }
        });

        mShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSharePopupWindow();
            }
        });

        // The avatar opens MineActivity in the circle mode of avatar change; onResume reloads the
        // avatar when the user comes back.
        mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundleCircle = new Bundle();
                bundleCircle.putString("change_avatar_type", "type_circle");
                jumpToPage(MineActivity.class, bundleCircle);
            }
        });

        // Circles of type 0 open ActivityDetailActivity; any other type, or no circle info yet,
        // opens ClassDetailActivity.
        mBgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundleCircle = new Bundle();
                bundleCircle.putLong("activity_id", mClassId);
                bundleCircle.putSerializable("circle_vo", mInstitutionVo);
                if (mInstitutionVo != null && mInstitutionVo.getType() == 0) {
                    jumpToPage(ActivityDetailActivity.class, bundleCircle);
                } else {
                    jumpToPage(ClassDetailActivity.class, bundleCircle);
                }
            }
        });

        // Setting mIsReloadTweet here makes onResume fetch the tweet again after the tweet page
        // closes.
        mTweetRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsReloadTweet = true;
                Bundle bundle = new Bundle();
                bundle.putString("tweet_url", mTweetUrl);
                jumpToPage(TweetActivity.class, bundle);
            }
        });

        // Hides the tweet row and records the close through the presenter; later tweet results
        // check isTweetClose and leave a closed tweet unshown.
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTweetRl.setVisibility(View.GONE);
                mKlassPresenter.addTweetClose(mClassId, mTweetId);
            }
        });
        // Header view sizes, margins and text sizes are applied through UIAdapter in its design
        // units so they scale with the screen.
        mUiAdapter.setMargin(mBgIv, -1, 590, 0, 0, 0, 0);
        mUiAdapter.setMargin(mForeBgIv, -1, 590, 0, 0, 0, 0);
        mUiAdapter.setMargin(mNameTv, -2, -2, 0, 20, 0, 0);
        mUiAdapter.setTextSize(mNameTv, 32);
        mUiAdapter.setMargin(mSchoolTv, -2, -2, 0, 14, 0, 0);
        mUiAdapter.setTextSize(mSchoolTv, 28);
        mUiAdapter.setMargin(mButtonLl, -1, 100, 0, 60, 0, 0);
        mUiAdapter.setMargin(mCommbookRl, -2, -1, 0, 0, 0, 0);
        mUiAdapter.setMargin(headView.findViewById(R.id.tv_commbook), -2, -2, 20, 0, 0, 0);
        mUiAdapter.setTextSize(headView.findViewById(R.id.tv_commbook), 32);
        mUiAdapter.setMargin(mCommentRl, -2, -1, 0, 0, 0, 0);
        mUiAdapter.setMargin(headView.findViewById(R.id.tv_comment), -2, -2, 20, 0, 0, 0);
        mUiAdapter.setTextSize(headView.findViewById(R.id.tv_comment), 32);
        mUiAdapter.setMargin(mNoticeRl, -1, 170, 0, 0, 0, 0);
        mUiAdapter.setMargin(mNoticeFromTv, -2, -2, 30, 30, 0, 0);
        mUiAdapter.setTextSize(mNoticeFromTv, 28);
        mUiAdapter.setMargin(mTimeTv, -2, -2, 0, 30, 30, 0);
        mUiAdapter.setTextSize(mTimeTv, 28);
        mUiAdapter.setMargin(mArrowIv, -2, -2, 0, 30, 20, 0);
        mUiAdapter.setMargin(mContentTv, -1, -2, 30, 30, 20, 0);
        mUiAdapter.setTextSize(mContentTv, 32);
        mUiAdapter.setMargin(headView.findViewById(R.id.v_divider_above_feed), -1, 2, 0, 30, 0, 0);

        mUiAdapter.setPadding(mShareIv, 10, 3, 30, 3);
        mUiAdapter.setMargin(mBlankIv, -1, 30, 0, 0, 0, 0);


        // The avatar shown comes from member_avatar, replacing the one deserialized above; this
        // value is also what goes into a new upvote entry.
        avatar = ColobuPreferences.getInstance().getStringKey("member_avatar");
        avatar = OSSImageUtil.getImageOssUrl(avatar);
        if (!StringUtil.isEmpty(avatar)) {
            Glide.with(this)
                    .load(avatar)
                    .error(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar)
                    .into(mAvatarIv);
        } else {
            Glide.with(this)
                    .load(R.drawable.default_avatar)
                    .into(mAvatarIv);
        }

        //获取大图高度
        imageHeight = mBgIv.getHeight();

        // Handles two things on scroll: sliding the add-feed button out while dragging and back
        // when idle, and triggering load-more and the top bar fade.
        mFeedRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当状态为0停止即弹起后在执行动画
                if (mAddFeedIv != null) {
                    // The button animates only when its visibility actually changes, so repeated
                    // idle or drag states do not replay the slide.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (mAddFeedIv.getVisibility() != ((View.VISIBLE))) {
                            showAnimation.setDuration(300);
                            mAddFeedIv.startAnimation(showAnimation);
                            mAddFeedIv.setVisibility(View.VISIBLE);
                        }
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (mAddFeedIv.getVisibility() != ((View.GONE))) {
                            hideAnimation.setDuration(300);
                            mAddFeedIv.startAnimation(hideAnimation);
                            mAddFeedIv.setVisibility(View.GONE);
                        }
                    }
                }
                // Load-more runs once per idle after isScrollDown. Only the feed request goes out,
                // so the other three flags are pre-set and hideLoad can finish on the feed
                // callback alone. Local video feeds carry negative ids, so a last row with id 0 or
                // less starts no request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isScrollDown) {
                        if (!isQuerying) {
                            isLoadMore = true;
                            mNoticeCallback = true;
                            mInfoCallback = true;
                            mTweetCallback = true;
                            int size = mList.size();
                            if (size - 1 >= 0) {
                                FeedVo feedVo = mList.get(size - 1);
                                if (feedVo.getFeedId() > 0) {
                                    getFeedData(feedVo.getFeedId());
                                }
                            }
                        }
                        isScrollDown = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The item count includes the header and footer, so the last feed sits at total -
                // 2: with 10 feeds there are 12 items and the last feed is at position 10. Only
                // downward scrolls (dy > 0) arm load-more.
                int lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                int totalItem = mLayoutManager.getItemCount();
                // 最后一个可见时
                if (lastVisibleItem == totalItem - 2 && dy > 0) {
                    isScrollDown = true;
                }

                //处理顶部view的alpha
                if (getBgImageScreenY() != 0) {
                    if (Math.abs(getBgImageScreenY()) < 55) {
                        view_bac.setAlpha(0);
                    } else {
                        float alpha = Math.abs(getBgImageScreenY() / 580.000f);
                        if (alpha < 0.2) {
                            alpha = 0;
                        }
                        view_bac.setAlpha(alpha);

                    }
                } else {
                    view_bac.setAlpha(1);
                }
            }
        });
    }

    //根据图片在屏幕上的位置来处理顶部view的透明度
    public int getBgImageScreenY(){
        // Only the vertical screen coordinate is used; it goes negative as the header scrolls up
        // past the screen top.
        int[] location = new int[2] ;
        mBgIv.getLocationOnScreen(location);
        return location[1];
    }


    /**
     * Without a network it only shows a message and closes a pending pull; otherwise it fires all
     * four requests, whose callbacks meet in hideLoad.
     */
    private void getData() {
        if (!Utils.isNetworkConnected()) {
            showMessage(getString(R.string.error_no_network_connection));
            if (isRefresh) {
                isRefresh = false;
                mPtrFrame.refreshComplete();
            }
        } else {
            getCircleInfo();
            getFeedData(0);
            getNoticeData();
            getTweet();
        }
    }

    private void getCircleInfo() {
        mKlassPresenter.getClassInfo(mClassId);
    }

    /**
     * feedId 0 asks for the first page and a positive id asks for the page after that feed;
     * negative ids send nothing. The loading dialog is dropped only for a load-more with under 10
     * feeds listed, e.g. 7 feeds hide it while 10 show it.
     */
    private void getFeedData(long feedId) {
        if (feedId >= 0) {
            isQuerying = true;
            boolean isShowDialog = true;
            if (isLoadMore) {
                if (mList != null && mList.size() < 10) {
                    isShowDialog = false;
                }
            }
            mKlassPresenter.getFeedList(mClassId, feedId, isShowDialog);
        }
    }

    private void getNoticeData() {
        mKlassPresenter.getFirstNotice(mClassId);
    }
    private void getTweet(){
        mKlassPresenter.getTweet(mClassId);
    }

    @OnClick({R.id.tv_send, R.id.iv_add_feed})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                String comment = mCommentEt.getText().toString().trim();
                // A blank or whitespace-only comment is rejected with a toast and nothing is sent.
                if (StringUtil.isEmpty(comment)) {
                    showToast(getResources().getString(R.string.toast_comment_not_null));
                    break;
                }
                // Comments go to the row last opened by the comment click; the input is cleared
                // and the keyboard closed right away, before the server answers.
                FeedVo feedVo = mList.get(mCurrentPosition - 1);
                LogX.e(TAG, "feedId" + feedVo.getFeedId());
                mKlassPresenter.commentFeed(feedVo.getFeedId(), comment);
                mCommentEt.setText("");
                InputMethodUtil.getInstance().hideInputEditMethod(this, mCommentEt);
                break;
            case R.id.iv_add_feed:
                // Dims the screen and rotates the add button before showing the picker popup; the
                // popup's dismiss listener undoes both.
                mBlackBg.setVisibility(View.VISIBLE);
                rotate = AnimationUtils.loadAnimation(this, R.anim.widget_rotate);
                rotate.setFillAfter(true);
                mAddFeedIv.startAnimation(rotate);

                showSelectImagePopupWindow();
                break;
            default:
                break;
            }
    }

    /**
     * These message codes reuse framework style resource ids only as distinct ints for the
     * onHandleMessage switch; the switch compiles only because each value differs.
     */
    private static final int BASE_MSG = android.R.style.Animation;
    private static final int MSG_GET_FIRST_NOTICE_SUCCESS = android.R.style.Animation_Translucent;
    private static final int MSG_GET_FIRST_NOTICE_FAILED = android.R.style.Animation_Toast;
    private static final int MSG_GET_FEED_LIST_SUCCESS = android.R.style.Animation_Activity;
    private static final int MSG_GET_FEED_LIST_FAILED = android.R.style.Animation_Dialog;
    private static final int MSG_UPLOAD_FEED_SUCCESS = android.R.style.Theme;
    private static final int MSG_UPLOAD_FEED_FAILED = android.R.style.Theme_NoTitleBar;
    private static final int MSG_UP_VOTE_FEED_SUCCESS = android.R.style.Theme_Black;
    private static final int MSG_UP_VOTE_FEED_FAILED = android.R.style.Theme_NoTitleBar_Fullscreen;
    private static final int MSG_COMMENT_FEED_SUCCESS = android.R.style.Theme_Black_NoTitleBar;
    private static final int MSG_COMMENT_FEED_FAILED = android.R.style.Theme_Black_NoTitleBar_Fullscreen;
    private static final int MSG_DELETE_COMMENT_SUCCESS = android.R.style.Theme_Light;
    private static final int MSG_DELETE_COMMENT_FAILED = android.R.style.Theme_Dialog;
    private static final int MSG_DELETE_FEED_SUCCESS = android.R.style.Theme_Light_NoTitleBar;
    private static final int MSG_DELETE_FEED_FAILED = android.R.style.Theme_Light_NoTitleBar_Fullscreen;
    private static final int MSG_UPDATE_FEED_SUCCESS = android.R.style.Theme_Translucent;
    private static final int MSG_UPDATE_FEED_FAILED = android.R.style.Theme_Translucent_NoTitleBar;
    private static final int MSG_GET_CIRCLE_INFO_SUCCESS = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
    private static final int MSG_GET_CIRCLE_INFO_FAILED = android.R.style.Widget;

    private static final int MSG_GET_TWEET_SUCCESS = android.R.style.Widget_AbsListView;
    private static final int MSG_GET_TWEET_FAILED = android.R.style.Widget_Button;

    /**
     * Each KlassView callback below only packages its argument into a Message for sendMessage;
     * views, mList and the flags are touched later in onHandleMessage.
     */
    @Override
    public void getFeedListSuccess(ArrayList<FeedVo> feedResult) {
        Message msg = new Message();
        msg.what = MSG_GET_FEED_LIST_SUCCESS;
        msg.obj = feedResult;
        sendMessage(msg);
    }

    @Override
    public void getFeedListFailed(String errorMsg) {
        // A failure text equal to the token-error string first clears stored user data through
        // handlerTokenErrorClear; the failure is still posted so the handler can send the user to
        // login.
        if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
            handlerTokenErrorClear();
        }
        Message msg = new Message();
        msg.what = MSG_GET_FEED_LIST_FAILED;
        msg.obj = errorMsg;
        sendMessage(msg);
    }

    @Override
    public void getFirstNoticeSuccess(NetworkBean.FirstNoticeResult result) {
        Message msg = new Message();
        msg.what = MSG_GET_FIRST_NOTICE_SUCCESS;
        msg.obj = result;
        sendMessage(msg);
    }

    @Override
    public void getFirstNoticeFailed(String errorMsg) {
        if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
            handlerTokenErrorClear();
        }
        Message msg = new Message();
        msg.what = MSG_GET_FIRST_NOTICE_FAILED;
        msg.obj = errorMsg;
        sendMessage(msg);
    }

    @Override
    public void uploadFeedSuccess() {
        // Success without a payload uses the int-only sendMessage form, so msg.obj is empty for
        // these codes.
        sendMessage(MSG_UPLOAD_FEED_SUCCESS);
    }

    @Override
    public void uploadFeedFailed(String errorMsg) {
        if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
            handlerTokenErrorClear();
        }
        Message msg = new Message();
        msg.what = MSG_UPLOAD_FEED_FAILED;
        msg.obj = errorMsg;
        sendMessage(msg);
    }

    @Override
    public void upVoteFeedSuccess() {
        sendMessage(MSG_UP_VOTE_FEED_SUCCESS);
    }

    @Override
    public void upVoteFeedFailed(String errorMsg) {
        if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
            handlerTokenErrorClear();
        }
        Message msg = new Message();
        msg.what = MSG_UP_VOTE_FEED_FAILED;
        msg.obj = errorMsg;
        sendMessage(msg);
    }

    @Override
    public void commentFeedSuccess(NetworkBean.FeedCommentData result) {
        Message msg = new Message();
        msg.what = MSG_COMMENT_FEED_SUCCESS;
        msg.obj = result;
        sendMessage(msg);
    }

    @Override
    public void commentFeedFailed(String errorMsg) {
        if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
            handlerTokenErrorClear();
        }
        Message msg = new Message();
        msg.what = MSG_COMMENT_FEED_FAILED;
        msg.obj = errorMsg;
        sendMessage(msg);
    }

    @Override
    public void deleteCommentSuccess() {
        sendMessage(MSG_DELETE_COMMENT_SUCCESS);
    }

    @Override
    public void deleteCommentFailed(String errorMsg) {
        if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
            handlerTokenErrorClear();
        }
        Message msg = new Message();
        msg.what = MSG_DELETE_COMMENT_FAILED;
        msg.obj = errorMsg;
        sendMessage(msg);
    }

    @Override
    public void deleteFeedSuccess() {
        sendMessage(MSG_DELETE_FEED_SUCCESS);
    }

    @Override
    public void deleteFeedFailed(String errorMsg) {
        if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
            handlerTokenErrorClear();
        }
        Message msg = new Message();
        msg.what = MSG_DELETE_FEED_FAILED;
        msg.obj = errorMsg;
        sendMessage(msg);
    }

    @Override
    public void updateFeedSuccess() {
        sendMessage(MSG_UPDATE_FEED_SUCCESS);
    }

    @Override
    public void updateFeedFailed(String errorMsg) {
        if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
            handlerTokenErrorClear();
        }
        Message msg = new Message();
        msg.what = MSG_UPDATE_FEED_FAILED;
        msg.obj = errorMsg;
        sendMessage(msg);
    }

    @Override
    public void getCircleInfoSuccess(NetworkBean.CircleDetailResult circleResult) {
        Message msg = new Message();
        msg.what = MSG_GET_CIRCLE_INFO_SUCCESS;
        msg.obj = circleResult;
        sendMessage(msg);
    }

    @Override
    public void getCircleInfoFailed(String errorMsg) {
        if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
            handlerTokenErrorClear();
        }
        Message msg = new Message();
        msg.what = MSG_GET_CIRCLE_INFO_FAILED;
        msg.obj = errorMsg;
        sendMessage(msg);
    }

    @Override
    public void getTweetSuccess(NetworkBean.TweetResult tweetResult) {
        Message msg = new Message();
        msg.what = MSG_GET_TWEET_SUCCESS;
        msg.obj = tweetResult;
        sendMessage(msg);
    }

    @Override
    public void getTweetFailed(String errorMsg) {
        // Unlike the other failures, no token check or data clearing happens here; onHandleMessage
        // still routes a token-error text to the login page.
        Message msg = new Message();
        msg.what = MSG_GET_TWEET_FAILED;
        msg.obj =errorMsg;
        sendMessage(msg);
    }

    /**
     * Runs the UI side of every presenter result. Branches that belong to a full load set their
     * callback flag, end the pull header during a refresh and call hideLoad; the method finally
     * passes the message on to the base class.
     */
    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_FIRST_NOTICE_SUCCESS:
                mNoticeCallback = true;
                if (isRefresh) {
                    mPtrFrame.refreshComplete();
                }
                hideLoad();
                NetworkBean.FirstNoticeResult result = (NetworkBean.FirstNoticeResult) msg.obj;
                // A missing result or notice leaves the notice row as it was; otherwise the row is
                // shown and filled.
                if (result != null && result.firsNotice != null) {
                    NetworkBean.NoticeListData firstNotice = result.firsNotice;
                    mNoticeRl.setVisibility(View.VISIBLE);

                    if (firstNotice.publisher != null) {
                        String name = "";
                        // A publisher name lacking both title words gets the teacher suffix and is
                        // then wrapped as a "from ... notice" line; an empty name leaves the label
                        // blank.
                        if (!StringUtil.isEmpty(firstNotice.publisher.orgTeacherName)) {
                            name = firstNotice.publisher.orgTeacherName;
                            if (!name.contains("老师") && !name.contains("校长")) {
                                name = name + "老师";
                            }
                            name = "来自 " + name + " 的通知";
                        }
                        mNoticeFromTv.setText(name);
                    }

                    if (firstNotice.noticeAt != null) {
                        String time = DateUtil.getDateToString(firstNotice.noticeAt);
                        mTimeTv.setText(time);
                    }
                    mContentTv.setText(firstNotice.content == null ? "" : firstNotice.content);

                }
                break;
            case MSG_GET_FIRST_NOTICE_FAILED:
                mNoticeCallback = true;
                if (isRefresh) {
                    mPtrFrame.refreshComplete();
                }
                hideLoad();
                // A token error sends the user to the login page with the stored phone number; any
                // other text is just shown.
                if (((String) msg.obj).trim().equals(getString(R.string.error_token_code))) {
                    showToast(getString(R.string.error_login_in));
                    String phone = ColobuPreferences.getInstance().getStringKey("user_phone_num");
                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("phone_num", phone);
                    jumpToPage(LoginActivity.class, loginBundle, true);
                } else {
                    showMessage((String) msg.obj);
                }
                break;
            case MSG_UPLOAD_FEED_SUCCESS:
                //刷新第一页面的数据
                mNoticeCallback = true;
                mInfoCallback = true;
                mTweetCallback = true;
                isRefresh = true;
                getFeedData(0);
                break;
            case MSG_UPLOAD_FEED_FAILED:
                hideLoading();
                String errorMsg = (String) msg.obj;
                handlerErrorMsg(errorMsg);
                break;
            case MSG_UP_VOTE_FEED_SUCCESS:
                hideLoading();
                // The like list is toggled locally instead of reloading: the member's entry is
                // removed if present (a cancel), otherwise a new entry with the current avatar and
                // name is added; an empty list is replaced by one holding only this user.
                FeedVo feedVo = mList.get(mCurrentPosition - 1);
                //更新数据
                UpVoteVo upVoteVo = new UpVoteVo();
                upVoteVo.setUserId(ColobuPreferences.getInstance().getLongKey("member_id"));
                upVoteVo.setAvatarUrl(avatar);
                upVoteVo.setNickName(userName);
                if (!Utils.isCollectionEmpty(feedVo.getUpVoteList())) {
                    boolean isContainUser = false;
                    // The loop stops right after remove, so the for-each iterator never advances
                    // over the changed list.
                    for (UpVoteVo vo : feedVo.getUpVoteList()) {
                        if (vo.getUserId() == ColobuPreferences.getInstance().getLongKey("member_id")) {
                            feedVo.getUpVoteList().remove(vo);
                            isContainUser = true;
                            break;
                        }
                    }
                    if (!isContainUser) {
                        showToast(getString(R.string.toast_up_vote_success));
                        feedVo.getUpVoteList().add(upVoteVo);
                    } else {
                        showToast(getString(R.string.toast_cancel_up_vote_success));
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(getString(R.string.toast_up_vote_success));
                    ArrayList<UpVoteVo> list = new ArrayList<UpVoteVo>();
                    list.add(upVoteVo);
                    feedVo.setUpVoteList(list);
                }
                mAdapter.notifyDataSetChanged();
                break;
            case MSG_UP_VOTE_FEED_FAILED:
                hideLoading();
                errorMsg = (String) msg.obj;
                handlerErrorMsg(errorMsg);
                break;
            case MSG_COMMENT_FEED_SUCCESS:
                hideLoading();
                showToast(getString(R.string.toast_comment_success));
                // The server returns the feed's whole comment list, which replaces the stored one
                // instead of appending a single comment.
                NetworkBean.FeedCommentData commentResult = (NetworkBean.FeedCommentData) msg.obj;
                ArrayList<FeedCommentVo> commentVoList = FeedMap.feedCommentListMap(commentResult);
                FeedVo commentedFeedVo = mList.get(mCurrentPosition - 1);
                if (!Utils.isCollectionEmpty(commentedFeedVo.getCommentList())) {
                    commentedFeedVo.getCommentList().clear();
                }
                commentedFeedVo.setCommentList(commentVoList);
                mAdapter.notifyDataSetChanged();
                break;
            case MSG_COMMENT_FEED_FAILED:
                hideLoading();
                errorMsg = (String) msg.obj;
                handlerErrorMsg(errorMsg);
                break;
            case MSG_DELETE_COMMENT_SUCCESS:
                hideLoading();
                // Removes the comment whose id was stored when the delete dialog opened; the loop
                // ends right after the removal.
                FeedVo feedVoWithComment = mList.get(mCurrentPosition - 1);
                //更新数据
                for (FeedCommentVo vo : feedVoWithComment.getCommentList()) {
                    if (vo.getCommentId() == mCommentId) {
                        feedVoWithComment.getCommentList().remove(vo);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }

                break;
            case MSG_DELETE_COMMENT_FAILED:
                hideLoading();
                errorMsg = (String) msg.obj;
                handlerErrorMsg(errorMsg);
                break;
            case MSG_DELETE_FEED_SUCCESS:
                hideLoading();
                showToast(getString(R.string.toast_delete_success));
                // Drops the row locally after a delete; no reload is made.
                mList.remove(mCurrentPosition - 1);
                mAdapter.notifyDataSetChanged();
                break;
            case MSG_DELETE_FEED_FAILED:
                hideLoading();
                errorMsg = (String) msg.obj;
                handlerErrorMsg(errorMsg);
                break;
            case MSG_UPDATE_FEED_SUCCESS:
                hideLoading();
                // mIsDeletePhoto, set by the media-edit result, picks which index of mList is
                // replaced and which toast is shown; it is reset here and on failure.
                if (mIsDeletePhoto) {
                    mIsDeletePhoto = false;
                    mList.set(mCurrentPosition, mFeedVo);
                    showToast(getString(R.string.toast_delete_success));
                } else {
                    mList.set(mCurrentPosition - 1, mFeedVo);
                    showToast(getString(R.string.toast_edit_feed_success));
                }
                mAdapter.notifyDataSetChanged();
                break;
            case MSG_UPDATE_FEED_FAILED:
                hideLoading();
                mIsDeletePhoto = false;
                errorMsg = (String) msg.obj;
                handlerErrorMsg(errorMsg);
                break;
            case MSG_GET_FEED_LIST_SUCCESS:
                //更新页面
                ArrayList<FeedVo> resultVo = (ArrayList<FeedVo>) msg.obj;
                //检测是否上传未完成是则续上
                checkFeedForUpload(resultVo);
                // On a refresh the old rows are cleared only when the new page arrives, so the
                // list never shows empty during the request.
                if(isRefresh) {
                    mList.clear();
                    mPtrFrame.refreshComplete();
                }
                // isLoadMore is cleared only when a page has rows, so after an empty page it stays
                // set and keeps suppressing the dialog for short lists.
                if (!Utils.isCollectionEmpty(resultVo)) {
                    if (isLoadMore) {
                        isLoadMore = false;
                    }
                    mList.addAll(resultVo);
                }
                mFeedCallback = true;
                isQuerying = false;
                hideLoad();
                mAdapter.notifyDataSetChanged();
                if (mIsNewFeedGet) {
                    mIsNewFeedGet = false;
                    mFeedRv.scrollToPosition(0);
                }
                break;
            // The feed flag and isQuerying are released on failure too, so a later pull or
            // load-more is not blocked.
            case MSG_GET_FEED_LIST_FAILED:
                mFeedCallback = true;
                isQuerying = false;
                if(isRefresh) {
                    mPtrFrame.refreshComplete();
                }
                hideLoad();
                if (((String) msg.obj).trim().equals(getString(R.string.error_token_code))) {
                    showToast(getString(R.string.error_login_in));
                    String phone = ColobuPreferences.getInstance().getStringKey("user_phone_num");
                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("phone_num", phone);
                    jumpToPage(LoginActivity.class, loginBundle, true);
                } else {
                    showMessage((String) msg.obj);
                }
                break;
            case MSG_GET_CIRCLE_INFO_SUCCESS:
                mInfoCallback = true;
                if (isRefresh) {
                    mPtrFrame.refreshComplete();
                }
                hideLoad();
                NetworkBean.CircleDetailResult circleResult = (NetworkBean.CircleDetailResult) msg.obj;
                // Circle info fills the header, title and adapter names and saves the org id,
                // member id and a display name to preferences.
                if (circleResult != null) {
                    mInstitutionVo = InstitutionMap.circleMap(circleResult);
                    if (!StringUtil.isEmpty(mInstitutionVo.getInstitutionName())) {
                        mFeedAdapter.setOrganName(mInstitutionVo.getInstitutionName());
                    }
                    if (!StringUtil.isEmpty(mInstitutionVo.getInstitutionName())) {
                        String orgName = mInstitutionVo.getInstitutionName();
                        // Names longer than 10 characters are cut to their first 10 plus an
                        // ellipsis; a 12-character name shows 10 characters and "...".
                        if (mInstitutionVo.getInstitutionName().length() > 10) {
                            orgName = mInstitutionVo.getInstitutionName().substring(0, 10) + "...";
                        }
                        mSchoolTv.setText(orgName);
                    }

                    String className = mInstitutionVo.getActivityName();
                    if (mInstitutionVo.getActivityName().length() > 10) {
                        className = mInstitutionVo.getActivityName().substring(0, 10) + "...";
                    }
                    // The shortened name becomes both the title and the class name given to the
                    // adapter, then the whole list is redrawn.
                    mClassName = className;
                    mTitleTv.setText(mClassName);
                    mFeedAdapter.setClassName(mClassName);
                    mAdapter.notifyDataSetChanged();
                    String name = "";
                    if (mInstitutionVo != null && !StringUtil.isEmpty(mInstitutionVo.getMyNickName())) {
                        name = mInstitutionVo.getMyNickName();
                    }
                    // The nick name gets the teacher suffix unless it already contains either
                    // title word; an empty nick name becomes the suffix alone.
                    if (!name.contains("老师") && !name.contains("校长")) {
                        name = name + "老师";
                    }
                    mNameTv.setText(name);
                    // The display name built above is stored under the class_name key, and the
                    // member id is saved both to preferences and to mMemberId.
                    ColobuPreferences.getInstance().putStringKey("class_name", name);
                    ColobuPreferences.getInstance().putLongKey("current_org_id", mInstitutionVo.getInstitutionId());
                    ColobuPreferences.getInstance().putLongKey("member_id", mInstitutionVo.getMemberId());
                    mMemberId = mInstitutionVo.getMemberId();
                    String bgUrl = OSSImageUtil.getImageOssUrl(mInstitutionVo.getBackground());
                    if (!StringUtil.isEmpty(bgUrl)) {
                        Glide.with(this)
                                .load(bgUrl)
                                .error(R.drawable.default_bg)
                                .placeholder(R.drawable.default_bg)
                                .into(mBgIv);
                    } else {
                        Glide.with(this)
                                .load(R.drawable.default_bg)
                                .into(mBgIv);
                    }
                }

                break;
            case MSG_GET_CIRCLE_INFO_FAILED:
                mInfoCallback = true;
                if (isRefresh) {
                    mPtrFrame.refreshComplete();
                }
                hideLoad();
                if (((String) msg.obj).trim().equals(getString(R.string.error_token_code))) {
                    showToast(getString(R.string.error_login_in));
                    String phone = ColobuPreferences.getInstance().getStringKey("user_phone_num");
                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("phone_num", phone);
                    jumpToPage(LoginActivity.class, loginBundle, true);
                } else {
                    showMessage((String) msg.obj);
                }
                break;

            case MSG_GET_TWEET_SUCCESS:
                mTweetCallback = true;
                if (isRefresh) {
                    mPtrFrame.refreshComplete();
                }
                hideLoad();
                NetworkBean.TweetResult tweet = (NetworkBean.TweetResult)msg.obj;
                // A missing tweet hides the row; a present one is shown only if the user has not
                // closed that tweet id for this circle, otherwise the row keeps its current
                // visibility.
                if(tweet == null || tweet.tweet == null) {
                    mTweetRl.setVisibility(View.GONE);
                } else {
                    NetworkBean.TweetInfoResult tweetResult = tweet.tweet;
                    mTweetId = tweetResult.tweetId;
                    mTweetUrl = tweetResult.url;
                    boolean isClose = mKlassPresenter.isTweetClose(mClassId,mTweetId);
                    if (!isClose) {
                        mTweetRl.setVisibility(View.VISIBLE);
                        mTweetTitleTv.setText(tweetResult.title == null ? "" : tweetResult.title);
                        mTweetDesTv.setText(tweetResult.content == null ? "" : tweetResult.content);

                        String imageUrl = OSSImageUtil.getImageOssUrl(tweetResult.coverPic);
                        // The cover image is loaded only when a URL exists; without one the image
                        // view keeps whatever it showed before.
                        if(!StringUtil.isEmpty(imageUrl)){
                            Glide.with(this)
                                    .load(imageUrl)
                                    .placeholder(R.drawable.default_image_s)
                                    .error(R.drawable.default_image_s)
                                    .into(mTweetLogo);
                        }
                    }
                }
                break;
            case MSG_GET_TWEET_FAILED:
                mTweetCallback = true;
                hideLoad();
                if (((String) msg.obj).trim().equals(getString(R.string.error_token_code))) {
                    showToast(getString(R.string.error_login_in));
                    String phone = ColobuPreferences.getInstance().getStringKey("user_phone_num");
                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("phone_num", phone);
                    jumpToPage(LoginActivity.class, loginBundle, true);
                } else {
                    showMessage((String) msg.obj);
                }
                break;
            default:
                break;

        }
        return super.onHandleMessage(msg);
    }

    /**
     * Acts only when all four flags are true, then resets them together so the next load starts
     * fresh. For example, a full load that has had its notice, info and tweet answers keeps the
     * spinner until the feed answer arrives. Ending a refresh also makes the top bar transparent
     * again.
     */
    private void hideLoad() {
        if (mNoticeCallback && mFeedCallback && mInfoCallback && mTweetCallback) {
            mNoticeCallback = false;
            mFeedCallback = false;
            mInfoCallback = false;
            mTweetCallback = false;
            hideLoading();
            if(isRefresh) {
                isRefresh = false;
                view_bac.setAlpha(0);
            }
        }
    }

    /**
     * Keeps the last two tap times in mHits: taps at 1000 ms and 1300 ms leave mHits[0] = 1000,
     * which is not earlier than 1300 - 500 = 800, so the list scrolls to the top; a gap over 500
     * ms does nothing.
     */
    public void doubleClickForTitle() {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
            if (mFeedRv != null) {
                mFeedRv.scrollToPosition(0);
            }
        }
    }

    public ArrayList<FeedVo> getFeedList() {
        return mList;
    }

    /**
     * Tap times for doubleClickForTitle; the array length of 2 means two taps make a double tap.
     */
    long[] mHits = new long[2];
    private int imageHeight;

    private ImageView mCloseIv;

    /**
     * Receives row clicks from FeedAdapter; it holds the activity only weakly so a pending message
     * does not keep a finished activity alive.
     */
    static class KlassActivityHandler extends Handler {

        private WeakReference<KlassActivity> klassActivityWeakReference;

        KlassActivityHandler(KlassActivity activity) {
            klassActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final KlassActivity activity = klassActivityWeakReference.get();
            // msg.obj carries the adapter position as an Integer; the feed at position - 1 is
            // fetched before the switch for every message type.
            int position = (int) msg.obj;
            FeedVo feedVo = activity.getFeedList().get(position - 1);
            switch (msg.what) {
                case FeedAdapter.MSG_UP_VOTE_CLICK:
                    if (!Utils.isNetworkConnected()) {
                        activity.showToast(activity.getString(R.string.error_no_network_connection));
                        break;
                    }
                    activity.mCurrentPosition = position;
                    // Feeds with status 0 are still uploading; likes, comments and edits on them
                    // are refused with a wait toast.
                    if(feedVo.getStatus() != null && feedVo.getStatus() == 0) {
                        activity.showToast("上传中，请稍后");
                        break;
                    }
                    activity.mKlassPresenter.upVoteFeed(feedVo.getFeedId());
                    break;
                case FeedAdapter.MSG_COMMENT_CLICK:
                    if (!Utils.isNetworkConnected()) {
                        activity.showToast(activity.getString(R.string.error_no_network_connection));
                        break;
                    }
                    if(feedVo.getStatus() != null && feedVo.getStatus() == 0) {
                        activity.showToast("上传中，请稍后");
                        break;
                    }
                    // arg1 holds the Y of the tapped comment icon; onLayoutChange uses it to
                    // scroll the row above the comment bar once the keyboard opens.
                    activity.mCommentIconY = msg.arg1;
                    activity.mCurrentPosition = position;
                    activity.mFeedCommentRl.setVisibility(View.VISIBLE);
                    activity.mDividerIv.setVisibility(View.VISIBLE);
                    activity.mCommentEt.requestFocus();
                    activity.mAddFeedIv.setVisibility(View.GONE);

                    // Showing the keyboard shrinks the root layout, which onLayoutChange detects
                    // to scroll the list; closing it there hides the comment bar again.
                    InputMethodUtil.getInstance().showInputMethod(activity, activity.mCommentEt);
                    break;
                case FeedAdapter.MSG_COMMENT_ITEM_CLICK:
                    if (!Utils.isNetworkConnected()) {
                        activity.showToast(activity.getString(R.string.error_no_network_connection));
                        break;
                    }
                    activity.mCurrentPosition = position;
                    // The comment id travels in the message bundle; deletion is sent only after
                    // the user confirms in the dialog.
                    activity.mCommentId = msg.getData().getLong("comment_id");
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView textView = new TextView(activity);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(18);
                    textView.setLayoutParams(params);
                    textView.setTextColor(activity.getResources().getColor(R.color.black_color));
                    textView.setText("是否删除评论");
                    DialogUI.getInstance().buildConfirmDialog(activity, textView, "提示", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //确认删除评论
                            activity.mKlassPresenter.deleteFeedComment(activity.mCommentId);
                            //关闭dialog
                            DialogUI.getInstance().closeDialog();
                        }
                    }).show();
                    break;
                case FeedAdapter.MSG_EDIT_FEED_CLICK:
                    if(feedVo.getStatus() != null && feedVo.getStatus() == 0) {
                        activity.showToast("上传中，请稍后");
                        break;
                    }
                    activity.mCurrentPosition = position;
                    Bundle bundleCircle = new Bundle();
                    bundleCircle.putSerializable("feed_vo", feedVo);
                    bundleCircle.putString("feed_edit_type", EditFeedActivity.FEED_EDIT_TYPE_EDIT);
                    // Feeds of type 0 are video feeds and open the video editor under request 109;
                    // all others open the image editor under request 103.
                    if(feedVo.getFeedType() != null && feedVo.getFeedType() == 0) {
                        activity.jumpToPage(EditVideoFeedActivity.class, bundleCircle, true,109,false);
                    } else {
                        activity.jumpToPage(EditFeedActivity.class, bundleCircle, true,103,false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker or editor changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    // Request 102 is the multi-image picker; the chosen paths are passed on to
                    // EditFeedActivity as a new feed, whose result comes back as 103.
                    ArrayList<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("feed_image_path", path);
                    bundle.putString("feed_edit_type", EditFeedActivity.FEED_EDIT_TYPE_NEW);
                    jumpToPage(EditFeedActivity.class, bundle, true, 103, false);
                    break;
                case 103:
                    FeedVo feedVo = (FeedVo) data.getSerializableExtra("feed_vo");
                    // Request 103 returns the edited feed and an edit type; new feeds are added,
                    // deletes are sent by id, and edits are stored in mFeedVo before editFeed so
                    // the success branch can put them in the list.
                    String type = data.getStringExtra("feed_edit_type");
                    if (type.equals(EditFeedActivity.FEED_EDIT_TYPE_NEW)) {
                        //添加动态
                        mKlassPresenter.addFeed(feedVo, true);
                    } else if (type.equals(EditFeedActivity.FEED_EDIT_TYPE_DELETE)) {
                        //删除动态
                        mKlassPresenter.deleteFeed(feedVo.getFeedId());
                    } else if (type.equals(EditFeedActivity.FEED_EDIT_TYPE_EDIT)) {
                        mFeedVo = feedVo;
                        //编辑动态
                        mKlassPresenter.editFeed(feedVo);
                    }

                    break;
                case 106:
                    // Request 106 returns an edited media list for the feed at mCurrentPosition; a
                    // feed left with neither text nor media is refused with a toast.
                    if (!Utils.isNetworkConnected()) {
                        showToast(getString(R.string.error_no_network_connection));
                        break;
                    }
                    FeedVo feedVoFeed = mList.get(mCurrentPosition);
                    ArrayList<FeedMediaVo> mediaList = data.getParcelableArrayListExtra("media_edit_list");
                    if (StringUtil.isEmpty(feedVoFeed.getContent())
                            && Utils.isCollectionEmpty(mediaList)) {
                        showToast(getString(R.string.toast_feed_not_null));
                        break;
                    }
                    // The media list is replaced in place and mIsDeletePhoto marks this edit so
                    // the success branch picks its index and toast.
                    feedVoFeed.getMediaList().clear();
                    feedVoFeed.getMediaList().addAll(mediaList);
                    mIsDeletePhoto = true;
                    mFeedVo = feedVoFeed;
                    mKlassPresenter.editFeed(feedVoFeed);
                    break;
                case 109:
                    // Request 109 is the video editor. The first media item's local video path is
                    // recorded with the current time before the edit type is handled.
                    FeedVo feedVideoVo = (FeedVo) data.getSerializableExtra("feed_vo");
                    String feedEditType = data.getStringExtra("feed_edit_type");
                    if(!Utils.isCollectionEmpty(feedVideoVo.getMediaList())) {
                        FeedMediaVo videoFeedVo = feedVideoVo.getMediaList().get(0);
                        UploadVideoPathBean pathBean = new UploadVideoPathBean(
                                videoFeedVo.getVideoLocalPath(),
                                System.currentTimeMillis(),
                                false);
                        mKlassPresenter.addVideoPath(pathBean);
                    }
                    // A new video feed is saved locally, shown at the top at once, and compression
                    // starts here only while ConstantCode.isUploadVideoFeed is false.
                    if (feedEditType.equals(EditVideoFeedActivity.FEED_EDIT_TYPE_NEW)) {
                        //添加动态
                        feedVideoVo.setClassId(mClassId);
                        mKlassPresenter.saveFeedToDatabase(feedVideoVo,mClassId);
                        mList.add(0,feedVideoVo);
                        mAdapter.notifyDataSetChanged();
                        if(!ConstantCode.isUploadVideoFeed)
                            mKlassPresenter.compressVideo(feedVideoVo);
                    } else if (feedEditType.equals(EditVideoFeedActivity.FEED_EDIT_TYPE_DELETE)) {
                        //删除动态
                        mKlassPresenter.deleteFeed(feedVideoVo.getFeedId());
                    } else if (feedEditType.equals(EditVideoFeedActivity.FEED_EDIT_TYPE_EDIT)) {
                        // For edits, the extra tells the presenter whether the video itself
                        // changed or only the feed's other data.
                        Boolean isEditVideo = data.getBooleanExtra("edit_video_feed_type",false);
                        mFeedVo = feedVideoVo;
                        //编辑动态
                        mKlassPresenter.editVideoFeed(isEditVideo,feedVideoVo);
                    }

                    break;
            }
        }
    }

    /**
     * Resumes one unfinished video upload found in a feed-list result, by its first media item's
     * progress: under 50 compresses, under 96 adds the video info, under 98 uploads the cover,
     * under 100 uploads the feed. A feed at 97 therefore resumes with the cover upload, and one at
     * 100 needs nothing.
     */
    private void checkFeedForUpload(ArrayList<FeedVo> resultVo) {
        if(!ConstantCode.isUploadVideoFeed) {
            //判断是否为上传未完成
            int size = resultVo.size();
            // The scan runs from the end of the page and stops at the first feed with status 0, so
            // at most one upload resumes per call; nothing runs while
            // ConstantCode.isUploadVideoFeed is set.
            for (int i = size - 1; i >= 0; i--) {
                FeedVo feedVo = resultVo.get(i);
                if (feedVo.getStatus() != null && feedVo.getStatus() == 0) {
                    if (!Utils.isCollectionEmpty(feedVo.getMediaList())) {
                        FeedMediaVo feedMediaVo = feedVo.getMediaList().get(0);
                        if (feedMediaVo.getProgress() < 50) {
                            //压缩
                            mKlassPresenter.compressVideo(feedVo);
                        } else if (feedMediaVo.getProgress() < 96) {
                            //添加视频信息
                            mKlassPresenter.addVideoFeedInfo(feedVo);
                        } else if (feedMediaVo.getProgress() < 98) {
                            //上传封面到oss
                            mKlassPresenter.uploadVideoThumb(feedVo);
                        } else if (feedMediaVo.getProgress() < 100) {
                            //上传动态到服务器
                            mKlassPresenter.uploadVideoFeed(feedVo);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Slides the add button in from one full width to its right; hideAnimation slides it the same
     * distance out.
     */
    Animation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);

    Animation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);

    //判断键盘弹出还是关闭
    private int mKeyHeight = 0;
    private int mScreenHeight = 0;
    private int mCommentIconY = 0;

    /**
     * A root layout that shrinks by more than mKeyHeight counts as the keyboard opening, and one
     * that grows by more counts as it closing; the first layout pass, where old or new bottom is
     * 0, is ignored.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > mKeyHeight)) {
            LogX.d(TAG, "软键盘弹起");
            int[] location = new int[2];
            mFeedCommentRl.getLocationOnScreen(location);
            // Scrolls by the gap between the tapped comment icon's Y and the comment bar's top,
            // plus 60 px; e.g. an icon at 1500 and a bar at 1100 scroll the list up by 460.
            mFeedRv.scrollBy(0, mCommentIconY - location[1] + 60);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > mKeyHeight)) {
            LogX.d(TAG, "软件盘关闭");
            // Closing the keyboard discards any unsent comment text and restores the add button.
            mCommentEt.setText("");
            mFeedCommentRl.setVisibility(View.GONE);
            mDividerIv.setVisibility(View.GONE);
            mAddFeedIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A refresh broadcast may switch the circle: new ids from the extras are stored before a full
     * reload runs with isRefresh set.
     */
    private BroadcastReceiver mGetNewMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogX.d(TAG, "receive broadcast message");
            if (intent.getAction().equals("broadcast_action_refresh")) {

                if (intent.getExtras() != null) {
                    Bundle extras = intent.getExtras();
                    mClassId = extras.getLong("activity_id");
                    long memberId = extras.getLong("member_id");
                    ColobuPreferences.getInstance().putLongKey("current_circle_id", mClassId);
                    ColobuPreferences.getInstance().putLongKey("member_id", memberId);
                }
                isRefresh = true;
                getData();
            }
        }
    };

    /**
     * Upload progress broadcasts update the matching feed: -1 removes it with a failure toast, 100
     * marks feed and media status 2, and any other value only updates the media progress; e.g.
     * progress 60 redraws the row at 60.
     */
    private BroadcastReceiver mUploadProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("broadcast_action_refresh_progress")) {

                if (intent.getExtras() != null) {
                    Bundle extras = intent.getExtras();
                    Long id = extras.getLong("feed_id");
                    Integer progress = extras.getInt("progress");
                    for(FeedVo feedVo : mList) {
                        // The loop stops after the first matching feed, so removing it does not
                        // advance the for-each iterator.
                        if(feedVo.getFeedId().longValue() == id.longValue()) {
                            if(progress == -1) {
                                //从列表中删除
                                mList.remove(feedVo);
                                showToast("动态上传失败");
                            } else {
                                feedVo.getMediaList().get(0).setProgress(progress);
                                if(progress == 100) {
                                    feedVo.setStatus(2);
                                    feedVo.getMediaList().get(0).setStatus(2);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    };



    /**
     * Both receivers are registered in onResume and unregistered in onPause, so they only run
     * while the page is in the foreground.
     */
    private void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("broadcast_action_refresh");
        mContext.registerReceiver(mGetNewMessageReceiver, myIntentFilter);
    }

    private void registerProgressBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("broadcast_action_refresh_progress");
        mContext.registerReceiver(mUploadProgressReceiver, myIntentFilter);
    }

    @Override
    protected void onResume() {
        // Registers the receivers, starts keyboard watching and then applies whatever the global
        // change flags request before reloading the avatar.
        super.onResume();
        //注册接收者
        registerBroadcastReceiver();
        registerProgressBroadcastReceiver();
        //监听软键盘
        mRootRl.addOnLayoutChangeListener(this);
        //判断第一个通知是否需要更新
        if (ConstantCode.IS_RELOAD_FIRST_NOTICE) {
            // The global flags are set elsewhere when the notice, avatar or background changed;
            // each refresh method clears its flag so the reload happens once.
            refreshNotice();
        }
        //判断头像是否需要更新
        if (ConstantCode.IS_CHANGE_AVATAR) {
            avatar = ColobuPreferences.getInstance().getStringKey("member_avatar");
            // Avatars appear inside feed rows, so an avatar change reloads the first feed page
            // rather than only the header.
            refreshFeed();
        }
        //判断背景图是否改变
        if (ConstantCode.IS_CHANGE_BACKGROUND) {
            refreshInfo();
        }
        if(mIsReloadTweet) {
            refreshTweet();
        }
        //点击头像后返回，也需要重新加载一下头像
        String avatarUrl = ColobuPreferences.getInstance().getStringKey("member_avatar");
        avatarUrl = OSSImageUtil.getImageOssUrl(avatarUrl);
        // The avatar is loaded again with a circle crop, covering a return from the avatar editor.
        if (!StringUtil.isEmpty(avatarUrl)) {
            Glide.with(this)
                    .load(avatarUrl)
                    .transform(new GlideCircleTransform(this))
                    .error(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar)
                    .into(mAvatarIv);
        } else {
            Glide.with(this)
                    .load(R.drawable.default_avatar)
                    .into(mAvatarIv);
        }

        //重新初始化
        mKlassPresenter.setDaoManager(mManager);
        // The DAO manager is handed over again before the unread count of this circle is updated.
        mKlassPresenter.updateUnreadCount(mClassId);
    }

    /**
     * Reloads only the first feed page, pre-setting the other three flags so hideLoad completes on
     * the feed answer, and replacing the list through isRefresh.
     */
    private void refreshFeed() {
        ConstantCode.IS_CHANGE_AVATAR = false;
        mNoticeCallback = true;
        mInfoCallback = true;
        mTweetCallback = true;
        isRefresh = true;
        getFeedData(0);
    }

    /**
     * Uses the new background path kept in ConstantCode, stores it in the circle vo and reloads
     * the header image from it.
     */
    private void refreshInfo() {
        ConstantCode.IS_CHANGE_BACKGROUND = false;
        mInstitutionVo.setBackground(ConstantCode.CIRCLE_BACKGROUND_PATH);
        String bgUrl = OSSImageUtil.getImageOssUrl(ConstantCode.CIRCLE_BACKGROUND_PATH);
        if (!StringUtil.isEmpty(bgUrl)) {
            Glide.with(this)
                    .load(bgUrl)
                    .error(R.drawable.default_bg)
                    .placeholder(R.drawable.default_bg)
                    .into(mBgIv);
        } else {
            Glide.with(this)
                    .load(R.drawable.default_bg)
                    .into(mBgIv);
        }
    }


    /**
     * Fetches only the tweet; the other three flags are pre-set so hideLoad can finish on the
     * tweet answer.
     */
    private void refreshTweet() {
        mIsReloadTweet = false;
        mFeedCallback = true;
        mInfoCallback = true;
        mNoticeCallback = true;
        getTweet();
    }
    /**
     * Fetches only the first notice, with the other three flags pre-set for hideLoad.
     */
    private void refreshNotice() {
        ConstantCode.IS_RELOAD_FIRST_NOTICE = false;
        mFeedCallback = true;
        mInfoCallback = true;
        mTweetCallback = true;
        getNoticeData();
    }

    @Override
    protected void onPause() {
        //反注册
        mContext.unregisterReceiver(mGetNewMessageReceiver);
        mContext.unregisterReceiver(mUploadProgressReceiver);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same routing as the back icon: finish when opened from the organisation list, otherwise
        // go to MainActivity at fragment position 1.
        if (mFromType.equals("to_circle_type_org")) {
            KlassActivity.this.finish();
        } else {
            Bundle bundleMain = new Bundle();
            bundleMain.putInt("to_fragment_position",1);
            jumpToPage(MainActivity.class,bundleMain,true);
        }

    }

    private RelativeLayout mTitleBarRl;
    @InjectView(R.id.view_bac)
    View view_bac;
    private RelativeLayout mHeaderViewRl;

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////此处是键盘对象
    @InjectView(R.id.rl_root)
    RelativeLayout mRootRl;
    @InjectView(R.id.rl_feed_comment)
    RelativeLayout mFeedCommentRl;
    @InjectView(R.id.v_divider)
    ImageView mDividerIv;
    private String userAccount;
    private String mOrganName = "";
    private String mClassName = "";

    private PopupWindow mPopupWindow;
    private ShareUtil mShareUtil;
    /**
     * Sharing needs the circle vo for the names and the background, so the popup does not open
     * before circle info has loaded; it is built once and reused.
     */
    public void showSharePopupWindow() {
        if (mInstitutionVo == null) {
            return;
        }
        if (mPopupWindow == null) {
            initSharePopupWindow();
        }
        mPopupWindow.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    private void initSharePopupWindow() {
        mShareUtil = new ShareUtil(this);
        View view = getLayoutInflater().inflate(R.layout.popup_share_circle_url, null);
        TextView mCancelTv = (TextView) view.findViewById(R.id.tv_cancel);
        TextView mShareToQQTv = (TextView) view.findViewById(R.id.tv_share_to_qq);
        TextView mShareToQQZoneTv = (TextView) view.findViewById(R.id.tv_share_to_qq_zone);
        TextView mShareToWechatTv = (TextView) view.findViewById(R.id.tv_share_to_wechat);
        TextView mShareToWechatMomentTv = (TextView) view.findViewById(R.id.tv_share_to_wechat_moment);
        View blank = view.findViewById(R.id.v_blank);


        mShareToQQTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSharePopupWindow();
                // Each share button builds the same circle link from the class id, a small version
                // of the background image, the institution name as title and share_circle_info
                // formatted with the activity name.
                String url = String.format("http://www.share.example/activity/jxWap/circle.html?cid=%d", mClassId);
                String imageUrl = OSSImageUtil.getSmallImageUrl(mInstitutionVo.getBackground());
                LogX.e(TAG, "分享地址" + url);
                mShareUtil.shareToQQ(KlassActivity.this, mInstitutionVo.getInstitutionName(), String.format(getString(R.string.share_circle_info), mInstitutionVo.getActivityName()), url, imageUrl, iUiListener);
            }
        });

        mShareToQQZoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSharePopupWindow();
                String url = String.format("http://www.share.example/activity/jxWap/circle.html?cid=%d", mClassId);
                String imageUrl = OSSImageUtil.getSmallImageUrl(mInstitutionVo.getBackground());
                LogX.e(TAG, "分享地址" + url);
                mShareUtil.shareToQQZone(KlassActivity.this, mInstitutionVo.getInstitutionName(), String.format(getString(R.string.share_circle_info), mInstitutionVo.getActivityName()), url, imageUrl, iUiListener);
            }
        });

        mShareToWechatTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSharePopupWindow();
                String url = String.format("http://www.share.example/activity/jxWap/circle.html?cid=%d", mClassId);
                String imageUrl = OSSImageUtil.getSmallImageUrl(mInstitutionVo.getBackground());
                LogX.e(TAG, "分享地址" + url);
                // The first argument of shareImageToWeChat is false for the chat button and true
                // for the moments button.
                mShareUtil.shareImageToWeChat(false, imageUrl, mInstitutionVo.getInstitutionName(), String.format(getString(R.string.share_circle_info), mInstitutionVo.getActivityName()), url);
            }
        });
        mShareToWechatMomentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSharePopupWindow();
                String url = String.format("http://www.share.example/activity/jxWap/circle.html?cid=%d", mClassId);
                String imageUrl = OSSImageUtil.getSmallImageUrl(mInstitutionVo.getBackground());
                LogX.e(TAG, "分享地址" + url);
                mShareUtil.shareImageToWeChat(true, imageUrl, mInstitutionVo.getInstitutionName(), String.format(getString(R.string.share_circle_info), mInstitutionVo.getActivityName()), url);
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSharePopupWindow();
            }
        });

        blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSharePopupWindow();
            }
        });
        // Full-width popup at the bottom; a background drawable is set, as the platform needs one
        // for touches outside to dismiss it on older versions.
        mPopupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.animationSlide);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }
    private void dismissSharePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }




    /**
     * Share results from the QQ listener are received but ignored.
     */
    IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };



    ////////////////////////////////////////////////////////////////////////////////////////////////////////////此处是选择图片文件以及视频
    private PopupWindow mImagePopupWindow;
    private Animation rotate;
    private Compressor mCompressor;
    private boolean mIsDeletePhoto;

    /**
     * Computes the popup position from the add button, then moves it 30 dp left and 60 dp down
     * before showing it.
     */
    @TargetApi(19)
    public void showSelectImagePopupWindow() {
        if (mImagePopupWindow == null) {
            initImagePopupWindow();
        }
        // A fresh inflation of the same layout is used only to measure the popup's size for the
        // position calculation.
        View view = getLayoutInflater().inflate(R.layout.popup_select_image, null);
        //计算popupwindow显示位置（是显示在上方还是下方）
        int[] windowPos = calculatePopWindowPos(mAddFeedIv, view);
        windowPos[0] -= ScreenUtils.dip2px(this, 30);
        windowPos[1] += ScreenUtils.dip2px(this, 60);
        //显示popupwindow
        mImagePopupWindow.showAtLocation(mAddFeedIv, Gravity.TOP | Gravity.LEFT,
                windowPos[0], windowPos[1]);
    }
    private void initImagePopupWindow() {
        mShareUtil = new ShareUtil(this);
        View view = getLayoutInflater().inflate(R.layout.popup_select_image, null);
        TextView mPictureTv = (TextView) view.findViewById(R.id.tv_picture);
        TextView mVideoTv = (TextView) view.findViewById(R.id.tv_video);

        mPictureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelectImagePopupWindow();
                Intent intent = new Intent(KlassActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                // Up to 9 images, camera allowed, multi-select mode; the result comes back as
                // request 102.
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                startActivityForResult(intent, 102);
            }
        });

        mVideoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelectImagePopupWindow();
                // Video selection goes through PictureConfig instead of the image picker, and its
                // result arrives in resultCallback.
                chooseVideoBySelector();
            }
        });

        mImagePopupWindow = new PopupWindow(view, ScreenUtils.dip2px(this, 150), FrameLayout.LayoutParams.WRAP_CONTENT);
        mImagePopupWindow.setOutsideTouchable(true);
        mImagePopupWindow.setFocusable(true);
        mImagePopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Dismissal by any path removes the dimming and rotates the add button back.
        mImagePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mBlackBg.setVisibility(View.GONE);
                rotate = AnimationUtils.loadAnimation(KlassActivity.this, R.anim.widget_rotate_back);
                rotate.setFillAfter(true);
                mAddFeedIv.startAnimation(rotate);
            }
        });
    }
    private void dismissSelectImagePopupWindow() {
        if (mImagePopupWindow != null && mImagePopupWindow.isShowing()) {
            mImagePopupWindow.dismiss();
        }
    }

    private void handlerTokenErrorClear() {
        try {
            // Clears stored user data for the saved user id after a token error; an SQLException
            // is only printed.
            mManager.clearUserMessage(ColobuPreferences.getInstance().getLongKey("user_id"));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the picked video into a local feed and opens the video editor for it under request
     * 109. Only the first selected item is read, matching the one-item limit set in
     * chooseVideoBySelector.
     */
    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            String thumbPath = resultList.get(0).getCompressPath();
            String videoPath = resultList.get(0).getPath();
            Double beginTime = resultList.get(0).getTimeBegin();
            Double endTime = resultList.get(0).getTimeEnd();
            Long duration = resultList.get(0).getDuration();
            FeedVo feedVo = new FeedVo();
            feedVo.setCreateAt(System.currentTimeMillis());
            // A negative id built from the current time marks the feed as local; load-more skips
            // it as a cursor because it is not above 0.
            feedVo.setFeedId(-System.currentTimeMillis());
            feedVo.setCreateById(mMemberId);
            feedVo.setClassId(mClassId);
            feedVo.setCreateByUserTypeId(1);
            FeedMediaVo feedMediaVo = new FeedMediaVo();
            feedMediaVo.setCreateAt(System.currentTimeMillis());
            feedMediaVo.setLocalPath(thumbPath);
            feedMediaVo.setVideoLocalPath(videoPath);
            // Status 0 and progress 0 start the feed at the beginning of the upload stages checked
            // in checkFeedForUpload.
            feedMediaVo.setStatus(0);
            feedMediaVo.setProgress(0);
            feedMediaVo.setMediaTypeId(2);
            feedMediaVo.setBeginTime(beginTime);
            feedMediaVo.setEndTime(endTime);
            feedMediaVo.setDuration(duration);
            ArrayList<FeedMediaVo> feedMediaVoArrayList = new ArrayList<>();
            feedMediaVoArrayList.add(feedMediaVo);
            feedVo.setMediaList(feedMediaVoArrayList);
            Bundle bundle = new Bundle();
            bundle.putSerializable("feed_vo", feedVo);
            bundle.putString("feed_edit_type", EditVideoFeedActivity.FEED_EDIT_TYPE_NEW);
            Intent intent = new Intent();
            intent.setClass(KlassActivity.this, EditVideoFeedActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, 109);
        }
    };

    private void chooseVideoBySelector() {
        // Configures the picker for one video with camera, preview and a 60-second recording
        // limit, and passes the presenter's stored upload video path before opening it.
        FunctionConfig config = new FunctionConfig();
        config.setType(2);
        config.setCopyMode(11);
        config.setCompress(false);
        config.setMaxSelectNum(1);
        config.setSelectMode(1);
        config.setShowCamera(true);
        config.setEnablePreview(true);
        config.setEnableCrop(false);
        config.setPreviewVideo(true);
        config.setRecordVideoDefinition(1);
        config.setRecordVideoSecond(60);
        config.setCheckNumMode(true);
        config.setCompleteColor(getResources().getColor(R.color.base_color));
        config.setUploadVideoPath(mKlassPresenter.queryUploadVideoPath());
        PictureConfig.init(config);
        PictureConfig.openPhoto(this, resultCallback);
    }

    /**
     * 计算出来的位置，y方向就在anchorView的上面和下面对齐显示，x方向就是与屏幕右边对齐显示
     * 如果anchorView的位置有变化，就可以适当自己额外加入偏移来修正
     *
     * @param anchorView  呼出window的view
     * @param contentView window的内容布局
     * @return window显示的左上角的xOff, yOff坐标
     */
    private static int[] calculatePopWindowPos(View anchorView, View contentView) {
        // Places the popup with its right edge on the screen's right edge, below the anchor when
        // it fits and above otherwise. Example: screen height 1920, anchor top 1700, anchor height
        // 150, popup height 200; only 70 px remain below, so it shows above at y = 1500.
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // Measuring with 0, 0 uses unspecified specs, so the popup reports its natural size.
        contentView.measure(0, 0);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    private ImageView mBlankIv;
    private TextView mTweetTitleTv;
    private TextView mTweetDesTv;
    private ImageView mTweetLogo;
    /**
     * Boxed id of the shown tweet, null until a tweet result arrives; the close action and
     * isTweetClose use it together with the class id.
     */
    private Long mTweetId;
    private RelativeLayout mTweetRl;
    private String mTweetUrl;

    /**
     * Set when the tweet page is opened so onResume fetches the tweet again; refreshTweet clears
     * it.
     */
    private boolean mIsReloadTweet = false;
}
