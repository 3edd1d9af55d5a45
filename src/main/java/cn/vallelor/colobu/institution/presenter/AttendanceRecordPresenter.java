/*
 * Fetches one student's attendance record and passes either the result or the error message to
 * AttendanceRecordView.
 */
package cn.vallelor.colobu.institution.presenter;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.view.views.AttendanceRecordView;

import java.util.HashMap;

public class AttendanceRecordPresenter {

    private AttendanceRecordView mAttendanceRecordView;

    public AttendanceRecordPresenter(AttendanceRecordView attendanceRecordView) {
        this.mAttendanceRecordView = attendanceRecordView;
    }

    /**
     * The student id goes out as the "classStudentId" query value. The raw result is given to the
     * view without any mapping.
     */
    public void  getAttendanceRecord(long studentId){
        mAttendanceRecordView.showLoading();
        HashMap<String, String> attendanceParam=new HashMap<>();
        attendanceParam.put("classStudentId",studentId+"");
        WebWrapper.getAttendanceRecord("/clock/student", attendanceParam, new WebWrapper.GetAttendanceRecordCb() {

            @Override
            public void onGetAttendanceRecordMsg(boolean result, String msg, NetworkBean.GetAttendanceResult getAttendanceResult) {
                if (result){
                    mAttendanceRecordView.getAttendanceInfoSuccess(getAttendanceResult);
                }else {
                    mAttendanceRecordView.getAttendanceInfoFailed(msg);
                }
            }
        });
    }
}
