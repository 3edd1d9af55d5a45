package cn.vallelor.colobu.institution.vo;

import java.io.Serializable;

/**
 * One weekly lesson slot of a class. weekDay runs 2 (Monday) to 8 (Sunday), and time is the hour
 * the lesson begins. Serializable because it travels inside InstitutionVo.
 */
public class CourseClassVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int weekDay;
    private String beginTime;
    private String endTime;
    private int time;

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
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

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
