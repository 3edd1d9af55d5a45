/*
 * Shows a class's contacts as an expandable list, with teachers in group 0 and parents in group 1,
 * and opens a chat detail when one is tapped. init() starts the IM layer and asks
 * ConversationPresenter for conversations. Through the ConversationView callbacks,
 * initConversation then logs into IM with this activity as the TIMCallBack, and onSuccess asks the
 * presenter to convert the stored teacher and parent lists. initView(List) keeps only C2C and
 * Group conversations for the adapter, and updateMessage and removeConversation keep that list
 * current. Failures close the loading dialog and either show a toast or, through getDataFailed and
 * onHandleMessage, return the user to login.
 */
package cn.vallelor.colobu.institution.im;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuApplication;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.im.business.InitBusiness;
import cn.vallelor.colobu.institution.im.business.LoginBusiness;
import cn.vallelor.colobu.institution.im.event.RefreshEvent;
import cn.vallelor.colobu.institution.im.model.ColobuConversation;
import cn.vallelor.colobu.institution.im.model.Conversation;
import cn.vallelor.colobu.institution.im.model.ConversationExpandAdapter;
import cn.vallelor.colobu.institution.im.model.CustomMessage;
import cn.vallelor.colobu.institution.im.model.FriendshipConversation;
import cn.vallelor.colobu.institution.im.model.GroupManageConversation;
import cn.vallelor.colobu.institution.im.model.MessageFactory;
import cn.vallelor.colobu.institution.im.model.NomalConversation;
import cn.vallelor.colobu.institution.im.model.ParentsRes;
import cn.vallelor.colobu.institution.im.model.TeacherRes;
import cn.vallelor.colobu.institution.im.model.UserInfo;
import cn.vallelor.colobu.institution.im.presenter.ConversationPresenter;
import cn.vallelor.colobu.institution.im.presenter.FriendshipManagerPresenter;
import cn.vallelor.colobu.institution.im.presenter.GroupManagerPresenter;
import cn.vallelor.colobu.institution.im.view.ConversationView;
import cn.vallelor.colobu.institution.im.view.FriendshipMessageView;
import cn.vallelor.colobu.institution.im.view.GroupManageMessageView;
import cn.vallelor.colobu.institution.util.LogX;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.activity.LoginActivity;
import cn.vallelor.colobu.institution.view.ui.DialogUI;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupPendencyItem;
import com.tencent.TIMMessage;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ConversationActivity extends BaseActivity
        implements ConversationView, FriendshipMessageView, GroupManageMessageView,
        TIMCallBack {
    /**
     * Holds only the C2C and Group conversations kept by initView(List). refresh, initView(List)
     * and removeConversation all hand this same instance to the adapter, so it is changed in place
     * rather than replaced.
     */
    private List<ColobuConversation> conversationList = new LinkedList<>();
    private FriendshipConversation friendshipConversation;
    private GroupManageConversation groupManageConversation;
    private ConversationPresenter presenter;
    private FriendshipManagerPresenter friendshipManagerPresenter;
    private GroupManagerPresenter groupManagerPresenter;
    /**
     * True only while a pull-to-refresh started in onRefreshBegin is waiting. onSuccess and
     * onError use it to close the header once and then clear it.
     */
    private boolean isRefresh = false;
    private ExpandableListView listView;
    private ConversationExpandAdapter adapter;
    private List<TeacherRes> teacherRes;
    private List<ParentsRes> parentsRes;
    private String myAvater;
    private Long typeId;

    /**
     * Intent extra key for the class id read in analyseIntent.
     */
    public static final String ClassIdTag = "classId";

    @InjectView(R.id.tv_title)
    TextView mTitleTv;

    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;

    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;

    /**
     * Stays null when the intent has no extras, and becomes 0 when extras exist without this key.
     */
    private Long classId;

    private String myName;

    private String mySex;

    private String myPhoneNum;

    private List<String> groupList;

    private final String TAG = ConversationActivity.class.getName();

    /**
     * Handler message ids are offsets from BASE_MSG, and onHandleMessage switches on them.
     */
    private static final int BASE_MSG = 0x1120000;

    private static final int MSG_GET_MEMBER_FAILED = BASE_MSG + 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // init() runs last because it reads classId, listView and adapter, which are assigned only
        // in analyseIntent() and initView().
        setContentView(R.layout.activity_commbook);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        init();
    }

    protected void analyseIntent() {
        super.analyseIntent();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            classId = bundle.getLong(ClassIdTag , 0);
        }
    }

    protected void initView() {
        super.initView();
        mCompleteTv.setVisibility(View.GONE);
        mTitleTv.setText(getString(R.string.title_commbook));

        final MaterialHeader header = new MaterialHeader(mContext);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPtrFrameLayout);

        // While loading, the header stays for at least 1000 ms, and it takes 300 ms to close.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(300);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Offline, the refresh ends at once so the header closes. Online, isRefresh marks
                // the request so that onSuccess or onError can end it.
                if (Utils.isNetworkConnected()) {
                    isRefresh = true;
                    presenter.getConversation(classId, typeId);
                } else {
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });

        listView = (ExpandableListView) findViewById(R.id.lv_member_list);
        adapter = new ConversationExpandAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Group 0 maps to the adapter's teacher list and group 1 to its parent list, both
                // indexed by childPosition. The peer's profile is passed together with this user's
                // own name, sex, phone and avatar, which stay null until initConversation has
                // stored them.
                if (groupPosition == 0) {
                    adapter.getTeacher().get(childPosition).getConversation().navToDetail(ConversationActivity.this,
                            adapter.getTeacher().get(childPosition).getType(),
                            adapter.getTeacher().get(childPosition).getNickName(), adapter.getTeacher().get(childPosition).getAvater(), myAvater,
                            adapter.getTeacher().get(childPosition).getPhoneNum(), adapter.getTeacher().get(childPosition).getSex(), adapter.getTeacher().get(childPosition).getBirthAt(),
                            myName, mySex, myPhoneNum);
                }
                if (groupPosition == 1) {
                    adapter.getParents().get(childPosition).getConversation().navToDetail(ConversationActivity.this,
                            adapter.getParents().get(childPosition).getType(),
                            adapter.getParents().get(childPosition).getNickName(), adapter.getParents().get(childPosition).getAvater(), myAvater,
                            adapter.getParents().get(childPosition).getPhoneNum(), adapter.getParents().get(childPosition).getSex(), adapter.getParents().get(childPosition).getBirthAt(),
                            myName, mySex, myPhoneNum);
                }
                // Returning true marks the child click as handled.
                return true;
            }
        });

        // Expands each group the list reports at this moment; groups that appear after later
        // adapter updates are not expanded by this loop.
        int count = listView.getCount();
        for (int i = 0; i < count; i++) {
            listView.expandGroup(i);
        }

    }

    private void init() {
        InitBusiness.start(ColobuApplication.getContext());
        RefreshEvent.getInstance();
        // Offline, no loading dialog is shown; a later pull loads the list. The dialog shown here
        // is closed by onSuccess, onError or getDataFailed.
        presenter = new ConversationPresenter(this);
        // registerForContextMenu and the first notifyDataSetChanged run only in the online branch.
        if (!Utils.isNetworkConnected()) {
            showToast(getString(R.string.error_no_network_connection));
        } else {
            DialogUI.getInstance().buildLoading(this,"","").show();
            presenter.getConversation(classId, typeId);
            registerForContextMenu(listView);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes conversationList to the adapter again on each resume; before any conversations
        // arrive, the list is empty.
        refresh();
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
    /**
     * Clears conversationList and rebuilds it from the given list: C2C and Group entries are
     * wrapped in a NomalConversation and kept, and every other type is dropped. Each call also
     * creates new friendship and group-management presenters and asks both for their latest
     * message.
     */
    @Override
    public void initView(List<ColobuConversation> conversationList) {
        this.conversationList.clear();
        groupList = new ArrayList<>();
        for (ColobuConversation colobuConversation : conversationList){
            switch (colobuConversation.getTimConversation().getType()) {
                case C2C:
                case Group:
                    colobuConversation.setConversation(new NomalConversation(colobuConversation.getTimConversation()));
                    this.conversationList.add(colobuConversation);
                    groupList.add(colobuConversation.getTimConversation().getPeer());
                    break;
                default:
                    break;
            }
        }
        // The adapter receives the filtered conversationList, not the list as passed in.
        adapter.setMembers(this.conversationList);
        adapter.notifyDataSetChanged();

        // updateMessage, updateFriendshipMessage and onGetFriendshipMessage use these presenters,
        // which are assigned only here.
        friendshipManagerPresenter = new FriendshipManagerPresenter(this);
        groupManagerPresenter = new GroupManagerPresenter(this);
        friendshipManagerPresenter.getFriendshipLastMessage();
        groupManagerPresenter.getGroupManageLastMessage();
    }

    @Override
    public void initConversation(List<TeacherRes> teacherRes, List<ParentsRes> parentsRes, String sign, String account, String avatar,
                                 String name, String sex, String phoneNum) {
        // Proceeds only when both sign and account are non-empty; otherwise the activity shows a
        // toast and finishes. The login result arrives in onSuccess or onError, and onSuccess
        // reads the teacher and parent lists stored just below.
        if (!StringUtil.isEmpty(sign) && !StringUtil.isEmpty(account)) {
            UserInfo.getInstance().setId(account);
            UserInfo.getInstance().setUserSig(sign);
            LoginBusiness.loginIm(UserInfo.getInstance().getId(), UserInfo.getInstance().getUserSig(), this);
            this.teacherRes = teacherRes;
            this.parentsRes = parentsRes;
            this.myAvater = avatar;
            this.myName = name;
            this.mySex = sex;
            this.myPhoneNum = phoneNum;

        } else {
            showToast("初始化失败");
            finish();
        }
    }

    @Override
    public void updateMessage(TIMMessage message) {
        // A null message only redraws the list.
        if (message == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // System messages are not listed; they only make the group-management presenter fetch its
        // latest message.
        if (message.getConversation().getType() == TIMConversationType.System) {
            groupManagerPresenter.getGroupManageLastMessage();
            return;
        }
        if (MessageFactory.getMessage(message) instanceof CustomMessage) {
            //屏蔽custom消息
            return;
        }
        // The message's conversation is wrapped anew. Through equals, it replaces each matching
        // entry, with this message as its last message. A conversation not already in the list is
        // not added.
        NomalConversation conversation = new NomalConversation(message.getConversation());
        for (ColobuConversation colobuConversation : conversationList) {
            if (colobuConversation.getConversation().equals(conversation)) {
                conversation.setLastMessage(MessageFactory.getMessage(message));
                colobuConversation.setConversation(conversation);
            }
        }
        refresh();
    }

    @Override
    public void updateFriendshipMessage() {
        friendshipManagerPresenter.getFriendshipLastMessage();
    }

    @Override
    public void removeConversation(String identify) {
        for (Iterator<ColobuConversation> it = conversationList.iterator(); it.hasNext(); ){
            Conversation conversation = it.next().getConversation();
            // Entries whose identify is null never match. The loop stops after the first removal,
            // so each call removes at most one entry with a given identify.
            if (conversation.getIdentify() != null && conversation.getIdentify().equals(identify)) {
                it.remove();
                adapter.setMembers(conversationList);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {
    }

    @Override
    public void refresh() {
        // Hands the same list instance to the adapter and redraws it; no data is reloaded.
        adapter.setMembers(conversationList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFailed(String msg) {

        DialogUI.getInstance().closeDialog();
        // The failure text is posted as MSG_GET_MEMBER_FAILED, so onHandleMessage decides between
        // a plain toast and a return to login.
        Message msgs = new Message();
        msgs.what = MSG_GET_MEMBER_FAILED;
        msgs.obj = msg;
        sendMessage(msgs);
    }

    @Override
    public void onGetFriendshipLastMessage(TIMFriendFutureItem message, long unreadCount) {
    }

    @Override
    public void onGetFriendshipMessage(List<TIMFriendFutureItem> message) {
        friendshipManagerPresenter.getFriendshipLastMessage();
    }

    @Override
    public void onGetGroupManageLastMessage(TIMGroupPendencyItem message, long unreadCount) {
    }

    @Override
    public void onGetGroupManageMessage(List<TIMGroupPendencyItem> message) {


    }

    /**
     * 获取所有会话未读数
     * @return  总未读数
     */
    private long getTotalUnreadNum() {
        // Sums over conversationList only, so dropped conversation types are not counted; an empty
        // list gives 0.
        long unreadNum = 0;
        for (ColobuConversation conversation : conversationList) {
            unreadNum +=  conversation.getConversation().getUnreadNum();
        }
        return unreadNum;
    }

    @Override
    public void onError(int code, String desc) {

        DialogUI.getInstance().closeDialog();
        // A pending pull-to-refresh is ended here as in onSuccess, so the header does not stay
        // open after a failed login.
        if (isRefresh) {
            isRefresh = false;
            mPtrFrameLayout.refreshComplete();
        }
        LogX.e(TAG, "login error : code " + code + " " + desc);
        LogX.e(TAG, "ID ===" + UserInfo.getInstance().getId());
        // Only code 6012 shows a toast; every other code is logged and otherwise ignored.
        switch (code) {
            case 6012:
                showToast("连接超时");
                break;
        }
    }

    @Override
    public void onSuccess() {
        LogX.e("colobu","Im LOGIN SUCCESS!!");
        DialogUI.getInstance().closeDialog();
        if (isRefresh) {
            isRefresh = false;
            mPtrFrameLayout.refreshComplete();
        }
        // Passes the teacher and parent lists stored by initConversation to the presenter's
        // getConvert.
        presenter.getConvert(parentsRes,teacherRes);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter from the RefreshEvent singleton, so it no longer receives its
        // notifications once the activity is destroyed.
        RefreshEvent.getInstance().deleteObserver(presenter);
    }

    @Override
    public boolean onHandleMessage(Message msg) {

        switch (msg.what) {

            case MSG_GET_MEMBER_FAILED:
                String loginCodeStr = (String) msg.obj;
                // The failure text is compared with the token-error string resource. On a match,
                // the user is told to log in again and is sent to LoginActivity with the saved
                // phone number under "phone_num"; otherwise the text itself is shown.
                if (loginCodeStr.equals(getResources().getString(R.string.error_token_code))) {
                    showToast(getString(R.string.error_login_in));
                    String phoneNum = ColobuPreferences.getInstance().getStringKey("user_phone_num");
                    Bundle bd = new Bundle();
                    bd.putString("phone_num", phoneNum);
                    jumpToPage(LoginActivity.class, bd, true);
                } else {
                    showToast((String) msg.obj);
                }
                break;
            default:
                break;
        }

        // Every message, handled here or not, is also passed to the base handler, and the base
        // handler's result is returned.
        return super.onHandleMessage(msg);
    }
}
