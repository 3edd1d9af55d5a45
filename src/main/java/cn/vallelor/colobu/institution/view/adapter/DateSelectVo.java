package cn.vallelor.colobu.institution.view.adapter;

/**
 * A selectable date range (one week) of the timetable, as start and end timestamps.
 */
public class DateSelectVo {
    private long beginTime;
    private long endTime;

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
