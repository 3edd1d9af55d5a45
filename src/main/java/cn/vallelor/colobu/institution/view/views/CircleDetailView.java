/*
 * Callbacks for loading class or activity details and for changing their backgrounds. Both
 * background successes receive a URL string, while a single failure callback serves both
 * background updates.
 */
package cn.vallelor.colobu.institution.view.views;

import cn.vallelor.colobu.institution.http.NetworkBean;

public interface CircleDetailView extends LoadDataView {

    void getClassDetailSuccess(NetworkBean.ClassDetailResult result);

    void getActivityDetailSuccess(NetworkBean.ActivityDetailResult result);

    void getClassDetailFailed(String errorMessage);

    void getActivityDetailFailed(String errorMessage);

    void updateActivityBgSuccess(String url);

    void updateUpdateBackGroundFailed(String errorMessage);

    void updateClassBgSuccess(String url);
}
