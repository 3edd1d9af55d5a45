/*
 * Extends the base contract with callbacks for an activity's member list, delivered as a class
 * student result.
 */
package cn.vallelor.colobu.institution.view.views;

import cn.vallelor.colobu.institution.http.NetworkBean;

public interface MemberListView extends LoadDataView {

    void getActivityMemberSuccess(NetworkBean.ClassStudentResult activityMember);

    void getActivityMemberFailed(String errorMessage);
}
