/*
 * Fetches the account's class list through WebWrapper and hands either the result array or the
 * failure message to the InstitutionView.
 */
package cn.vallelor.colobu.institution.presenter;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.view.views.InstitutionView;

public class InstitutionPresenter {

    private InstitutionView mInstitutionView;

    public InstitutionPresenter(InstitutionView mInstitutionView) {
        this.mInstitutionView = mInstitutionView;
    }

    /**
     * The array is forwarded exactly as the callback delivers it, with no null or empty check.
     */
    public void getCircleList() {
        WebWrapper.getCircleList("/account/classes", new WebWrapper.GetCircleListCb() {
            @Override
            public void onCircleListMsg(boolean success, String message, NetworkBean.CircleListResult[] circleListResult) {
                if (success) {
                    mInstitutionView.getCircleListSuccess(circleListResult);
                } else {
                    mInstitutionView.getCircleListFailed(message);
                }
            }
        });
    }

}
