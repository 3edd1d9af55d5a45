/*
 * Logs a user in through WebWrapper, stores the returned account in ColobuPreferences, and reports
 * the outcome back through BasePresenter messages. The network callback only saves data and sends
 * MSG_LOGIN_SUCCESS or MSG_LOGIN_FAILED. onHandleMessage then shows the toast and calls the
 * LoginView.
 */
package cn.vallelor.colobu.institution.presenter;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.bean.UserAccount;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.map.UserMap;
import cn.vallelor.colobu.institution.util.SerializeUtil;
import cn.vallelor.colobu.institution.view.views.LoginView;

import java.io.IOException;

public class LoginPresenter extends BasePresenter {

    private static final String TAG = LoginPresenter.class.getName();

    /**
     * The two message codes are offsets from this base, 16777217 for success and 16777218 for
     * failure.
     */
    private static final int BASE_MSG = 16777216;

    private static final int MSG_LOGIN_SUCCESS = BASE_MSG + 1;
    private static final int MSG_LOGIN_FAILED = BASE_MSG + 2;

    private LoginView mLoginView;

    public LoginPresenter(Context context, LoginView loginView) {
        super();
        this.mContext = context;
        this.mLoginView = loginView;
    }

    public void login(String name, String password) {

        mLoginView.showLoading();

        WebWrapper.postToLogin("/account/login", new NetworkBean.PostToLoginReq(name, password), new WebWrapper.PostToLoginCb() {
            @Override
            public void onPostToLoginMsg(boolean success, String message, NetworkBean.LoginResultRsp loginResultRsp) {

                // Loading is hidden before either branch runs, so it is already gone when the
                // success or failure message is handled.
                mLoginView.hideLoading();

                if (success) {
                    if (loginResultRsp.myUserInfo != null) {
                        // The token is saved from the raw reply before the mapping to UserAccount.
                        // Phone, avatar and id are then read from the mapped account, not from the
                        // reply.
                        ColobuPreferences.getInstance().putStringKey("user_token", loginResultRsp.myUserInfo.token);

                        UserAccount userAccount = UserMap.userTranLogin(loginResultRsp.myUserInfo);

                        ColobuPreferences.getInstance().putStringKey("user_phone_num", userAccount.getUserPhone());
                        ColobuPreferences.getInstance().putStringKey("member_avatar", userAccount.getUserAvar());
                        ColobuPreferences.getInstance().putLongKey("user_id", userAccount.getUserId());

                        // A serialization error is only printed. The success message is still sent
                        // below, so login can complete without the "user_account_key" entry being
                        // written.
                        try {
                            String accountByString = SerializeUtil.serialize(userAccount);
                            ColobuPreferences.getInstance().putStringKey("user_account_key", accountByString);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        sendMessage(MSG_LOGIN_SUCCESS);
                    }
                } else {
                    // The server's message string rides in obj, and onHandleMessage casts it back
                    // to String for the toast.
                    Message errorMsg = new Message();
                    errorMsg.what = MSG_LOGIN_FAILED;
                    errorMsg.obj = message;
                    sendMessage(errorMsg);
                }

            }
        });

    }

    @Override
    public boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN_SUCCESS:
                Toast.makeText(mContext, mContext.getString(R.string.toast_login_success), Toast.LENGTH_LONG).show();
                mLoginView.loginCompleted();
                break;
            case MSG_LOGIN_FAILED:
                // hideLoading is also called by the callback, so on failure it runs twice.
                mLoginView.hideLoading();
                String errorMsg = (String) msg.obj;
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
        return super.onHandleMessage(msg);
    }
}
