/*
 * Shows the send-notice screen with a title, date, recipient text and two template checkboxes.
 * Tapping the select-student row opens SelectAttentionStudentActivity with no extras.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;

/**
 * 功能:    发送通告页面
 */

public class SendNoticeActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView mTitleTv;

    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;

    @InjectView(R.id.tv_date)
    TextView mDateTv;

    @InjectView(R.id.tv_send_to)
    TextView mSendToTv;

    @InjectView(R.id.rl_select_student)
    RelativeLayout mSelectStudentRl;

    @InjectView(R.id.cb_class_template)
    CheckBox mClassTemplateCb;

    @InjectView(R.id.tv_class_template)
    TextView mClassTemplateTv;

    @InjectView(R.id.cb_activity_template)
    CheckBox mActivityTemplateCb;

    @InjectView(R.id.tv_activity_template)
    TextView mActivityTemplateTv;

    /**
     * The layout is set and the views are bound before super.onCreate, the same order that
     * SelectStudentActivity uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_send_notice);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * The view injector routes taps on all three ids here, and the switch picks the action by view
     * id.
     */
    @OnClick({R.id.rl_select_student, R.id.cb_class_template, R.id.cb_activity_template})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_select_student:
                jumpToPage(SelectAttentionStudentActivity.class);
                break;
        }
    }
}
