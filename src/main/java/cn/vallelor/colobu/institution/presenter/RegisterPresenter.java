/*
 * Drives account sign-up with three independent WebWrapper requests: getVerifyCode,
 * checkVerifyCode and register. Each reply is forwarded to the RegisterView as either a success
 * call or the server's failure message. No state is kept between calls, so sequencing the steps is
 * up to the view.
 */
package cn.vallelor.colobu.institution.presenter;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.view.views.RegisterView;

public class RegisterPresenter extends BasePresenter {

    private static final String TAG = RegisterPresenter.class.getSimpleName();

    private RegisterView mRegisterView;

    public RegisterPresenter(RegisterView registerView) {
        this.mRegisterView = registerView;
    }

    /**
     * On failure the server message goes to the view and the return skips the success call. On
     * success the reply's data string is passed through untouched.
     */
    public void getVerifyCode(String phoneNum, int type) {

        WebWrapper.postToGetSmsCode("/account/smscode", new NetworkBean.PostToGetSmsCodeReq(phoneNum, type), new WebWrapper.PostToGetDataCb() {
            @Override
            public void onPostToGetDataMsg(boolean success, String message, String data) {
                if (!success) {
                    mRegisterView.getVerifyCodeFailed(message);
                    return;
                }
                mRegisterView.getVerifyCodeSuccess(data);
            }
        });
    }


    /**
     * Only the success flag and message are used; the data string of the reply is not read.
     */
    public void checkVerifyCode(String phoneNum, String verifyCode, String codeId){

        WebWrapper.postToVerifyCode("/sms/verifycode", new NetworkBean.PostToVerifyCodeReq(phoneNum, verifyCode, codeId),
                new WebWrapper.PostToGetDataCb() {
                    @Override
                    public void onPostToGetDataMsg(boolean success, String message, String data) {

                        if (success) {
                            mRegisterView.checkCodeSuccess();
                        } else {
                            mRegisterView.checkCodeFailed(message);
                        }
                    }
                });
    }


    /**
     * The request carries only the phone number, password and verification code; form is not part
     * of it. Loading is shown before sending, and a success passes the RegisterResult to the view.
     */
    public void register(String phoneNum, String pwd, String verifyCode, String form){

        mRegisterView.showLoading();

        WebWrapper.postToRegister("/account/register  ", new NetworkBean.PostToRegisterReq(phoneNum, pwd, verifyCode),
                new WebWrapper.PostToRegisterCb() {
                    @Override
                    public void onPostToGetRegisterMsg(boolean success, String message, NetworkBean.RegisterResult registerResult) {
                        if (success) {
                            mRegisterView.registerCompleted(registerResult);
                        } else {
                            mRegisterView.registerFailed(message);
                        }
                    }
                });
    }
}
