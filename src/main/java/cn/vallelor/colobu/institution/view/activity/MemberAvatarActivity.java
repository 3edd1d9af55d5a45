/*
 * Shows one member's avatar full screen and closes on any tap of the image. analyseIntent takes
 * the stored path from the "student_avatar" extra, and initView turns it into an OSS URL and loads
 * it with Glide, using the default avatar as placeholder and on error.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;

import com.bumptech.glide.Glide;

public class MemberAvatarActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.iv_avatar)
    ImageView mAvatarIv;

    private String mAvatarPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView; the fullscreen
        // flag hides the status bar for the picture.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        (this).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_member_avatar);
        // Views are bound before super.onCreate, so mAvatarIv is already set when the base class
        // goes on.
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void analyseIntent() {
        super.analyseIntent();

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mAvatarPath = bundle.getString("student_avatar");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // A null or empty path skips the URL conversion and shows the bundled default avatar
        // directly.
        if (!StringUtil.isEmpty(mAvatarPath)) {
            // The path is replaced by the URL form before Glide loads it.
            mAvatarPath = OSSImageUtil.getImageOssUrl(mAvatarPath);
            Glide.with(this).load(mAvatarPath)
                    .error(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar)
                    .into(mAvatarIv);
        } else {
            Glide.with(this).load(R.drawable.default_avatar).into(mAvatarIv);
        }
    }

    @OnClick(R.id.iv_avatar)
    public void onClick() {
        // 点击关闭activity
        finish();
    }

    /**
     * Closes the screen in the same way when this activity is used as a plain
     * View.OnClickListener; the binder calls the no-argument onClick instead.
     */
    @Override
    public void onClick(View v) {
        // 点击关闭activity
        finish();
    }
}
