/*
 * Shows a grouped list of ConMemberVo entries in an ExpandableListView with every group opened,
 * and opens CommbookMessageActivity when any child row is tapped. initView builds the list in
 * memory, hands it to CommbookAdapter and then expands the groups; the back image finishes the
 * activity. onHandleMessage handles two what-codes. Both hide the loading indicator, and on
 * failure it also shows the String carried in the Message.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.view.adapter.CommbookAdapter;
import cn.vallelor.colobu.institution.view.views.CommbookView;
import cn.vallelor.colobu.institution.vo.ConMemberVo;
import cn.vallelor.colobu.institution.vo.MemberDetailVo;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class CommbookActivity extends BaseActivity implements CommbookView {


    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrame;
    @InjectView(R.id.iv_back)
    ImageView mBackIv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;
    @InjectView(R.id.lv_member_list)
    ExpandableListView mMemberListLv;

    private CommbookAdapter mAdatper;

    /**
     * Created with the activity, so it is never null when initView passes it to the adapter.
     */
    private ArrayList<ConMemberVo> mList = new ArrayList<>();
    public static final int BASG_MSG = android.R.layout.activity_list_item;
    private static final int MSG_GET_MEMBER_SUCCESS = android.R.layout.expandable_list_content;
    private static final int MSG_GET_MEMBER_FAILED = android.R.layout.preference_category;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are injected before super.onCreate, so the fields are set when the base
        // class's onCreate runs; getData comes after both.
        setContentView(R.layout.activity_commbook);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        getData();
    }

    private void getData() {

    }

    @Override
    protected void initView() {
        super.initView();
        mCompleteTv.setVisibility(View.GONE);
        mTitleTv.setText(getString(R.string.title_commbook));

        // A null divider removes the lines between rows.
        mMemberListLv.setDivider(null);
        ConMemberVo conMemberVo = new ConMemberVo();
        conMemberVo.setType("班级老师");
        MemberDetailVo memberDetailVo = new MemberDetailVo();
        memberDetailVo.setAge(5);
        memberDetailVo.setName("测试名称");
        memberDetailVo.setLastMessage("你好啊啊");
        memberDetailVo.setLastMessageTime(System.currentTimeMillis());
        ArrayList<MemberDetailVo> memberDetailVos = new ArrayList<>();
        memberDetailVos.add(memberDetailVo);
        memberDetailVos.add(memberDetailVo);
        conMemberVo.setMemberList(memberDetailVos);
        // The same ConMemberVo is added twice, so both groups share one object and one member
        // list, and a change to either shows in both.
        mList.add(conMemberVo);
        mList.add(conMemberVo);
        mAdatper = new CommbookAdapter(mContext, mList);
        mMemberListLv.setAdapter(mAdatper);

        mMemberListLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                jumpToPage(CommbookMessageActivity.class);
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
        // The count is read once, while every group is still collapsed, so it equals the number of
        // groups: 2 with the two entries added above. The loop bound does not grow as groups open,
        // because it is not read again.
        int groupCount = mMemberListLv.getCount();
        for (int i = 0; i < groupCount; i++) {
            mMemberListLv.expandGroup(i);
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }


    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_MEMBER_SUCCESS: {
                hideLoading();

            }
            break;
            case MSG_GET_MEMBER_FAILED: {
                hideLoading();
                // The failure Message must carry a String in obj, or this cast throws.
                String error = (String) msg.obj;
                showMessage(error);
            }
            break;
        }
        return super.onHandleMessage(msg);
    }
}
