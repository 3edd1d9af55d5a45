/*
 * Loads the students of one class through WebWrapper and passes the result or the failure message
 * to the MemberListView, showing loading before the request.
 */
package cn.vallelor.colobu.institution.presenter;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.view.views.MemberListView;

public class StudentListPresenter {

    private MemberListView mMemberListView;

    public StudentListPresenter(MemberListView memberListView) {
        this.mMemberListView = memberListView;
    }

    public void getCircleMember(long circleId) {

        mMemberListView.showLoading();

        // The class id fills the path, so circleId 5 requests "/class/5/students". The result
        // object is forwarded without checks.
        WebWrapper.getClassStudent(String.format("/class/%1$d/students", circleId),
                new WebWrapper.GetClassStudentCb() {
                    @Override
                    public void onClassStudentMsg(boolean success, String message, NetworkBean.ClassStudentResult classStudentResult) {
                        if (success) {
                            mMemberListView.getActivityMemberSuccess(classStudentResult);
                        } else {
                            mMemberListView.getActivityMemberFailed(message);
                        }

                    }
                });
    }

}
