/*
 * Represents a student's attendance entry as a serializable object: its id, clock day, school,
 * creation time, student id and name, current and target attendance status, two flags and a list
 * of attendance records. Ids and times are kept as Strings, except the student id, which is a
 * primitive long. No accessor parses, validates or links these values.
 */
package cn.vallelor.colobu.institution.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class StudentAttendanceVo implements Serializable {
    /**
     * Fixed at 1; changing it breaks deserialization of streams written with the earlier value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 签到信息的编号
     */
    private String id;
    /***
     * 签到的时间
     */
    private String clockDay;
    private String schoolId;
    private String createAt;
    /**
     * 学员 Name
     */
    private String studentName;
    /**
     * 出勤的状态
     */
    private String attendanceStatus;

    /**
     * The field is declared below its accessors, which Java allows; an unset student id reads as
     * 0.
     */
    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    private long studentId;

    /**
     * Held apart from attendanceStatus; nothing here copies one into the other, so callers must
     * set each one themselves.
     */
    public String getChangeToStatus() {
        return changeToStatus;
    }

    public void setChangeToStatus(String changeToStatus) {
        this.changeToStatus = changeToStatus;
    }

    private String changeToStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClockDay() {
        return clockDay;
    }

    public void setClockDay(String clockDay) {
        this.clockDay = clockDay;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }


    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }


    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }


    /**
     * Stored and returned by reference with no copy. Serializing it needs each AttendanceRecordVo
     * element to be serializable.
     */
    private ArrayList<AttendanceRecordVo> attendanceRecordVoArrayList;

    public ArrayList<AttendanceRecordVo> getAttendanceRecordVoArrayList() {
        return attendanceRecordVoArrayList;
    }

    public void setAttendanceRecordVoArrayList(ArrayList<AttendanceRecordVo> attendanceRecordVoArrayList) {
        this.attendanceRecordVoArrayList = attendanceRecordVoArrayList;
    }

    /**
     * Boxed Boolean with three states: true, false, and null when unset. Unboxing a null value
     * throws NullPointerException.
     */
    private Boolean recordPeriod;

    public Boolean getRecordPeriod() {
        return recordPeriod;
    }

    public void setRecordPeriod(Boolean recordPeriod) {
        this.recordPeriod = recordPeriod;
    }

    private Boolean temporary;

    public Boolean getTemporary() {
        return temporary;
    }
    public void setTemporary(Boolean temporary) {
        this.temporary = temporary;
    }
}
