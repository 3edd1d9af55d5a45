/*
 * Extends the base screen contract with a success callback taking an attendance result and a
 * failure callback taking an error message.
 */
package cn.vallelor.colobu.institution.view.views;

import cn.vallelor.colobu.institution.http.NetworkBean;

public interface AttendanceRecordView extends LoadDataView {

    void getAttendanceInfoSuccess(NetworkBean.GetAttendanceResult result);

    void getAttendanceInfoFailed(String errorMessage);
}
