/*
 * Callbacks for loading courses and attendance counts, each declared twice: one overload takes a
 * network result or an error message, the other a prepared list or nothing. Any class implementing
 * this must provide all eight methods.
 */
package cn.vallelor.colobu.institution.view.views;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.vo.ClassAttendanceVo;
import cn.vallelor.colobu.institution.vo.DateCourseVo;

import java.util.ArrayList;

public interface AttendanceView extends LoadDataView {

    void getCourseSuccess(NetworkBean.GetCourseResult result);

    void getCourseFailed(String errorMessage);

    void getAttendanceCountSuccess(NetworkBean.AttendanceCountResult result);

    void getAttendanceCountFailed(String errorMessage);

    void getAttendanceCountSuccess(ArrayList<ClassAttendanceVo> classAttendanceList);

    void getAttendanceCountFailed();

    void getCourseSuccess(ArrayList<DateCourseVo> dateCourseList);

    void getCourseFailed();
}
