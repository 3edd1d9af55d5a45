/*
 * Settings screen that shows the size of the image cache, lets the user empty it and logs the user
 * out. initView points the shared file field at the cache folder and writes its formatted size to
 * the size label. clearCache later reads that label and deletes the same folder. Clearing and
 * logging out each build a centered 18sp black message view and show it in a confirm dialog. The
 * real work runs only in the dialog's confirm listener, which also closes the dialog.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.util.DataCleanManager;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.ui.DialogUI;

import java.io.File;

/**
 * 个人设置属性
 */
public class SettingActivity extends BaseActivity{
    private static final String TAG = SettingActivity.class.getName();
    @InjectView(R.id.iv_back)
    ImageView mBackIv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.cb_origin_upload)
    CheckBox mOriginUploadCb;
    @InjectView(R.id.tv_clear_cache_label)
    TextView mClearCacheTv;
    @InjectView(R.id.tv_cache)
    TextView mSizeTv;
    @InjectView(R.id.tv_logout)
    TextView mLogoutTv;
    /**
     * Cache folder set in initView and reused by the clear-cache confirm listener. It is null
     * until initView assigns it, which the listener checks before deleting.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and views are injected before super.onCreate, because initView and
        // onClick dereference the injected fields and need them bound first.
        setContentView(R.layout.activity_setting);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleTv.setText(getResources().getText(R.string.label_setting));
        file = new File(Utils.getImageCachePath(this));
        if(!file.exists()){
            //如果缓存路径不存在，显示0k
            mSizeTv.setText("0k");
        }
        // getFolderSize walks the folder and the label gets its formatted size. Any exception is
        // only printed and leaves the label as it was, for example "0k" when the folder was
        // missing and the size call throws.
        try {
            long size = DataCleanManager.getFolderSize(file);
            mSizeTv.setText(DataCleanManager.getFormatSize(size));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.iv_back, R.id.cb_origin_upload ,R.id.tv_logout ,R.id.rl_clear_cache})
    public void onClick(View view){
        // Only the back icon, clear-cache row and logout label have cases; a tap on any other
        // bound id does nothing here.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_clear_cache:
                clearCache();
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    private void clearCache() {
        // Emptiness is judged from the label text, not the folder. Only the exact string "0k", as
        // written by initView or after a clear, skips the dialog and shows the already-cleared
        // toast.
        final String cashe = mSizeTv.getText().toString();
        if (cashe.equals("0k")) {
            showToast(getString(R.string.toast_cache_have_clear));
        } else {
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18);
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.black_color));
            textView.setText(getString(R.string.me_cash));
            DialogUI.getInstance().buildConfirmDialog(SettingActivity.this, textView, "提示",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The null check covers a confirm before initView set the folder. In
                            // that case nothing is deleted, but the dialog still closes below.
                            if (file != null) {
                                //清除缓存
                                DataCleanManager.deleteDir(file);
                                showToast(getString(R.string.toast_cache_clear_finish));
                                // Resetting the label to "0k" makes the next tap on the row take
                                // the already-cleared branch without a dialog.
                                mSizeTv.setText("0k");
                            }
                            DialogUI.getInstance().closeDialog();
                        }
                    }).show();
        }
    }

    private void logout() {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        textView.setLayoutParams(params);
        textView.setTextColor(getResources().getColor(R.color.black_color));
        textView.setText(getString(R.string.toast_logout));
        DialogUI.getInstance().buildConfirmDialog(SettingActivity.this, textView, "提示", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //注销：清除账号和用户id
                ColobuPreferences.getInstance().putStringKey("user_account_key","");
                // The account key and user id are overwritten, while the phone number is a
                // separate key. It is read after the clears and passed to LoginActivity under
                // "phone_num".
                ColobuPreferences.getInstance().putLongKey("user_id", 0);
                String phoneNum = ColobuPreferences.getInstance().getStringKey("user_phone_num");
                //跳转到登录页
                Bundle bundle = new Bundle();
                bundle.putString("phone_num", phoneNum);
                exitApp();
                jumpToPage(LoginActivity.class, bundle, true);
                DialogUI.getInstance().closeDialog();
            }
        }).show();

    }
}
