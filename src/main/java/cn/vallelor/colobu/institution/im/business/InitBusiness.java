/*
 * Initialises the IM SDK singleton through TIMManager with a context; the class only offers this
 * static call.
 */
package cn.vallelor.colobu.institution.im.business;

import android.content.Context;

import com.tencent.TIMManager;

/**
 * 初始化IM SDK
 */
public class InitBusiness {

    private InitBusiness() {
    }

    public static void start(Context context) {
        TIMManager.getInstance().init(context);
    }
}
