/*
 * Main screen with three tabs: attendance, circle and me fragments shown in a view pager, with
 * bottom radio buttons kept in step with the pager in both directions. onCreate binds the views
 * and may start the upload service. analyseIntent reads the requested start page into mPosition.
 * initView then builds the fragment list, wires the buttons and sets up the pager. The list's
 * order fixes each fragment's page index. That index is shared by the button listeners,
 * onPageSelected and onActivityResult.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.base.BaseFragment;
import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.service.UploadService;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.fragment.AttendanceFragment;
import cn.vallelor.colobu.institution.view.fragment.CircleFragment;
import cn.vallelor.colobu.institution.view.fragment.MeFragment;
import cn.vallelor.colobu.institution.view.ui.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity {
    @InjectView(R.id.rb_attendance) RadioButton mAttendanceRb;
    @InjectView(R.id.rb_circle) RadioButton mCircleRb;
    @InjectView(R.id.rb_me) RadioButton mMeRb;
    @InjectView(R.id.view_pager) HackyViewPager mViewPager;

    List<BaseFragment> allFragments = new ArrayList<BaseFragment>();

    AttendanceFragment mAttendanceFragment;
    CircleFragment mCircleFragment;
    MeFragment mMeFragment;

    public int mPosition = 0;//传过来的要显示的面板(1:第二页;其他:考勤专栏)

    @Override protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        // The injected views are bound before super.onCreate runs.
        if (Utils.isWifi(this)) {//在wifi下才执行上传服务
            Intent intent = new Intent(this, UploadService.class);
            startService(intent);
        }
        Utils.getImagePath(this);
        Utils.getImageCachePath(this);
        super.onCreate(savedInstanceState);
        Log.e(MainActivity.class.getSimpleName(),"重新启动");
    }

    @Override protected void analyseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without it leads to page
            // 0.
            mPosition = bundle.getInt("to_fragment_position");
        }
    }

    @Override protected void initView() {
        initFragments();
        initRadioGroup();
        initViewPager();
    }

    /**
     * Order of adds defines the page indices: attendance 0, circle 1, me 2.
     */
    private void initFragments() {
        mAttendanceFragment = new AttendanceFragment();//考勤专栏
        mCircleFragment = new CircleFragment();
        mMeFragment = new MeFragment();
        // Clearing first keeps the list at exactly three entries if this runs again, instead of
        // growing to six.
        if (allFragments == null) {
            allFragments = new ArrayList<>();
        } else {
            allFragments.clear();
        }
        allFragments.add(mAttendanceFragment);
        allFragments.add(mCircleFragment);
        allFragments.add(mMeFragment);
    }

    /**
     * A button only moves the pager when it becomes checked. The uncheck event of the previously
     * checked button is ignored.
     */
    private void initRadioGroup() {

        mAttendanceRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mViewPager.setCurrentItem(0);
                }
            }
        });
        mCircleRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mViewPager.setCurrentItem(1);
                }
            }
        });
        mMeRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mViewPager.setCurrentItem(2);
                }
            }
        });
    }

    private ViewPager.SimpleOnPageChangeListener mPagerListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }

                @Override public void onPageScrolled(int position, float positionOffset,
                        int positionOffsetPixels) {
                }

                // When the pager is swiped, this checks the matching button. Its listener then
                // calls setCurrentItem on the page already shown. The round trip ends because
                // setChecked only notifies when the checked state changes.
                @Override public void onPageSelected(int position) {
                    // 同步底部选中的按钮
                    CURRENT_POSITION = position;
                    // The selected page is also recorded in the static CURRENT_POSITION and in
                    // ConstantCode for code outside this activity. A position outside 0 to 2
                    // checks no button.
                    ConstantCode.currentFragmentPosition = position;
                    switch (position) {
                        case 0:
                            mAttendanceRb.setChecked(true);
                            break;
                        case 1:
                            mCircleRb.setChecked(true);
                            break;
                        case 2:
                            mMeRb.setChecked(true);
                            break;
                    }
                }
            };
    /**
     * Static, so it is shared by every MainActivity instance and survives the activity itself.
     */
    public static int CURRENT_POSITION = 0;

    private FragmentStatePagerAdapter mAdapter =
            new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                // Returns the instances already built in initFragments rather than creating new
                // ones. The list must therefore be filled before the adapter is attached.
                @Override public Fragment getItem(int position) {
                    return allFragments.get(position);
                }

                @Override public int getCount() {
                    return allFragments.size();
                }

                @Override public int getItemPosition(Object object) {
                    // The default answer treats each page as unchanged, so the pager never drops
                    // or reorders pages on a data change.
                    return super.getItemPosition(object);
                }
            };

    private void initViewPager() {
        // The listener is added before setAdapter and setCurrentItem. A jump to page 1 below
        // therefore also checks the circle button and records the position.
        mViewPager.addOnPageChangeListener(mPagerListener);
        // With only three pages, a limit of 5 keeps all of them loaded, since no page is ever more
        // than 2 away.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setLocked(false);

        //判断选择显示哪个界面
        if (mPosition == 1) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            BaseFragment fg = null;
            // Both request codes are forwarded to the fragment at index 2, the me page. Other
            // codes, or any result other than RESULT_OK, reach only the super call.
            switch (requestCode) {
                case 102:
                    fg = allFragments.get(2);
                    fg.onActivityResult(requestCode, resultCode, data);
                    break;
                case 107:
                    fg = allFragments.get(2);
                    fg.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onBackPressed() {
        // Back does not call super, so it never just finishes this activity. It always goes
        // through exitApp.
        exitApp();
    }

    @Override protected void onDestroy() {
        Log.e(MainActivity.class.getSimpleName(),"mainActivityonDestroy()");
        super.onDestroy();
    }
}
