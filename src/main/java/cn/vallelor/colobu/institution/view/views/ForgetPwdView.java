/*
 * Callbacks for requesting and checking a verification code and for changing the password.
 * Completion of the change receives a register result, and failures receive error messages.
 */
package cn.vallelor.colobu.institution.view.views;

import cn.vallelor.colobu.institution.http.NetworkBean;

public interface ForgetPwdView extends LoadDataView {

    void getVerifyCodeSuccess(String result);

    void getVerifyCodeFailed(String errorMessage);

    void checkCodeFailed(String errorMessage);

    void checkCodeSuccess();

    void changePwdFailed(String errorMessage);

    void changePwdCompleted(NetworkBean.RegisterResult result);
}
