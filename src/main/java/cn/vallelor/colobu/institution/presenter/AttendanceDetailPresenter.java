/*
 * Sends the attendance detail screen's requests to WebWrapper and passes each callback's outcome
 * back to the AttendanceDetailView. On success the view gets the result, and on failure it gets
 * the error message. The only state is the view reference, so each request stands alone and calls
 * may come in any order. Most methods show a loading indicator first, but this class never hides
 * it, so ending the loading state is left to the view's result methods.
 */
package cn.vallelor.colobu.institution.presenter;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.view.views.AttendanceDetailView;

import java.util.HashMap;

public class AttendanceDetailPresenter {

    private AttendanceDetailView mAttendanceDetailView;

    public AttendanceDetailPresenter(AttendanceDetailView attendanceView) {
        this.mAttendanceDetailView = attendanceView;
    }

    /**
     * With showLoading false the request still runs but the indicator stays hidden, which suits a
     * quiet refresh. Each long becomes a string query value by concatenation, so classId 12 is
     * sent as "12".
     */
    public void getStudentAttendance(boolean showLoading, long clockDay, long schoolId, long classId) {
        if (showLoading) {
            mAttendanceDetailView.showLoading();
        }
        HashMap<String, String> attendanceParam = new HashMap<>();
        attendanceParam.put("clockDay", clockDay + "");
        attendanceParam.put("schoolId", schoolId + "");
        attendanceParam.put("classId", classId + "");
        WebWrapper.getStudentAttendance("/clock/student/clockDay/stats", attendanceParam, new WebWrapper.GetStudentAttendanceCb() {
            @Override
            public void onGetStudentAttendanceMsg(boolean result, String msg, NetworkBean.GetDayAttendanceResult getDayAttendanceResult) {
                if (result) {
                    mAttendanceDetailView.getAttendanceInfoSuccess(getDayAttendanceResult);
                } else {
                    mAttendanceDetailView.getAttendanceInfoFailed(msg);
                }
            }
        });
    }

    /**
     * orgId is not part of the request body and is passed to postToAttendanceStudent as a separate
     * argument. The remark field of the request is always the empty string here, and the server's
     * attendanceId is handed to the view unchanged.
     */
    public void attendanceStudent(long classId, long[] classStudentId, long[] addStudentId, long schoolId, long clockDay, int clockStatus, long orgId, boolean isManager) {
        mAttendanceDetailView.showLoading();
        NetworkBean.AttendanceStudentReq attendanceStudentReq = new NetworkBean.AttendanceStudentReq(classId, classStudentId, addStudentId, schoolId, clockDay, clockStatus, "", isManager);
        WebWrapper.postToAttendanceStudent("/clock/student", attendanceStudentReq, new WebWrapper.PostToAttendanceStudentCb() {
            @Override
            public void onPostToAttendanceStudentMsg(boolean result, String code, String msg, String attendanceId) {
                if (result) {
                    mAttendanceDetailView.attendanceStudentSuccess(attendanceId);
                } else {
                    mAttendanceDetailView.attendanceStudentFailed(msg);
                }
            }
        }, orgId);
    }


    public void deleteAddStudent(Long scheduleId, Long studentSignId) {
        mAttendanceDetailView.showLoading();
        // The path is built with positional %d slots, so scheduleId 5 and studentSignId 9 give
        // "/classStudent/schedule/5/studentSign/9". A failure is reported through
        // attendanceStudentFailed because there is no separate delete-failed callback.
        WebWrapper.deleteAddStudent(String.format("/classStudent/schedule/%1$d/studentSign/%2$d", scheduleId, studentSignId), null, new WebWrapper.PostToGetDataCb() {
            @Override
            public void onPostToGetDataMsg(boolean result, String msg, String data) {
                if (result) {
                    mAttendanceDetailView.deleteStudentSuccess();
                } else {
                    mAttendanceDetailView.attendanceStudentFailed(msg);
                }
            }
        });
    }

    public void postToAddRemark(Long schoolId, String remark) {
        mAttendanceDetailView.showLoading();
        // The argument named schoolId fills the schedule slot of the path, and the remark text
        // travels in a RemarkReq body.
        WebWrapper.addAttendanceRemark(String.format("/class/schedule/%1$d/remark", schoolId), new NetworkBean.RemarkReq(remark), new WebWrapper.PostToGetDataCb() {
            @Override
            public void onPostToGetDataMsg(boolean result, String msg, String data) {
                if (result) {
                    mAttendanceDetailView.addRemarkSuccess();
                } else {
                    mAttendanceDetailView.addRemarkFailed(msg);
                }
            }
        });
    }

    /**
     * Unlike the other methods, this one shows no loading indicator.
     */
    public void getAttendanceRemark(Long schoolId) {
        WebWrapper.getAttendanceRemark(String.format("/class/schedule/%1$d/remark", schoolId), new WebWrapper.GetAttendanceRemarkCb() {
            @Override
            public void onAttendanceRemarkMsg(boolean result, String msg, NetworkBean.GetRemarkResult getRemarkResult) {
                if (result) {
                    // A null result or an empty remark both become "", so on success the view
                    // always receives a string and never null. A failure goes to
                    // getAttendanceInfoFailed.
                    if (getRemarkResult != null && !StringUtil.isEmpty(getRemarkResult.remark)) {
                        mAttendanceDetailView.getRemarkSuccess(getRemarkResult.remark);
                    } else {
                        mAttendanceDetailView.getRemarkSuccess("");
                    }
                } else {
                    mAttendanceDetailView.getAttendanceInfoFailed(msg);
                }
            }
        });
    }
}
