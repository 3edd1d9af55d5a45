/*
 * Holds one timetable entry as private fields behind getters and setters, with no logic. The
 * fields mix boxed and primitive types. The boxed ones (ids, counts, types, backColor) read as
 * null when unset. The primitive ones (courseType, time, weekDay and both flags) read as 0 or
 * false when unset, and those defaults cannot be told apart from an explicit value.
 */
package cn.vallelor.colobu.institution.vo;

/**
 * A class (or course) lesson in the timetable. weekDay runs 2 (Monday) to 8 (Sunday), time is the
 * hour the lesson begins, and backColor is an index into the timetable colours.
 */
public class CourseTableClassVo {
    /**
     * classId and orgId are boxed Long, so a caller must check them for null before unboxing them,
     * for example when passing one to a method that takes long.
     */
    private Long classId;
    private String className;
    private Long orgId;
    private String orgName;
    private Integer classType;
    /**
     * 0 班级 1 课程
     */
    private int courseType;
    private Integer courseId;
    private Integer studentCount;
    private Integer feeType;
    /**
     * 上课时间id，未设置时为null
     */
    private Integer schoolId;
    private String classTime;
    /**
     * time and weekDay are primitive ints that default to 0. A caller mapping weekDay to a column
     * should treat 0 as "not set" rather than as a real day.
     */
    private int time;
    private String beginTime;
    private String endTime;
    private int weekDay;
    /**
     * Both flags default to false. getExistsClock and getCanShare use the get prefix even though
     * they return boolean.
     */
    private boolean existsClock;
    private boolean canShare;
    /**
     * A boxed Integer returned as is. Using it directly as an array index unboxes it and throws
     * NullPointerException when it is null, so callers need a fallback colour for that case.
     */
    private Integer backColor;

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public Integer getClassType() {
        return classType;
    }

    public void setClassType(Integer classType) {
        this.classType = classType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public Integer getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(Integer studentCount) {
        this.studentCount = studentCount;
    }

    public Integer getFeeType() {
        return feeType;
    }

    public void setFeeType(Integer feeType) {
        this.feeType = feeType;
    }

    public Integer getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    public String getClassTime() {
        return classTime;
    }

    public void setClassTime(String classTime) {
        this.classTime = classTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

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

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public boolean getExistsClock() {
        return existsClock;
    }

    public void setExistsClock(boolean existsClock) {
        this.existsClock = existsClock;
    }

    public boolean getCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public Integer getBackColor() {
        return backColor;
    }

    public void setBackColor(Integer backColor) {
        this.backColor = backColor;
    }
}
