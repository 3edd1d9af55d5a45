/*
 * Extends the base contract with callbacks for a circle list, delivered as an array, or for its
 * failure message.
 */
package cn.vallelor.colobu.institution.view.views;

import cn.vallelor.colobu.institution.http.NetworkBean;

public interface InstitutionView extends LoadDataView {

    void getCircleListSuccess(NetworkBean.CircleListResult[] circleListResults);

    void getCircleListFailed(String errorMessage);

}
