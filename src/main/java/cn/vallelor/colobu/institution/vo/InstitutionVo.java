/*
 * Holds one circle's data as private fields behind getters and setters, with no logic. It
 * implements Serializable so that a whole instance, including its list of lesson slots, can be
 * written out and read back. The boxed fields (ids, type, times, unReadCount) read as null when
 * unset. The primitive ones (tagState, statusType) read as 0.
 */
package cn.vallelor.colobu.institution.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A class circle (or activity) of the teacher. Serializable, because it is passed between pages in
 * a Bundle; unReadCount is null until the local unread messages are counted.
 */
public class InstitutionVo implements Serializable {
    /**
     * The fixed version id keeps instances written earlier readable after compatible field
     * changes. A field added later comes back at its default.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 班级id
     */
    private Long id;
    /**
     * 课程id
     */
    private Integer type;
    /**
     * 班级名称
     */
    private String activityName;
    private String background;
    private Long institutionId;
    private String institutionName;
    /**
     * The boxed Long times and createAt may be null. Comparing them with a long, or doing
     * arithmetic on them, unboxes them and throws NullPointerException in that case.
     */
    private Long startTime;
    private Long endTime;
    private Long createAt;
    /**
     * 我在班级的memberId
     */
    private Long memberId;
    /**
     * A primitive int, so a circle never given a tag state reads as 0. statusType below behaves
     * the same way.
     */
    private int tagState;
    private String status;
    private int statusType;
    private String phoneNum;
    private String address;
    private String adminName;
    private Long attendBeginAt;
    private Long attendEndAt;
    private Long signUpEndAt;
    private String teacherName;
    private String myNickName;
    /**
     * The field is declared as ArrayList, which is Serializable, and its elements are
     * CourseClassVo, which also implements Serializable. That lets the whole object graph be
     * serialized. A null list is written and read back as null.
     */
    private ArrayList<CourseClassVo> classVoArrayList;
    /**
     * Adding this count to an int or comparing it with one unboxes it, which throws
     * NullPointerException while it is null.
     */
    private Integer unReadCount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public Long getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(Long institutionId) {
        this.institutionId = institutionId;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getTagState() {
        return tagState;
    }

    public void setTagState(int tagState) {
        this.tagState = tagState;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public void setAttendBeginAt(Long attendBeginAt) {
        this.attendBeginAt = attendBeginAt;
    }

    public void setAttendEndAt(Long attendEndAt) {
        this.attendEndAt = attendEndAt;
    }

    public Long getSignUpEndAt() {
        return signUpEndAt;
    }

    public void setSignUpEndAt(Long signUpEndAt) {
        this.signUpEndAt = signUpEndAt;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getMyNickName() {
        return myNickName;
    }

    public void setMyNickName(String myNickName) {
        this.myNickName = myNickName;
    }

    /**
     * Returns the stored list itself, not a copy. Changes the caller makes to it change this
     * object's slots.
     */
    public ArrayList<CourseClassVo> getClassVoArrayList() {
        return classVoArrayList;
    }

    /**
     * Stores the given reference. Later changes to the caller's list show up here too.
     */
    public void setClassVoArrayList(ArrayList<CourseClassVo> classVoArrayList) {
        this.classVoArrayList = classVoArrayList;
    }

    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }
}
