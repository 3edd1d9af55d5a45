/*
 * Serializable value object summarising one class's attendance: timing strings, class and owner
 * ids, student, attendance, leave and truant counts, and fee, course and sharing flags. Primitive
 * fields default to 0 when unset. Boxed ones such as feeType, courseId, canShare and existsClock
 * default to null, so callers must check those before unboxing.
 */
package cn.vallelor.colobu.institution.vo;

import java.io.Serializable;

public class ClassAttendanceVo implements Serializable {
    /**
     * Fixed version id keeps serialized instances readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 课程开始时间
     */
    private String beginTime;

    /**
     * 课程结束时间
     */
    private String endTime;

    /**
     * 班级名
     */
    private String className;

    /**
     * 学生数
     */
    private int studentCount;

    /**
     * 已考勤数
     */
    private int attendanceCount;

    /**
     * 班级类型 1、集团班级  2、集团班级  3、普通班级
     */
    private int classType;

    /**
     * 班级ID
     */
    private long classId;

    /**
     * 学校ID
     */
    private int schoolId;

    /**
     * 机构Id
     */
    private long orgId;

    /**
     * 班主任ID
     */
    private String classTeacherId;

    /**
     * 请假数
     */
    private int onLeaveCount;

    /**
     * 旷课数
     */
    private int truantCount;

    /**
     * 收费方式  0、按年 1、按季度 2、按月
     */
    private Integer feeType;

    /**
     * 课程id
     */

    private Integer courseId;

    /**
     * 是否允许分享 true允许  false不允许
     */
    private Boolean canShare;

    /**
     * 是否已经提交了成长记录
     */
    private Boolean existsClock;

    /**
     * Returned as stored; no format is parsed or checked here, and the end time is likewise a
     * plain string.
     */
    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Defaults to 0, so a class with no students and an instance that was never filled in look the
     * same; the same holds for the attendance, leave and truant counts.
     */
    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getAttendanceCount() {
        return attendanceCount;
    }

    public void setAttendanceCount(int attendanceCount) {
        this.attendanceCount = attendanceCount;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    /**
     * Class and organisation ids are long, but the school id is an int and the class teacher id is
     * a String.
     */
    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getClassTeacherId() {
        return classTeacherId;
    }

    public void setClassTeacherId(String classTeacherId) {
        this.classTeacherId = classTeacherId;
    }

    public int getOnLeaveCount() {
        return onLeaveCount;
    }

    public void setOnLeaveCount(int onLeaveCount) {
        this.onLeaveCount = onLeaveCount;
    }

    public int getTruantCount() {
        return truantCount;
    }

    public void setTruantCount(int truantCount) {
        this.truantCount = truantCount;
    }

    /**
     * Returns null when unset, so compare with equals or check for null before unboxing; the same
     * applies to getCourseId.
     */
    public Integer getFeeType() {
        return feeType;
    }

    public void setFeeType(Integer feeType) {
        this.feeType = feeType;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    /**
     * Boolean.TRUE.equals(getCanShare()) treats an unset value as false, whereas an if on the raw
     * value throws NullPointerException when it is null; existsClock behaves the same way.
     */
    public Boolean getCanShare() {
        return canShare;
    }

    public void setCanShare(Boolean canShare) {
        this.canShare = canShare;
    }

    public Boolean getExistsClock() {
        return existsClock;
    }

    public void setExistsClock(Boolean existsClock) {
        this.existsClock = existsClock;
    }
}
