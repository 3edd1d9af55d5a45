/*
 * Callback contract for attendance detail results: marking a student, deleting one, reading and
 * adding remarks, and loading a day's attendance info. Each failure callback carries an error
 * message, while deleteStudentSuccess and addRemarkSuccess carry nothing.
 */
package cn.vallelor.colobu.institution.view.views;

import cn.vallelor.colobu.institution.http.NetworkBean;

public interface AttendanceDetailView extends LoadDataView {

    void attendanceStudentSuccess(String result);

    void attendanceStudentFailed(String errorMessage);

    void deleteStudentSuccess();

    void getRemarkSuccess(String result);

    void getRemarkFailed(String errorMessage);

    void getAttendanceInfoSuccess(NetworkBean.GetDayAttendanceResult result);

    void getAttendanceInfoFailed(String errorMessage);

    void addRemarkSuccess();

    void addRemarkFailed(String errorMessage);
}
