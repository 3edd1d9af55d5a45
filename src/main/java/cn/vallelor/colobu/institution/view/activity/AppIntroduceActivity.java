package cn.vallelor.colobu.institution.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.view.fragment.AppIntroduceFragment;

/**
 * 功能：引导页. Shown on the first launch: four pages, then login. Leaving it stores
 * show_introduce=false, so LauncherActivity goes straight to login afterwards.
 */
public class AppIntroduceActivity extends BaseActivity {

    /**
     * One image per page; AppIntroduceFragment draws a four-dot indicator.
     */
    private static final int[] PAGE_IMAGES = {R.drawable.default_bg, R.drawable.default_bg,
            R.drawable.default_bg, R.drawable.default_bg};

    private ViewPager mViewPager;
    private TextView mEnterTv;

    @Override
    protected void initView() {
        super.initView();
        FrameLayout root = new FrameLayout(this);

        mViewPager = new ViewPager(this);
        // FragmentPagerAdapter needs the pager to have an id.
        mViewPager.setId(R.id.view_pager);
        root.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // "跳过" on the first pages, "立即体验" on the last one; both leave the introduction.
        mEnterTv = new TextView(this);
        mEnterTv.setText("跳过");
        mEnterTv.setTextColor(Color.WHITE);
        mEnterTv.setBackgroundColor(0x66000000);
        mEnterTv.setPadding(30, 15, 30, 15);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        params.setMargins(0, 40, 40, 0);
        root.addView(mEnterTv, params);
        mEnterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterApp();
            }
        });
        setContentView(root);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return AppIntroduceFragment.newInstance(PAGE_IMAGES[position], position);
            }

            @Override
            public int getCount() {
                return PAGE_IMAGES.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mEnterTv.setText(position == PAGE_IMAGES.length - 1 ? "立即体验" : "跳过");
            }
        });
    }

    private void enterApp() {
        ColobuPreferences.getInstance().putBooleanKey("show_introduce", false);
        Bundle bundle = new Bundle();
        bundle.putString("phone_num", ColobuPreferences.getInstance().getStringKey("user_phone_num"));
        jumpToPage(LoginActivity.class, bundle, true);
    }
}
