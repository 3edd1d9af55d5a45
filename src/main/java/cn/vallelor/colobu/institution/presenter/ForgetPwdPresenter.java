/*
 * Runs a password reset by sending three independent requests through WebWrapper and passing each
 * reply to the ForgetPwdView given to the constructor. getVerifyCode asks for an SMS code,
 * checkVerifyCode sends a code together with a codeId, and forgetPwd submits the new password. The
 * class keeps no state between calls, so any order between these steps is left to the view.
 */
package cn.vallelor.colobu.institution.presenter;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.view.views.ForgetPwdView;

public class ForgetPwdPresenter extends BasePresenter {

    private static final String TAG = ForgetPwdPresenter.class.getSimpleName();

    private ForgetPwdView mForgetPwdView;

    public ForgetPwdPresenter(ForgetPwdView forgetPwdView) {
        this.mForgetPwdView = forgetPwdView;
    }

    /**
     * On failure the server message goes to the view and the return skips the success call. On
     * success the reply's data string is passed on unchanged, and type is sent in the request as
     * given.
     */
    public void getVerifyCode(String phoneNum, int type) {

        WebWrapper.postToGetSmsCode("/account/smscode", new NetworkBean.PostToGetSmsCodeReq(phoneNum, type), new WebWrapper.PostToGetDataCb() {
            @Override
            public void onPostToGetDataMsg(boolean success, String message, String data) {
                if (!success) {
                    mForgetPwdView.getVerifyCodeFailed(message);
                    return;
                }
                mForgetPwdView.getVerifyCodeSuccess(data);
            }
        });
    }


    /**
     * Only the success flag and message of the reply are used; the data string is not read.
     */
    public void checkVerifyCode(String phoneNum, String verifyCode, String codeId){

        WebWrapper.postToVerifyCode("/sms/verifycode", new NetworkBean.PostToVerifyCodeReq(phoneNum, verifyCode, codeId),
                new WebWrapper.PostToGetDataCb() {
                    @Override
                    public void onPostToGetDataMsg(boolean success, String message, String data) {

                        if (success) {
                            mForgetPwdView.checkCodeSuccess();
                        } else {
                            mForgetPwdView.checkCodeFailed(message);
                        }
                    }
                });
    }


    /**
     * Loading is shown before the request. The reply arrives through the register callback type,
     * so a successful change hands the view a RegisterResult.
     */
    public void forgetPwd(String phoneNum, String pwd, String verifyCode){

        mForgetPwdView.showLoading();

        WebWrapper.postToChangePwd("/user/forgetPassword", new NetworkBean.PostToChangePwdReq(phoneNum, pwd, verifyCode),
                new WebWrapper.PostToRegisterCb() {
                    @Override
                    public void onPostToGetRegisterMsg(boolean success, String message, NetworkBean.RegisterResult registerResult) {
                        if (success) {
                            mForgetPwdView.changePwdCompleted(registerResult);
                        } else {
                            mForgetPwdView.changePwdFailed(message);
                        }
                    }
                });
    }
}
