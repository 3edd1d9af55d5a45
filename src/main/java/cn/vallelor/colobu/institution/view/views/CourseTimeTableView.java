/*
 * Extends the base contract with success and failure callbacks for loading a course table.
 */
package cn.vallelor.colobu.institution.view.views;

import cn.vallelor.colobu.institution.http.NetworkBean;

public interface CourseTimeTableView extends LoadDataView {

    void getCourseTableSuccess(NetworkBean.GetCourseTableResult result);

    void getCourseTableFailed(String errorMessage);
}
