/*
 * Marks one date, given as a timestamp, with whether it has a course and whether its background is
 * white. All three fields are primitives that default to 0 and false.
 */
package cn.vallelor.colobu.institution.vo;

public class DateCourseVo {
    /**
     * 日期
     */
    private long dateTimestamp;
    /**
     * 有课程
     */
    private boolean haveCourse;
    /**
     * 背景色
     */
    private boolean isBackgroundWhite;

    public long getDateTimestamp() {
        return dateTimestamp;
    }

    public void setDateTimestamp(long dateTimestamp) {
        this.dateTimestamp = dateTimestamp;
    }

    public boolean isHaveCourse() {
        return haveCourse;
    }

    public void setHaveCourse(boolean haveCourse) {
        this.haveCourse = haveCourse;
    }

    public boolean isBackgroundWhite() {
        return isBackgroundWhite;
    }

    /**
     * Named setBackgroundWhite to pair with isBackgroundWhite as a bean property; the assignment
     * needs no "this." because the parameter name differs from the field.
     */
    public void setBackgroundWhite(boolean backgroundWhite) {
        isBackgroundWhite = backgroundWhite;
    }
}
