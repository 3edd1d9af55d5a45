/*
 * Sets up a ViewPager whose pages come from PAGE_IMAGES through a FragmentPagerAdapter, and wires
 * the skip text to enterApp, the only way out of the screen shown here. enterApp clears the
 * introduction flag in ColobuPreferences, passes the stored phone number on, and leaves through
 * jumpToPage.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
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
    protected void onCreate(Bundle savedInstanceState) {
        // The layout goes in before super.onCreate, so any view lookup that the base class
        // triggers already finds this layout's views.
        setContentView(R.layout.activity_app_introduce);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // "跳过" on every page leaves the introduction.
        mEnterTv = (TextView) findViewById(R.id.tv_skip);
        mEnterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterApp();
            }
        });

        // getItem builds the fragment for a position from its image and index. The page count is
        // the array length, so adding an image adds a page with no other change.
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
    }

    private void enterApp() {
        ColobuPreferences.getInstance().putBooleanKey("show_introduce", false);
        Bundle bundle = new Bundle();
        // The number saved under user_phone_num reaches LoginActivity as phone_num, so the login
        // form can start with it.
        bundle.putString("phone_num", ColobuPreferences.getInstance().getStringKey("user_phone_num"));
        jumpToPage(LoginActivity.class, bundle, true);
    }
}
