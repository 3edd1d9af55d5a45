package cn.vallelor.colobu.institution.view.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.base.BaseFragment;
import cn.vallelor.colobu.institution.bean.MessageBean;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.map.InstitutionMap;
import cn.vallelor.colobu.institution.presenter.InstitutionPresenter;
import cn.vallelor.colobu.institution.util.GlideCircleTransform;
import cn.vallelor.colobu.institution.util.LogX;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.view.activity.KlassActivity;
import cn.vallelor.colobu.institution.view.activity.MineActivity;
import cn.vallelor.colobu.institution.view.adapter.InstitutionAdapter;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.view.ui.MyLinearLayoutManager;
import cn.vallelor.colobu.institution.view.views.InstitutionView;
import cn.vallelor.colobu.institution.vo.InstitutionVo;

import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class CircleFragment extends BaseFragment implements MyItemClickListener, InstitutionView {

    private static final String TAG = CircleFragment.class.getSimpleName();
    /*************
     * view
     ***************/
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;

    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;

    @InjectView(R.id.rv_institution)
    RecyclerView mInstitutionRv;

    @InjectView(R.id.rl_no_data)
    RelativeLayout mNoDataRl;

    @InjectView(R.id.progress)
    ProgressBar mProgress;
    @InjectView(R.id.iv_back)
    ImageView mAvatarIv;

    /*******************
     * recyclerview
     ************/
    private MyLinearLayoutManager mLayoutManager;
    private InstitutionAdapter mAdapter;

    /**************
     * variable
     *****************/
    //author institution list
    private ArrayList<InstitutionVo> mList = new ArrayList<>();
    private InstitutionPresenter mInstitutionPresenter;
    private boolean isQuerying = false;
    private boolean isRefresh = false;
    List<MessageBean> messageBeanList = new ArrayList<>();
    /*******************
     * static variable
     ****************/
    private static final int BASE_MSG = android.R.dimen.app_icon_size;
    private static final int MSG_GET_CIRCLE_LIST_SUCCESS = android.R.dimen.thumbnail_height;
    private static final int MSG_GET_CIRCLE_LIST_FAILED = android.R.dimen.thumbnail_width;
    private static final int MSG_UPDATE_UNREAD_INFO = android.R.dimen.dialog_min_width_major;
    //圈子未读消息数
    private int mCircleUnreadCount = 0;
    private boolean mIsFragmentVisible = false;
    /*******************
     * 定位相关
     *****************/
    private LocationManager mLocationManager;
    private Location mCurrentLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.fragment_circle);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLocation();
    }

    @Override
    protected void initView() {
        mAvatarIv.setVisibility(View.GONE);
        mInstitutionPresenter = new InstitutionPresenter(this);
        String avatar = ColobuPreferences.getInstance().getStringKey("member_avatar");
        mTitleTv.setText(getResources().getString(R.string.institution_title_name));
        mCompleteTv.setVisibility(View.GONE);
        //显示头像
        avatar = OSSImageUtil.getImageOssUrl(avatar);
        if (!StringUtil.isEmpty(avatar)) {
            Glide.with(this).load(avatar).transform(new
                    GlideCircleTransform(getActivity())).error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).into(mAvatarIv);
        } else {
            Glide.with(this).load(R.drawable.default_avatar).into(mAvatarIv);
        }
        //设置下拉刷新view
        final MaterialHeader header = new MaterialHeader(mContext);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPtrFrameLayout);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(300);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                if (!isQuerying) {
                    isRefresh = true;
                    getData();
                } else {
                    ptrFrameLayout.refreshComplete();
                }
            }
        });
        mInstitutionRv.setHasFixedSize(true);
        mLayoutManager = new MyLinearLayoutManager(mContext);
        mInstitutionRv.setLayoutManager(mLayoutManager);
        //adapter
        mAdapter = new InstitutionAdapter(mContext, mList);
        mInstitutionRv.setAdapter(mAdapter);
        mAdapter.setOnItemclickListener(this);

    }

    @OnClick({R.id.iv_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {//点击头像进入到个人中心页面
                Bundle bundle = new Bundle();
                bundle.putString("change_avatar_type", "type_origin");
                jumpToPage(MineActivity.class, bundle);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void getData() {
        if (mInstitutionPresenter != null) {
            if (!Utils.isNetworkConnected()) {
                if (isRefresh) {
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }
                showMessage(getResources().getString(R.string.error_no_network_connection));
            } else {
                isQuerying = true;
                mInstitutionPresenter.getCircleList();
            }
        }

    }

    public void getLocation() {
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        String locationProvider = null;
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else {
            return;
        }
        if (!StringUtil.isEmpty(locationProvider) && (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // 先取得最后一次取得的位置
            mCurrentLocation = mLocationManager.getLastKnownLocation(locationProvider);
            // 再找看看有没更新的位置
            mLocationManager.requestLocationUpdates(locationProvider, 0, 0, locationListener);
            if (mCurrentLocation != null) {
                double lat = mCurrentLocation.getLatitude();
                double lng = mCurrentLocation.getLongitude();
                ColobuPreferences.getInstance().putStringKey("location_lat", String.valueOf(lat));
                ColobuPreferences.getInstance().putStringKey("location_lng", String.valueOf(lng));
                // 在网络上传用户地址
                WebWrapper.getLocation(lat, lng, null);

            }

        }

    }

    LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {
            if (mCurrentLocation == null) {
                mCurrentLocation = location;
                ColobuPreferences.getInstance().putStringKey("location_lat", String.valueOf(mCurrentLocation.getLatitude()));
                ColobuPreferences.getInstance().putStringKey("location_lng", String
                        .valueOf(mCurrentLocation.getLongitude()));
                // 在网络上传用户地址
                WebWrapper.getLocation(location.getLatitude(), location.getLongitude(), null);
            }

        }
    };

    @Override
    public void onItemClick(View view, int position) {
        if (mList.size() > 0) {
            mList.get(position).setUnReadCount(0);
            try {
                if (mCircleUnreadCount - 1 <= 0) {
                    ShortcutBadger.removeCount(mContext);
                } else {
                    ShortcutBadger.applyCount(mContext, mCircleUnreadCount - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
            ColobuPreferences.getInstance().putIntKey("current_circle_type", mList.get(position).getType());
            ColobuPreferences.getInstance().putLongKey("current_circle_id", mList.get(position).getId());
            ColobuPreferences.getInstance().putLongKey("current_org_id", mList.get(position).getInstitutionId());
            ColobuPreferences.getInstance().putLongKey("member_id", mList.get(position).getMemberId());
            Bundle extra = new Bundle();
            extra.putLong("activity_id", mList.get(position).getId());
            extra.putInt("activity_type", mList.get(position).getType());
            extra.putString("organ_name", mList.get(position).getInstitutionName());
            extra.putString("to_circle_type", "to_circle_type_org");
            extra.putLong("member_id", mList.get(position).getMemberId());
            extra.putString("class_name", mList.get(position).getActivityName());
            jumpToPage(KlassActivity.class, extra);
        }
    }

    @Override
    public void getCircleListSuccess(NetworkBean.CircleListResult[] result) {
        Message message = new Message();
        message.what = MSG_GET_CIRCLE_LIST_SUCCESS;
        message.obj = result;
        sendMessage(message);
    }

    private void updateUnreadCount() {
        try {
            //消息列表
            messageBeanList = mManager.getCircleUnreadCount(ColobuPreferences.getInstance()
                    .getLongKey("user_id"));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        //遍历消息list,循环遍历私信列表进行赋值
        mCircleUnreadCount = 0;
        for (InstitutionVo institutionVo : mList) {
            for (MessageBean messageBean : messageBeanList) {
                if (institutionVo.getId() == messageBean.getCircleId()) {
                    institutionVo.setUnReadCount(messageBean.getUnreadCount());
                    if (institutionVo.getUnReadCount() != 0) {
                        mCircleUnreadCount++;
                    }
                }

            }
        }
        sendMessage(MSG_UPDATE_UNREAD_INFO);
        try {
            if (mCircleUnreadCount == 0) {
                ShortcutBadger.removeCount(mContext);
            } else {
                ShortcutBadger.applyCount(mContext, mCircleUnreadCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCircleListFailed(String errorMsg) {
        if (errorMsg.trim().equals(getString(R.string.error_token_code))) {
            try {
                mManager.clearUserMessage(ColobuPreferences.getInstance().getLongKey("user_id"));
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        Message message = new Message();
        message.what = MSG_GET_CIRCLE_LIST_FAILED;
        message.obj = errorMsg;
        sendMessage(message);
    }

    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_CIRCLE_LIST_FAILED:
                hideLoading();
                isQuerying = false;
                if (isRefresh) {
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }
                handlerErrorMsg((String) msg.obj);
                break;
            case MSG_GET_CIRCLE_LIST_SUCCESS:
                isQuerying = false;
                if (isRefresh) {
                    isRefresh = false;
                    mPtrFrameLayout.refreshComplete();
                }
                mList.clear();
                if (msg.obj != null && ((NetworkBean.CircleListResult[]) msg.obj).length > 0) {
                    ArrayList<InstitutionVo> circleList = InstitutionMap.circleMap((NetworkBean.CircleListResult[]) msg.obj);
                    //排序
                    circleList = Utils.sortCircleList(circleList);
                    mList.addAll(circleList);

                }
                //get history count
                updateUnreadCount();
                if (Utils.isCollectionEmpty(mList)) {
                    mNoDataRl.setVisibility(View.VISIBLE);
                    mInstitutionRv.setVisibility(View.GONE);
                } else {
                    mNoDataRl.setVisibility(View.GONE);
                    mInstitutionRv.setVisibility(View.VISIBLE);
                }
                hideLoading();
                mAdapter.notifyDataSetChanged();

                break;
            case MSG_UPDATE_UNREAD_INFO: {
                mAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
        return super.onHandleMessage(msg);

    }

    @Override
    public void onPause() {
        super.onPause();
        mContext.unregisterReceiver(mGetNewMessageReceiver);
        mCurrentLocation = null;
        //移除位置监听
        if (mLocationManager != null && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            mLocationManager.removeUpdates(locationListener);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        registerBroadcastReceiver();
        String avatar = ColobuPreferences.getInstance().getStringKey("member_avatar");
        //显示头像
        avatar = OSSImageUtil.getImageOssUrl(avatar);
        if (!StringUtil.isEmpty(avatar)) {
            Glide.with(this).load(avatar).transform(new
                    GlideCircleTransform(getActivity())).error(R.drawable
                    .default_avatar).placeholder(R.drawable
                    .default_avatar).into(mAvatarIv);
        } else {
            Glide.with(this).load(R.drawable
                    .default_avatar).into(mAvatarIv);
        }
        getData();

    }

    //广播接收
    private BroadcastReceiver mGetNewMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogX.d(TAG, "receive broadcast message");
            String action_instruction = intent.getAction();
            if (action_instruction.equals("broadcast_action_refresh_circle")) {
                updateUnreadCount();
            }
        }
    };

    private void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("broadcast_action_refresh_circle");
        mContext.registerReceiver(mGetNewMessageReceiver, myIntentFilter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsFragmentVisible = isVisibleToUser;
        if (mIsFragmentVisible) {
            getData();
        }
    }

    @Override
    public void showLoading() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgress.setVisibility(View.GONE);
    }
}
