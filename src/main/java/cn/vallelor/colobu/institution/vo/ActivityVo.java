/*
 * Holds one activity's details in private fields behind getters and setters, with no logic of its
 * own. Each setter stores its argument unchanged, and each getter returns the stored value.
 */
package cn.vallelor.colobu.institution.vo;

/**
 * Detail of an activity circle as shown on the activity detail page. The times are boxed, so an
 * unset time is null. phoneNum is not filled by ActivityMap.
 */
public class ActivityVo {
    /**
     * A primitive long, so an activity whose id is never set reads as 0 rather than null.
     */
    private long activityId;
    private String activityName;
    /**
     * 活动背景图
     */
    private String activityBg;
    private String address;
    /**
     * 负责人
     */
    private String admin;
    private String phoneNum;
    /**
     * The three times are boxed Long. Comparing one with a primitive long, or passing it to a
     * method that takes long, unboxes it and throws NullPointerException while it is unset.
     */
    private Long startTime;
    private Long endTime;
    /**
     * 报名截止时间
     */
    private Long endSignUpTime;

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityBg(String activityBg) {
        this.activityBg = activityBg;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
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

    public Long getEndSignUpTime() {
        return endSignUpTime;
    }

    public void setEndSignUpTime(Long endSignUpTime) {
        this.endSignUpTime = endSignUpTime;
    }
}
