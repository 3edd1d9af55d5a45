/*
 * Hands an IM login with the given identifier and signature to the TIMManager singleton, passing
 * the callback through unchanged.
 */
package cn.vallelor.colobu.institution.im.business;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

/**
 * 登录IM；结果在主线程回调给callBack
 */
public class LoginBusiness {

    private LoginBusiness() {
    }

    public static void loginIm(String identify, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identify, userSig, callBack);
    }
}
