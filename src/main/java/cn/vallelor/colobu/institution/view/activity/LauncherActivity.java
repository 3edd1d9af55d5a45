/*
 * Splash screen that shows full-screen for about one second and then routes by stored preferences.
 * A saved account goes to MainActivity. With no account, AppIntroduceActivity opens while
 * show_introduce is true (its default when unset); otherwise LoginActivity opens with the stored
 * phone number. A background thread does the wait and posts message 0, and onHandleMessage makes
 * the choice.
 */
package cn.vallelor.colobu.institution.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.base.BaseActivity;
import cn.vallelor.colobu.institution.util.StringUtil;

/**
 * 功能：启动界面
 */
public class LauncherActivity extends BaseActivity {

    private String mUserAccount;
    private String mPhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and fullscreen flag are set before super.onCreate, because Android
        // requires requestWindowFeature before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        // Both values are read once here; the routing later uses these copies.
        mUserAccount = ColobuPreferences.getInstance().getStringKey(
                "user_account_key");
        mPhoneNum = ColobuPreferences.getInstance().getStringKey("user_phone_num");


        // The one-second wait runs off the main thread. An interrupt only prints the stack trace,
        // and message 0 is still sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendMessage(0);
            }
        }).start();
    }

    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what){
            case 0:
                if(StringUtil.isEmpty(mUserAccount)){
                    Bundle bundle = new Bundle();
                    // The stored number may be empty; LoginActivity fills its name field only when
                    // the value is not empty.
                    bundle.putString("phone_num",mPhoneNum);
                    boolean isShowIntroduce = ColobuPreferences.getInstance().getBooleanKey(
                            "show_introduce",
                            true);
                    if(isShowIntroduce){
                        jumpToPage(AppIntroduceActivity.class,true);
                    }else {
                        jumpToPage(LoginActivity.class,bundle,true);
                    }
                }else{
                    jumpToPage(MainActivity.class,true);
                }
                break;
        }
        return super.onHandleMessage(msg);
    }
}
