/*
 * Maps class (circle) responses into InstitutionVo objects. One overload turns a list result into
 * summary items with a status label; the other fills a single detail view with teachers and weekly
 * school times. The two CIRCLE_STATUS labels are the ones the list mapping writes.
 */
package cn.vallelor.colobu.institution.map;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.vo.CourseClassVo;
import cn.vallelor.colobu.institution.vo.InstitutionVo;

import java.util.ArrayList;

/**
 * Description：活动接口返回对象
 */
@SuppressWarnings("Convert2Diamond")
public class InstitutionMap {

    private static final String ACTIVITY_STATUS_0 = "报名中";
    private static final String ACTIVITY_STATUS_1 = "报名结束";
    private static final String ACTIVITY_STATUS_2 = "进行中";
    private static final String ACTIVITY_STATUS_3 = "结束";
    private static final String ACTIVITY_STATUS_4 = "等待";

    public static final String CIRCLE_STATUS_0 = "进行中";
    public static final String CIRCLE_STATUS_1 = "已结课";

    private static final String CLASS_STATUS_0 = "待班";
    private static final String CLASS_STATUS_1 = "开班";
    public static final String CLASS_STATUS_2 = "结束";
    public static final String CLASS_STATUS_3 = "解散";
    // 取列表
    public static ArrayList<InstitutionVo> circleMap(NetworkBean.CircleListResult[] circleListResults) {
        ArrayList<InstitutionVo> institutionVos = new ArrayList<InstitutionVo>();
        for (NetworkBean.CircleListResult circle : circleListResults) {
            InstitutionVo institutionVo = new InstitutionVo();
            if (circle != null) {
                institutionVo.setType(circle.courseId);
                institutionVo.setId(circle.id);//班级id
                institutionVo.setActivityName(circle.className);//班级的名称
                institutionVo.setBackground(circle.banner);//课程的背景
                institutionVo.setInstitutionId(circle.orgId);
                institutionVo.setInstitutionName(circle.orgName);
                institutionVo.setEndTime(circle.classEndAt);//班级结束时间
                institutionVo.setCreateAt(circle.createTime);//创建时间
                institutionVo.setMemberId(circle.memberId);//我在班级的memberId
                // Only the exact string ONGOING gives tag state 0; null or any other value gives
                // 1. The status label and status type then follow the tag state.
                institutionVo.setTagState((circle.tagState != null && circle.tagState.equals("ONGOING")) ? 0 : 1);//标签状态
                if (institutionVo.getTagState() == 0) {
                    institutionVo.setStatus(CIRCLE_STATUS_0);
                    institutionVo.setStatusType(0);
                } else {
                    institutionVo.setStatus(CIRCLE_STATUS_1);
                    institutionVo.setStatusType(1);
                }
                institutionVos.add(institutionVo);
            }
        }
        return institutionVos;
    }
    // 取详情
    public static InstitutionVo circleMap(NetworkBean.CircleDetailResult result) {
        InstitutionVo classDetail = new InstitutionVo();

        if (result != null && result.klass != null) {
            NetworkBean.CircleInfoResult info = result.klass;

            classDetail.setType(info.courseId);
            classDetail.setId(info.id);
            classDetail.setActivityName(info.className);
            classDetail.setBackground(info.banner);

            classDetail.setInstitutionId(info.orgId);
            classDetail.setInstitutionName(info.orgName);

            classDetail.setStartTime(info.classBeginAt);
            classDetail.setEndTime(info.classEndAt);
            classDetail.setPhoneNum(info.adminOrgTeacherPhone);

            classDetail.setAddress(info.address);
            classDetail.setAdminName(info.adminOrgTeacherName);

            // Attend begin and end reuse the class begin and end times that are also stored as
            // start and end time.
            classDetail.setAttendBeginAt(info.classBeginAt);
            classDetail.setAttendEndAt(info.classEndAt);
            classDetail.setSignUpEndAt(info.signEndAt);
            classDetail.setCreateAt(info.createTime);
            //我在班级的id
            classDetail.setMemberId(result.myMemberId);
            // 设置班级老师
            if (info.teachers != null && info.teachers.length > 0) {
                // Teacher names are joined with commas, skipping empty ones, and the trailing
                // comma is cut. Names A, empty, B give "A,B", and all-empty names give an empty
                // string.
                String nameTotal = "";
                for (NetworkBean.ClassTeacher teacher : info.teachers) {
                    if (!StringUtil.isEmpty(teacher.classTeacherName)) {
                        nameTotal += teacher.classTeacherName + ",";
                    }
                }
                // 除去最后一个逗号
                if (nameTotal.endsWith(",")) {
                    nameTotal = nameTotal.substring(0, nameTotal.length() - 1);
                }
                classDetail.setTeacherName(nameTotal);

            }
            // 上课时间（周几上几点到几点）
            if (info.schoolTimes != null && info.schoolTimes.length > 0) {
                // 初始化班级课程集合
                ArrayList<CourseClassVo> courseClassVos = new ArrayList<CourseClassVo>();
                for (NetworkBean.ClassSchoolTime schoolTime : info.schoolTimes) {
                    CourseClassVo vo = new CourseClassVo();
                    // Weekday 1 becomes 8, the same remapping CourseTableMap uses, so it sorts
                    // after weekday 7.
                    vo.setWeekDay(schoolTime.weekDay == 1 ? 8 : schoolTime.weekDay);
                    vo.setBeginTime(schoolTime.beginTime);
                    vo.setEndTime(schoolTime.endTime);
                    // The hour comes from the first two characters of beginTime, which must be
                    // digits; an empty begin time gives 0. The list is set only when at least one
                    // school time exists.
                    vo.setTime(StringUtil.isEmpty(schoolTime.beginTime) ? 0 : Integer.parseInt(schoolTime.beginTime.substring(0, 2)));
                    courseClassVos.add(vo);
                }
                classDetail.setClassVoArrayList(courseClassVos);
            }
            classDetail.setMyNickName(result.selfName);
        }
        return classDetail;
    }
}
