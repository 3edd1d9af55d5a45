/*
 * Turns the course-table response into weekly grid slots. Each class session becomes a
 * CourseTableClassVo and is appended to the slot that getWeekPosition picks from its weekday and
 * start hour. The caller's list must already hold a non-null slot at every index up to 31. After
 * all sessions are placed, they are sorted, their distinct class ids are collected in that order,
 * and each id gets a color id cycling through 0 to 6, so all sessions of one class share a color.
 */
package cn.vallelor.colobu.institution.map;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.util.DateUtil;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.vo.ColorVo;
import cn.vallelor.colobu.institution.vo.CourseTableClassVo;
import cn.vallelor.colobu.institution.vo.CourseTableVo;

import java.util.ArrayList;

/**
 * Description：课程表 接口返回实体对象
 */
@SuppressWarnings({"Convert2streamapi", "Convert2Diamond"})
public class CourseTableMap {
    // Running color counter; courseTableMap resets it to 0 at the start of each call, so color
    // numbering restarts every time.
    private static int colorIndex = 0;

    // Returns the same courseTableList it was given, with sessions appended to its slots; a null
    // or empty result leaves the slots untouched. beginTime is passed to DateUtil.addDay with
    // offset 0 for weekday 2.
    public static ArrayList<CourseTableVo> courseTableMap(ArrayList<CourseTableVo> courseTableList,
                                                          NetworkBean.GetCourseTableResult result, long beginTime) {
        colorIndex = 0;
        ArrayList<CourseTableClassVo> classVoList = new ArrayList<CourseTableClassVo>();//班级或者课程的集合
        ArrayList<ColorVo> colorList = new ArrayList<ColorVo>();//ColorVo的集合
        ArrayList<Long> classIds = new ArrayList<Long>();
        if (result != null && result.classesCoursesTimes != null && result.classesCoursesTimes.length > 0) {
            for (NetworkBean.GetCourseTableList courseTable : result.classesCoursesTimes) {//周对象
                if (courseTable.classes != null && courseTable.classes.length > 0) {
                    for (NetworkBean.CourseClass classOrCourse : courseTable.classes) {//每天班级或者课程
                        CourseTableClassVo classVo = new CourseTableClassVo();
                        classVo.setClassId(classOrCourse.classId);
                        classVo.setClassName(classOrCourse.className);
                        classVo.setOrgName(courseTable.orgName);
                        classVo.setOrgId(courseTable.orgId);
                        classVo.setClassType(classOrCourse.courseId);
                        classVo.setStudentCount(classOrCourse.classStudentNum);
                        classVo.setFeeType(classOrCourse.feeType);
                        // courseType is 0 when the course id is 0 and 1 for any other id.
                        classVo.setCourseType(classOrCourse.courseId == 0 ? 0 : 1);
                        classVo.setCourseId(classOrCourse.courseId);
                        if (classOrCourse.schoolTime != null) {
                            classVo.setSchoolId(classOrCourse.schoolTime.id);
                        }
                        // A time range is shown only when both ends are non-empty. beginTime must
                        // start with two digits because its first two characters are parsed as the
                        // hour, so "08:30" gives time 8.
                        if (classOrCourse.schoolTime != null &&
                                !StringUtil.isEmpty(classOrCourse.schoolTime.beginTime)
                                && !StringUtil.isEmpty(classOrCourse.schoolTime.endTime)) {
                            classVo.setClassTime(classOrCourse.schoolTime.beginTime + "-" + classOrCourse.schoolTime.endTime);
                            classVo.setTime(Integer.parseInt(classOrCourse.schoolTime.beginTime.substring(0, 2)));
                            classVo.setBeginTime(classOrCourse.schoolTime.beginTime);
                            classVo.setEndTime(classOrCourse.schoolTime.endTime);
                        } else {
                            // Missing or partial times show the 未设置 label with hour 0, and begin
                            // and end times stay unset.
                            classVo.setClassTime("未设置");
                            classVo.setTime(0);
                        }
                        // Weekday 1 is stored as 8 so it orders after weekday 7, matching
                        // getWeekPosition, which gives it the last slots, 29 to 31.
                        classVo.setWeekDay(courseTable.weekDay == 1 ? 8 : courseTable.weekDay);//拿到周对象的时间
                        // The slot index uses the raw weekDay, not the remapped one. A non-empty
                        // beginTime still picks the slot by its hour even when the end time is
                        // missing.
                        CourseTableVo courseTableVo = courseTableList.get(
                                getWeekPosition(courseTable.weekDay, classOrCourse.schoolTime == null ? "" : classOrCourse.schoolTime.beginTime));
                        // The offset weekDay - 2 is 0 for weekday 2 and 6 for the remapped 8.
                        // Every session in a slot has the same weekday, so each one sets the same
                        // timestamp again.
                        courseTableVo.setTimestamp(DateUtil.addDay(beginTime, classVo.getWeekDay() - 2));
                        // Slots start with a null class list; the first session creates it and
                        // later ones append in response order.
                        if (courseTableVo.getClassList() == null) {
                            ArrayList<CourseTableClassVo> classVos = new ArrayList<CourseTableClassVo>();
                            classVos.add(classVo);
                            courseTableVo.setClassList(classVos);
                        } else {
                            courseTableVo.getClassList().add(classVo);
                        }
                        // A null existsClock is read as false.
                        classVo.setExistsClock(classOrCourse.existsClock == null ? false : classOrCourse.existsClock);
                        // Sharing is enabled only when the course type equals PERIOD_SHARE; a
                        // missing course or empty type disables it.
                        if (classOrCourse.course != null && !StringUtil.isEmpty(classOrCourse.course.courseType)) {
                            if (classOrCourse.course.courseType.equals("PERIOD_SHARE")) {
                                classVo.setCanShare(true);
                            } else {
                                classVo.setCanShare(false);
                            }
                        } else {
                            classVo.setCanShare(false);
                        }
                        classVoList.add(classVo);//课程对象集合
                    }
                }
            }
        }
        // Ids are collected after this call, so color ids follow the order Utils.sortClassList
        // returns rather than response order.
        classVoList = Utils.sortClassList(classVoList);
        //遍历课程对象集合，将每个班级id放到集合，去重
        for (CourseTableClassVo classVo : classVoList) {
            // The list lookup keeps first-seen order, and contains compares Long values with
            // equals, so equal ids from different objects still count as duplicates.
            if (!classIds.contains(classVo.getClassId())) {
                classIds.add(classVo.getClassId());
            }
        }
        //遍历去重以后的班级id集合，给每个班级id设置颜色id
        for (Long classId : classIds) {
            ColorVo colorVo = new ColorVo();
            colorVo.setClassId(classId);
            // Colors cycle through seven ids: the eighth distinct class gets 0 again and the ninth
            // gets 1.
            colorVo.setColorId(colorIndex % 7);
            colorIndex++;
            colorList.add(colorVo);
        }
        for (CourseTableClassVo courseTableClassVo : classVoList) {
            for (ColorVo colorVo : colorList) {
                // Compared as primitive longs because both getters return Long objects, where ==
                // would compare references.
                if (courseTableClassVo.getClassId().longValue() == colorVo.getClassId().longValue()) {
                    courseTableClassVo.setBackColor(colorVo.getColorId());
                }
            }
        }
        // The objects in classVoList are the same ones placed in the slots, so the colors set above
        // show in the returned list.
        return courseTableList;
    }

