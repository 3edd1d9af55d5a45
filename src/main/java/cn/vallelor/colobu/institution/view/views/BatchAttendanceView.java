/*
 * Attendance callbacks for marking students, removing one, reading remarks and loading a day's
 * info. The attendance success callback receives only a boolean named batch, and each failure
 * callback carries an error message.
 */
package cn.vallelor.colobu.institution.view.views;

import cn.vallelor.colobu.institution.http.NetworkBean;

public interface BatchAttendanceView extends LoadDataView {

    void attendanceStudentSuccess(boolean batch);

    void attendanceStudentFailed(String errorMessage);

    void deleteStudentSuccess();

    void getRemarkSuccess(String result);

    void getRemarkFailed(String errorMessage);

    void getAttendanceInfoSuccess(NetworkBean.GetDayAttendanceResult result);

    void getAttendanceInfoFailed(String errorMessage);
}
