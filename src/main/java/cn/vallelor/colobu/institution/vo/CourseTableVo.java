/*
 * Holds a list of class entries with a timestamp. The setter stores the given list reference and
 * the getter returns that same list, so changes made through either are shared.
 */
package cn.vallelor.colobu.institution.vo;

import java.util.ArrayList;

public class CourseTableVo {

    private ArrayList<CourseTableClassVo> classList;

    private long timestamp;

    public ArrayList<CourseTableClassVo> getClassList() {
        return classList;
    }

    public void setClassList(ArrayList<CourseTableClassVo> classList) {
        this.classList = classList;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
