/*
 * Serializable value object for one attendance entry: a teacher name, a creation time, a status
 * code and a flag. Every field is boxed, so each reads as null until it is set.
 */
package cn.vallelor.colobu.institution.vo;

import java.io.Serializable;

public class AttendanceRecordVo implements Serializable {
    /**
     * Fixed version id, so serialized instances stay readable as long as field changes remain
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 老师姓名
     */
    private String teacherName;

    /**
     * 表扬记录录入时间
     */
    private Long createTime;

    /**
     * 考勤状态
     * 0  待考勤
     * 1  出勤
     * 2  请假
     * 3  旷课
     * 4  家长确认
     */
    private Integer attendanceStatus;

    /**
     * 是否为点评
     */
    private Boolean recordPeriod;

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns null when unset; unboxing it to an int, or switching on it, throws
     * NullPointerException.
     */
    public Integer getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(Integer attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public Boolean getRecordPeriod() {
        return recordPeriod;
    }

    public void setRecordPeriod(Boolean recordPeriod) {
        this.recordPeriod = recordPeriod;
    }
}