    // Each weekday owns four indexes starting at (weekday - 1) * 4. The offset is 1 before 12, 2
    // from 12 to 17 and 3 from 18 on; offset 0 is never returned. Weekday 1 uses 29 to 31, as
    // weekday 8 would. Example: weekday 3 at "14:00" gives 2 * 4 + 2 = 10.
    public static int getWeekPosition(int weekday, String time) {
        int position;

        if (weekday == 1) {
            position = 29;//星期日的位置下标从29开始
            // An empty time keeps index 29, the same as a morning time.
            if (!StringUtil.isEmpty(time)) {
                int h = Integer.parseInt(time.substring(0, 2));
                if (h >= 12 && h < 18) {
                    position = 30;
                } else if (h >= 18) {
                    position = 31;
                }
            }
        } else {//其他每天按上午、下午、晚上分位置
            if (StringUtil.isEmpty(time)) {
                position = (weekday - 1) * 4 + 1;//（例如星期一）的位置下标数从5开始 (当天的天数-1)*4+1
            } else {
                int h = Integer.parseInt(time.substring(0, 2));
                if (h < 12) {
                    position = (weekday - 1) * 4 + 1;//（例如星期一）的位置下标数从5开始 (当天的天数-1)*4+1
                } else if (h < 18) {
                    position = (weekday - 1) * 4 + 2;
                } else {
                    position = (weekday - 1) * 4 + 3;
                }
            }
        }
        return position;
    }

}
