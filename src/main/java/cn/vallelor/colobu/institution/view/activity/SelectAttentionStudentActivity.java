/*
 * Builds a screen that lists students for batch class attendance in a RecyclerView inside a
 * pull-to-refresh frame. BatchAttendanceAdapter is wrapped by RecyclerWrapAdapter together with
 * one inflated header view, which shows a date and an attendance count, and one inflated footer
 * view. UIAdapter is fetched first in onCreate and later sets the header's margins and text sizes.
 * Select-all and confirm controls are looked up and given click listeners.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.adapter.BatchAttendanceAdapter;
import cn.vallelor.colobu.institution.view.adapter.RecyclerWrapAdapter;
import cn.vallelor.colobu.institution.vo.StudentAttendanceVo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

/**
 * 群发课程考勤：选择正在上课的学生
 */
public class SelectAttentionStudentActivity extends BaseActivity {

	@InjectView(R.id.iv_back)            ImageView mAvatarIv;
	@InjectView(R.id.tv_title)           TextView mTitleTv;
	@InjectView(R.id.ptr_frame)PtrFrameLayout mPtrFrameLayout;
	@InjectView(R.id.rv_student)         RecyclerView mStudentRv;

	private TextView           mDateTv;
	private TextView           mAttendanceCountTv;
	private RelativeLayout     mAttentionRl;
	private RelativeLayout     mAttendanceInfoRl;
	private RadioButton        mSelectAllRb;
	private TextView           mConfirmTv;
	private ArrayList<StudentAttendanceVo> mList = new ArrayList<>();
	private ArrayList<View>                mFootViews = new ArrayList<>();
	private ArrayList<View>                mHeadViews  = new ArrayList<>();
	private RecyclerWrapAdapter            mAdapter;
	private BatchAttendanceAdapter mAttendanceAdapter;
	private RecyclerView.LayoutManager     mLayoutManager;
	private UIAdapter                      mUiAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fetched first so that it is set before super.onCreate and getData run.
		mUiAdapter = UIAdapter.getInstance(this);
		setContentView(R.layout.activity_select_attention_student);
		ButterKnife.inject(this);
		super.onCreate(savedInstanceState);
		getData();
	}

	@Override
	protected void initView() {
		mTitleTv.setText("跆拳道一班");
		// PTR
		MaterialHeader header = new MaterialHeader(mContext);
		header.setPadding(0, 20, 0, 20);
		header.setPtrFrameLayout(mPtrFrameLayout);
		// A refresh keeps the header open for at least 1 000 ms, and the header then closes over
		// 300 ms.
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setDurationToCloseHeader(300);
		mPtrFrameLayout.setHeaderView(header);
		// The MaterialHeader is both the header view and a UI handler, so it receives the frame's
		// pull and refresh state changes and draws its animation from them.
		mPtrFrameLayout.addPtrUIHandler(header);

		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Allows a pull to refresh only when the list content cannot scroll further up,
				// that is, when it is at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});


		// The list's own size does not depend on its items, so RecyclerView can skip relaying
		// itself out when the items change.
		mStudentRv.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(mContext);
		mStudentRv.setLayoutManager(mLayoutManager);
		// foot view
		View footView = LayoutInflater.from(this).inflate(R.layout.attendance_footer_view, null);
		mFootViews.add(footView);
		View headView = LayoutInflater.from(this).inflate(R.layout.select_student_header_view, null);
		mHeadViews.add(headView);


		// adapter
		mAttendanceAdapter = new BatchAttendanceAdapter(mContext, mList, null);
		// The wrapper takes the head and foot lists and the inner adapter, and it is the adapter
		// actually attached to the list.
		mAdapter = new RecyclerWrapAdapter(mHeadViews, mFootViews, mAttendanceAdapter);
		mStudentRv.setAdapter(mAdapter);

		// header view layout
		mDateTv = (TextView) headView.findViewById(R.id.tv_date);
		mAttentionRl = (RelativeLayout) headView.findViewById(R.id.rl_attendance_button);
		mAttendanceInfoRl = (RelativeLayout) headView.findViewById(R.id.rl_attendance_info);
		mAttendanceCountTv = (TextView) headView.findViewById(R.id.tv_attendance_count);
        // footer view layout
		mSelectAllRb = (RadioButton) findViewById(R.id.rv_select_all);
		mConfirmTv = (TextView) findViewById(R.id.tv_attendance);


		// Margins and text sizes are applied before the first layout, so the header is measured
		// with them when it first appears.
		mUiAdapter.setMargin(mDateTv, -2f, -2f, 0f, 60f, 0f, 0f);
		mUiAdapter.setMargin(mAttendanceInfoRl, -1f, 100f, 0f, 70f, 0f, 0f);
		mUiAdapter.setMargin(mAttendanceCountTv, -2f, -2f, 30f, 0f, 0f, 0f);
		mUiAdapter.setTextSize(mDateTv, 28);
		mUiAdapter.setTextSize(mAttendanceCountTv, 32);


		mSelectAllRb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		mConfirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}

	private void getData() {



	}


}
