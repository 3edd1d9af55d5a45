/*
 * Callbacks for requesting and checking a verification code and for registering. These mirror the
 * password-reset view's signatures but share no supertype with it beyond the base contract.
 */
package cn.vallelor.colobu.institution.view.views;

import cn.vallelor.colobu.institution.http.NetworkBean;

public interface RegisterView extends LoadDataView {

    void getVerifyCodeSuccess(String result);

    void getVerifyCodeFailed(String errorMessage);

    void registerCompleted(NetworkBean.RegisterResult registerResult);

    void registerFailed(String errorMessage);

    void checkCodeSuccess();

    void checkCodeFailed(String errorMessage);
}
