/*
 * Fetches the course timetable for a time range and passes either the result or the error message
 * to CourseTimeTableView.
 */
package cn.vallelor.colobu.institution.presenter;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.view.views.CourseTimeTableView;

import java.util.HashMap;

public class CourseTimeTablePresenter {
    private CourseTimeTableView mCourseTableView;

    public CourseTimeTablePresenter(CourseTimeTableView courseTimeTableView) {
        this.mCourseTableView = courseTimeTableView;
    }

    /**
     * The two bounds are sent as the "startTime" and "endTime" query values in string form. The
     * result is not checked for null before it is handed to the view.
     */
    public void getCourseTable(long beginTime, long endTime) {
        mCourseTableView.showLoading();
        HashMap<String, String> courseParam = new HashMap<>();
        courseParam.put("startTime", beginTime + "");
        courseParam.put("endTime", endTime + "");
        WebWrapper.getCourseTable("/class/coursesTime", courseParam, new WebWrapper.GetCourseTableCb() {
            @Override
            public void onCourseTableMsg(boolean result, String msg, NetworkBean.GetCourseTableResult getCourseTableResult) {
                if (result) {
                    mCourseTableView.getCourseTableSuccess(getCourseTableResult);
                } else {
                    mCourseTableView.getCourseTableFailed(msg);
                }
            }
        });
    }
}
