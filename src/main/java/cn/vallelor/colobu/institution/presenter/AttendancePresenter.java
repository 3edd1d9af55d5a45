/*
 * Loads data for the attendance overview screen and turns it into view objects for AttendanceView.
 * getAttendanceCount maps per-class attendance totals through AttendanceMap. getCourse builds a
 * strip of day items around the current time and flags the days the server reports as having
 * classes. The two requests are independent, and each one starts by calling showLoading.
 */
package cn.vallelor.colobu.institution.presenter;

import android.content.Context;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.map.AttendanceMap;
import cn.vallelor.colobu.institution.util.DateUtil;
import cn.vallelor.colobu.institution.view.views.AttendanceView;
import cn.vallelor.colobu.institution.vo.ClassAttendanceVo;
import cn.vallelor.colobu.institution.vo.DateCourseVo;

import java.util.ArrayList;
import java.util.HashMap;

public class AttendancePresenter {
    private AttendanceView mAttendanceView;
    private Context mContext;

    public AttendancePresenter(Context context, AttendanceView attendanceView) {
        mAttendanceView = attendanceView;
        mContext = context;
    }


    /**
     * The day to query is sent as its timestamp in string form under "clockDay".
     */
    public void  getAttendanceCount(long dateTimeStamp){
        mAttendanceView.showLoading();
        HashMap<String, String> attendanceParam=new HashMap<>();
        attendanceParam.put("clockDay",dateTimeStamp+"");
        WebWrapper.getClassAttendanceCount("/clock/student/class/Stats", attendanceParam,
                new WebWrapper.GetClassAttendanceCountCb() {
                    @Override
                    public void onGetClassAttendanceCountMsg(boolean result, String msg, NetworkBean.AttendanceCountResult attendanceCountResult) {
                        if (result){
                            ArrayList<ClassAttendanceVo> classAttendanceVos=new ArrayList<>();
                            // A successful call with a null body is reported as success with an
                            // empty list, not as a failure, so the view can treat it as "no
                            // classes".
                            if (attendanceCountResult!=null){
                                classAttendanceVos= AttendanceMap.attendanceCountMap(attendanceCountResult);
                            }
                            mAttendanceView.getAttendanceCountSuccess(classAttendanceVos);
                        }else {
                            mAttendanceView.getAttendanceCountFailed();
                        }
                    }
                });

    }

    /**
     * beginDate and endDate only bound the server query. The day items are always built relative
     * to System.currentTimeMillis(), and currentSelectData only chooses which of them is
     * highlighted.
     */
    public void getCourse(long beginDate, long endDate,long currentSelectData) {
        mAttendanceView.showLoading();
        final HashMap<String, String> params = new HashMap<>();
        params.put("start", beginDate+"");
        params.put("end", endDate+"");
        WebWrapper.getCourse("/clock/existsclass", params,
                new WebWrapper.GetCourseCb() {
                    @Override
                    public void onGetCourseMsg(boolean result, String msg, NetworkBean.GetCourseResult getCourseResult) {
                        if (result) {
                            ArrayList<DateCourseVo> courseVoArrayList = new ArrayList<DateCourseVo>();
                            //构造数据源,date构造29条列表数据，前后加上需要的占位Item;
                            for (int i = -14; i < 15; i++) {
                                // i runs from -14 to 14, which gives 29 consecutive days centred
                                // on today. For example, i = -14 is fourteen days ago and i = 0 is
                                // today.
                                DateCourseVo dateCourseVo = new DateCourseVo();
                                dateCourseVo.setDateTimestamp(DateUtil.addDay(System.currentTimeMillis(), i));
                                dateCourseVo.setHaveCourse(false);
                                //判断当前日期是否要设置背景为白色
                                if (DateUtil.addDay(dateCourseVo.getDateTimestamp(),0) == DateUtil.addDay(currentSelectData,0)){
                                    dateCourseVo.setBackgroundWhite(true);
                                }else {
                                    dateCourseVo.setBackgroundWhite(false);
                                }
                                courseVoArrayList.add(dateCourseVo);
                            }
                            // One placeholder object with timestamp 0 is inserted twice at the
                            // front and twice at the end. That makes 33 entries, and the real days
                            // sit at indices 2 to 30.
                            DateCourseVo placeholderDateCourseVo = new DateCourseVo();
                            placeholderDateCourseVo.setDateTimestamp(0L);
                            courseVoArrayList.add(0, placeholderDateCourseVo);
                            courseVoArrayList.add(0, placeholderDateCourseVo);
                            courseVoArrayList.add(placeholderDateCourseVo);
                            courseVoArrayList.add(placeholderDateCourseVo);

                            //把所有拥有课程的设置标记
                            if (getCourseResult != null && getCourseResult.existClass != null && getCourseResult.existClass.length > 0) {
                                // Each entry's date, formatted with DateUtil.dateFormat, is
                                // compared with every returned timestamp. A match on the formatted
                                // day is enough, whatever the time of day, and the work grows as
                                // 33 times the number of returned days.
                                for (DateCourseVo dateCourseVo : courseVoArrayList) {
                                    for (long timeStamp : getCourseResult.existClass) {
                                        if (DateUtil.dateFormat(dateCourseVo.getDateTimestamp()).equals(DateUtil.dateFormat(timeStamp))) {
                                            dateCourseVo.setHaveCourse(true);
                                        }
                                    }
                                }

                            }
                            mAttendanceView.getCourseSuccess(courseVoArrayList);
                        } else {
                            mAttendanceView.getCourseFailed();
                        }

                    }
                });
    }
}
