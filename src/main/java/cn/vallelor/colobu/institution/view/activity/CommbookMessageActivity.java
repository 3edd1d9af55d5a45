/*
 * Shows a message list with a text box and a send action. onCreate sets the layout and injects the
 * views before the base setup runs. initView hides the complete label and fills the ListView with
 * sample messages through CommBookMessageAdapter. onClick closes the screen on back and calls
 * sendMessage on send.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.view.adapter.CommBookMessageAdapter;
import cn.vallelor.colobu.institution.vo.MessageVo;

import java.util.ArrayList;

/**
 * 消息
 */
public class CommbookMessageActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView mBackIv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;
    @InjectView(R.id.tv_send)
    TextView mSendTv;
    @InjectView(R.id.et_comment)
    EditText mCommentEt;
    @InjectView(R.id.lv_comm_book)
    ListView mCommBookLv;

    private static final int BASE_MSG = android.R.layout.simple_list_item_1;
    private static final int MSG_SEND_MSG_SUCCESS = android.R.layout.simple_list_item_2;
    private static final int MSG_SEND_MSG_FAILED = android.R.layout.simple_list_item_checked;
    private ArrayList<MessageVo> mList = new ArrayList<>();
    private CommBookMessageAdapter mAdapter;

    /**
     * Injection happens before super.onCreate, so any base-class setup that reaches the injected
     * fields finds them already assigned.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_commbook_message);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override protected void initView() {
        super.initView();
        mCompleteTv.setVisibility(View.GONE);
        MessageVo messageVo=new MessageVo();
        messageVo.setSendByName("mingz");
        messageVo.setSendByTime(System.currentTimeMillis());
        messageVo.setContent("测试内容测试内送");
        // The same MessageVo instance is added four times, so the adapter sees four rows backed by
        // one object, and changing it changes every row.
        mList.add(messageVo);
        mList.add(messageVo);
        mList.add(messageVo);
        mList.add(messageVo);
        mAdapter=new CommBookMessageAdapter(mContext,mList);
        mCommBookLv.setAdapter(mAdapter);
    }

    @OnClick({R.id.iv_back, R.id.tv_send})
    public void onClick(View view) {
        // Only the back and send ids are bound to this method; any other id falls through the
        // switch and does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                sendMessage();
                break;
        }
    }

    /**班级通讯消息
     *
     */
    private void sendMessage(){

    }

}
