/*
 * Handles the batch attendance screen. It loads a class's attendance for a day, submits attendance
 * marks, removes added students and reads the schedule remark. Each request's outcome goes to
 * BatchAttendanceView. The only state held is the view reference, so the calls are independent.
 */
package cn.vallelor.colobu.institution.presenter;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.view.views.BatchAttendanceView;

import java.util.HashMap;

public class BatchAttendancePresenter {
    private BatchAttendanceView mBatchAttendanceView;

    public BatchAttendancePresenter(BatchAttendanceView batchAttendanceView) {
        this.mBatchAttendanceView = batchAttendanceView;
    }

    /**
     * This method always shows the loading indicator, and it sends clockDay, schoolId and classId
     * as string query values.
     */
    public void  getStudentAttendance(long clockDay,long schoolId,long classId){
        mBatchAttendanceView.showLoading();
        HashMap<String, String> attendanceParam=new HashMap<>();
        attendanceParam.put("clockDay",clockDay+"");
        attendanceParam.put("schoolId",schoolId+"");
        attendanceParam.put("classId",classId+"");
        WebWrapper.getStudentAttendance("/clock/student/clockDay/stats", attendanceParam, new WebWrapper.GetStudentAttendanceCb() {
            @Override
            public void onGetStudentAttendanceMsg(boolean result, String msg, NetworkBean.GetDayAttendanceResult getDayAttendanceResult) {
                if (result){
                    mBatchAttendanceView.getAttendanceInfoSuccess(getDayAttendanceResult);
                }else {
                    mBatchAttendanceView.getAttendanceInfoFailed(msg);
                }
            }
        });
    }

    /**
     * The remark in the request is always empty, and orgId is passed separately to
     * postToAttendanceStudent. On success the returned attendanceId is not used, and the view only
     * receives true.
     */
    public void attendanceStudent(long classId,long[] classStudentId,long[] addStudentId, long schoolId, long clockDay, int clockStatus,long orgId,boolean isManager){
        mBatchAttendanceView.showLoading();
        NetworkBean.AttendanceStudentReq attendanceStudentReq=new NetworkBean.AttendanceStudentReq(classId,classStudentId,addStudentId,schoolId,clockDay,clockStatus,"",isManager);
        WebWrapper.postToAttendanceStudent("/clock/student", attendanceStudentReq, new WebWrapper.PostToAttendanceStudentCb() {
            @Override
            public void onPostToAttendanceStudentMsg(boolean result,String code, String msg, String attendanceId) {
                if (result){
                    mBatchAttendanceView.attendanceStudentSuccess(true);
                }else {
                    mBatchAttendanceView.attendanceStudentFailed(msg);
                }
            }
        },orgId);
    }


    /**
     * The ids are placed into the path through %1$d and %2$d. A failure is reported through
     * attendanceStudentFailed.
     */
    public void deleteAddStudent(Long scheduleId, Long studentSignId){
        mBatchAttendanceView.showLoading();
        WebWrapper.deleteAddStudent(String.format("/classStudent/schedule/%1$d/studentSign/%2$d", scheduleId, studentSignId), null, new WebWrapper.PostToGetDataCb() {
            @Override
            public void onPostToGetDataMsg(boolean result, String msg, String data) {
                if (result){
                    mBatchAttendanceView.deleteStudentSuccess();
                }else {
                    mBatchAttendanceView.attendanceStudentFailed(msg);
                }
            }
        });
    }

    /**
     * No loading indicator is shown. The schoolId argument fills the schedule slot of the remark
     * path.
     */
    public void getAttendanceRemark(Long schoolId){
        WebWrapper.getAttendanceRemark(String.format("/class/schedule/%1$d/remark",schoolId), new WebWrapper.GetAttendanceRemarkCb() {
            @Override
            public void onAttendanceRemarkMsg(boolean result, String msg, NetworkBean.GetRemarkResult getRemarkResult) {
                if (result){
                    // A null result or an empty remark is passed to the view as "", so on success
                    // getRemarkSuccess always gets a non-null string.
                    if (getRemarkResult!=null&&!StringUtil.isEmpty(getRemarkResult.remark)){
                        mBatchAttendanceView.getRemarkSuccess(getRemarkResult.remark);
                    }else {
                        mBatchAttendanceView.getRemarkSuccess("");
                    }
                }else {
                    mBatchAttendanceView.getAttendanceInfoFailed(msg);
                }
            }
        });
    }
}
