/*
 * Shows a read-only profile of a teacher, the user or a child, filled from intent extras.
 * analyseIntent copies the extras into fields. initView then uses the member type to pick the
 * title and to show either the age row or the phone row, and loads a circular avatar. onClick
 * closes the screen, opens the avatar full screen in MemberAvatarActivity or opens the dialer.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.util.DateUtil;
import cn.vallelor.colobu.institution.util.GlideCircleTransform;
import cn.vallelor.colobu.institution.util.NoLineClickSpan;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;

import com.bumptech.glide.Glide;

public class MemberInfoActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView mBackIv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_complete)
    TextView mCompleteTv;
    @InjectView(R.id.iv_background)
    ImageView mBackgroundIv;
    @InjectView(R.id.iv_avatar)
    ImageView mAvatarIv;
    @InjectView(R.id.tv_name)
    TextView mNameTv;
    @InjectView(R.id.tv_sex)
    TextView mSexTv;
    @InjectView(R.id.tv_age)
    TextView mAgeTv;
    @InjectView(R.id.tv_phone_num)
    TextView mPhoneTv;
    @InjectView(R.id.rl_age)
    RelativeLayout mAgeRl;
    @InjectView(R.id.rl_phone_num)
    RelativeLayout mPhoneRl;

    /**
     * 成员与当前用户的关系：1为孩子
     * 0为教师
     */
    private int mMemberType;
    private String mName;
    private String mSex;
    /**
     * Birth time given to DateUtil.getAge; it comes from getLong, and 0 means no birth date.
     */
    private Long mBirthAt;
    private String mPhoneNum;
    private String mAvatar;

    /**
     * 是否是自己的资料
     */
    private boolean mIsSelf = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_info);
        ButterKnife.inject(this);
        // Binding happens before super.onCreate, so the fields are set before the base class goes
        // on.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void analyseIntent() {
        super.analyseIntent();

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // getInt and getLong return 0 for missing keys, so a missing "member_type" counts as
            // teacher and a missing "member_age" as no birth date.
            mMemberType = bundle.getInt("member_type");
            mAvatar = bundle.getString("student_avatar");
            mName = bundle.getString("student_name");
            mPhoneNum = bundle.getString("phone_num");
            mSex = bundle.getString("member_sex");
            mBirthAt = bundle.getLong("member_age");

            // Only matters for type 0, where it chooses between the member and teacher titles.
            mIsSelf = bundle.getBoolean("is_self_commbook");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // The complete action of the shared title bar is hidden because this screen edits nothing.
        mCompleteTv.setVisibility(View.GONE);

        // A type other than 0 or 1 sets no title and leaves both rows as the layout has them.
        if (0 == mMemberType) {
            if (mIsSelf) {
                mTitleTv.setText(getString(R.string.title_member_info));
            } else {
                mTitleTv.setText(getString(R.string.title_teacher_info));
            }

            // 隐藏年龄框，显示电话号码
            mAgeRl.setVisibility(View.GONE);
            mPhoneRl.setVisibility(View.VISIBLE);

            if (!StringUtil.isEmpty(mPhoneNum)) {
                // The number is wrapped in a NoLineClickSpan over its whole length;
                // LinkMovementMethod is what lets the TextView pass taps to that span. append
                // keeps any text the view already had.
                SpannableString spStr = new SpannableString(mPhoneNum);
                spStr.setSpan(new NoLineClickSpan(this, mPhoneNum), 0, spStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mPhoneTv.append(spStr);
                mPhoneTv.setMovementMethod(LinkMovementMethod.getInstance());
            }

        } else if (1 == mMemberType) {
            mTitleTv.setText(getString(R.string.title_child_info));

            // 显示年龄框，隐藏电话号码栏
            mAgeRl.setVisibility(View.VISIBLE);
            mPhoneRl.setVisibility(View.GONE);

            // Null and 0 both mean no birth date, and the age text is then left as the layout has
            // it.
            if (null != mBirthAt && 0 != mBirthAt) {
                mAgeTv.setText(DateUtil.getAge(mBirthAt));
            }
        }

        if (!StringUtil.isEmpty(mSex)) {
            mSexTv.setText(mSex);
        }

        // A null name gives an empty TextView.
        mNameTv.setText(mName);
        // The conversion runs first, and the emptiness check is made on its result.
        mAvatar = OSSImageUtil.getImageOssUrl(mAvatar);
        if (!StringUtil.isEmpty(mAvatar)) {
            Glide.with(this).load(mAvatar)
                    .transform(new GlideCircleTransform(this))
                    .error(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar)
                    .into(mAvatarIv);
        } else {
            Glide.with(this).load(R.drawable.default_avatar).into(mAvatarIv);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_avatar, R.id.iv_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // 点击返回
                finish();
                break;
            case R.id.iv_avatar:
                // 跳转到头像详情位置
                Bundle bundle = new Bundle();
                // The URL is passed on already converted, and MemberAvatarActivity puts it through
                // getImageOssUrl again.
                bundle.putString("student_avatar", mAvatar);
                jumpToPage(MemberAvatarActivity.class, bundle);
                break;
            case R.id.iv_phone:
                // 点击拨打电话
                if (!StringUtil.isEmpty(mPhoneNum)) {
                    // 用intent启动拨打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneNum));
                    // ACTION_DIAL only opens the dialer with the number filled in, and the user
                    // still has to place the call.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
