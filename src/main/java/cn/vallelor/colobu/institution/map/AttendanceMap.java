/*
 * Turns attendance responses from the network layer into view objects: per-class summaries, a
 * day's student records, the make-up sign-in records, the students not yet marked, and a plain
 * record history. Two of the day-level mappers count statuses and write those totals into the
 * shared ConstantCode.classAttendanceVo, so whichever runs last decides what that object shows.
 * Status "1", "2" and "3" mean present, on leave and truant, as the inline comments mark them.
 * Records flagged temporary are make-up sign-ins and are kept out of the regular lists.
 */
package cn.vallelor.colobu.institution.map;

import cn.vallelor.colobu.institution.constants.ConstantCode;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.vo.AttendanceRecordVo;
import cn.vallelor.colobu.institution.vo.ClassAttendanceVo;
import cn.vallelor.colobu.institution.vo.StudentAttendanceVo;

import java.util.ArrayList;

/**
 * 出勤
 * <p>
 */
public class AttendanceMap {

    /**
     * 获取列表
     */
    public static ArrayList<ClassAttendanceVo> attendanceCountMap(NetworkBean.AttendanceCountResult result) {
        // Returns an empty list, not null, when the class array is null or empty. The result
        // itself must be non-null, since its field is read without a check.
        ArrayList<ClassAttendanceVo> list = new ArrayList<>();
        if (result.classClockCounts != null && result.classClockCounts.length > 0) {
            for (NetworkBean.ClassData classData : result.classClockCounts) {
                ClassAttendanceVo classAttendanceVo = new ClassAttendanceVo();
                //班级名称
                classAttendanceVo.setClassName(classData.className);

                //时间段
                if (classData.schoolTime != null) {
                    // Begin time, end time and school id stay unset when a class has no school
                    // time.
                    classAttendanceVo.setBeginTime(classData.schoolTime.beginTime);
                    classAttendanceVo.setEndTime(classData.schoolTime.endTime);
                    classAttendanceVo.setSchoolId(classData.schoolTime.id);
                }
                //学生数量
                classAttendanceVo.setStudentCount(classData.studentCount);

                //出勤 请假 旷课
                int attendance = 0;
                int leave = 0;
                int truant = 0;

                // Each clock entry carries a status and a precomputed count. The count is assigned
                // rather than added, so if two entries share a status, the later one wins.
                // Example: entries (1, 18) and (2, 2) give attendance 18, leave 2 and truant 0.
                // Statuses outside 1 to 3 are ignored.
                if (classData.clocks != null && classData.clocks.length > 0) {
                    for (NetworkBean.Clock clock : classData.clocks) {
                        if (clock.clockStatus==1) {
                            //出勤
                            attendance = clock.clockNum;
                        }

                        if (clock.clockStatus==2) {
                            //请假
                            leave = clock.clockNum;
                        }

                        if (clock.clockStatus==3) {
                            //旷课
                            truant = clock.clockNum;
                        }
                    }
                }

                //出勤 请假 旷课
                classAttendanceVo.setAttendanceCount(attendance);
                classAttendanceVo.setOnLeaveCount(leave);
                classAttendanceVo.setTruantCount(truant);

                //班级类型
                classAttendanceVo.setClassType(classData.courseId);

                classAttendanceVo.setClassId(classData.classId);
                classAttendanceVo.setOrgId(classData.orgId);
                classAttendanceVo.setClassTeacherId(classData.classTeacherId);

                //收费类型；
                classAttendanceVo.setFeeType(classData.feeType);

                classAttendanceVo.setCourseId(classData.courseId);

                // Sharing is enabled only when a course is present and its courseType is exactly
                // "PERIOD_SHARE". A missing course or an empty type both give false.
                if (classData.course != null && !StringUtil.isEmpty(classData.course.courseType)) {
                    if (classData.course.courseType.equals("PERIOD_SHARE")) {
                        classAttendanceVo.setCanShare(true);
                    } else {
                        classAttendanceVo.setCanShare(false);
                    }
                } else {
                    classAttendanceVo.setCanShare(false);
                }

                // existsClock is a boxed Boolean, so a null value is read as false instead of
                // being unboxed, which would throw.
                classAttendanceVo.setExistsClock(classData.existsClock == null ? false : classData.existsClock.booleanValue());
                list.add(classAttendanceVo);
            }
        }
        return list;
    }

    /**
     * 获取学生考勤情况,自动存进考勤实体
     */
    public static ArrayList<StudentAttendanceVo> attendanceMap(NetworkBean.GetDayAttendanceResult dayAttendanceResult) {
        //出勤 请假 旷课
        int attendance = 0;
        int leave = 0;
        int truant = 0;

        // The counters cover every record, make-up ones included, while the returned list holds
        // only records that are not make-up sign-ins.
        ArrayList<StudentAttendanceVo> list = new ArrayList<>();
        // A null response, a null array or an empty array gives an empty list. If a shared summary
        // exists, its totals and student count are then all written as zero.
        if (dayAttendanceResult != null && dayAttendanceResult.historyClocks != null && dayAttendanceResult.historyClocks.length > 0) {
            for (NetworkBean.DayAttendanceResult result : dayAttendanceResult.historyClocks) {
                StudentAttendanceVo studentAttendanceVo = new StudentAttendanceVo();

                //考勤状态
                studentAttendanceVo.setAttendanceStatus(result.clockStatus);

                //考勤记录id
                studentAttendanceVo.setId(result.id);

                //考勤记录
                if (result.operators != null && result.operators.length > 0) {
                    // Operator entries become the record's history in array order. The history is
                    // set only when there is at least one operator.
                    ArrayList<AttendanceRecordVo> attendanceRecordVos = new ArrayList<>();
                    for (NetworkBean.Operator operator : result.operators) {
                        AttendanceRecordVo attendanceRecordVo = new AttendanceRecordVo();
                        //老师名字
                        attendanceRecordVo.setTeacherName(operator.orgTeacherName);
                        //考勤状态
                        attendanceRecordVo.setAttendanceStatus(operator.clockStatus);
                        //创建时间
                        attendanceRecordVo.setCreateTime(operator.operateTime);
                        //考勤记录时间段
                        attendanceRecordVo.setRecordPeriod(operator.recordPeriod);
                        attendanceRecordVos.add(attendanceRecordVo);
                    }
                    studentAttendanceVo.setAttendanceRecordVoArrayList(attendanceRecordVos);
                }

                //考勤的学生
                if (result.classStudent != null) {
                    //学生姓名
                    studentAttendanceVo.setStudentName(result.classStudent.studentName);
                    //学生id
                    studentAttendanceVo.setStudentId(result.classStudent.classStudentId);
                }
                //考勤的日期
                studentAttendanceVo.setClockDay(result.clockDay);

                //创建时间
                studentAttendanceVo.setCreateAt(result.createAt);

                //考勤记录时间段
                studentAttendanceVo.setRecordPeriod(result.recordPeriod);

                // temporary is a boxed Boolean, and null counts as not temporary.
                if (result.temporary != null && result.temporary) {
                    studentAttendanceVo.setTemporary(true);
                } else {
                    studentAttendanceVo.setTemporary(false);
                }

                //如果不是补签
                if (!studentAttendanceVo.getTemporary()) {
                    list.add(studentAttendanceVo);
                }

                // Counting happens after the list decision, so make-up records still add to the
                // totals. Example: statuses "1", "1" and "2", with the second "1" temporary, give
                // a list of 2 students and totals of attendance 2, leave 1 and truant 0. A null or
                // unknown status is counted nowhere.
                if (result.clockStatus != null) {
                    if (result.clockStatus.equals("1")) {
                        attendance = attendance + 1;
                    } else if (result.clockStatus.equals("2")) {
                        leave = leave + 1;
                    } else if (result.clockStatus.equals("3")) {
                        truant = truant + 1;
                    }
                }
            }
        }

        // Writes the totals into the shared class summary. studentCount becomes the number of
        // records that are not make-up ones, not the size of the class roster. Nothing is written
        // if no summary has been stored.
        if (ConstantCode.classAttendanceVo != null) {
            ConstantCode.classAttendanceVo.setStudentCount(list.size());
            ConstantCode.classAttendanceVo.setAttendanceCount(attendance);
            ConstantCode.classAttendanceVo.setOnLeaveCount(leave);
            ConstantCode.classAttendanceVo.setTruantCount(truant);
        }

        return list;
    }

    /**
     * 获取老师补签的情况
     */
    public static ArrayList<StudentAttendanceVo> attendanceTempMap(NetworkBean.GetDayAttendanceResult dayAttendanceResult) {
        // Keeps only make-up records, and of those only the ones whose student has a sign id.
        // Neither the counters nor the shared summary are touched here.
        ArrayList<StudentAttendanceVo> list = new ArrayList<>();
        if (dayAttendanceResult != null && dayAttendanceResult.historyClocks != null && dayAttendanceResult.historyClocks.length > 0) {
            for (NetworkBean.DayAttendanceResult result : dayAttendanceResult.historyClocks) {
                StudentAttendanceVo studentAttendanceVo = new StudentAttendanceVo();

                //考勤状态
                studentAttendanceVo.setAttendanceStatus(result.clockStatus);

                //考勤记录id
                studentAttendanceVo.setId(result.id);

                //考勤记录
                if (result.operators != null && result.operators.length > 0) {
                    ArrayList<AttendanceRecordVo> attendanceRecordVos = new ArrayList<>();
                    for (NetworkBean.Operator operator : result.operators) {
                        AttendanceRecordVo attendanceRecordVo = new AttendanceRecordVo();
                        //老师名字
                        attendanceRecordVo.setTeacherName(operator.orgTeacherName);
                        //考勤状态
                        attendanceRecordVo.setAttendanceStatus(operator.clockStatus);
                        //创建时间
                        attendanceRecordVo.setCreateTime(operator.operateTime);
                        //考勤记录时间段
                        attendanceRecordVo.setRecordPeriod(operator.recordPeriod);
                        attendanceRecordVos.add(attendanceRecordVo);
                    }
                    studentAttendanceVo.setAttendanceRecordVoArrayList(attendanceRecordVos);
                }

                //考勤的日期
                studentAttendanceVo.setClockDay(result.clockDay);

                //创建时间
                studentAttendanceVo.setCreateAt(result.createAt);

                //考勤记录时间段
                studentAttendanceVo.setRecordPeriod(result.recordPeriod);

                // Every mapped record is preset to change to status "1".
                studentAttendanceVo.setChangeToStatus("1");

                if (result.temporary != null && result.temporary) {
                    studentAttendanceVo.setTemporary(true);
                } else {
                    studentAttendanceVo.setTemporary(false);
                }

                // Here the student id comes from studentSignId, whereas attendanceMap uses
                // classStudentId. Name and id are each copied only when non-null.
                if (result.classStudent != null && studentAttendanceVo.getTemporary()) {
                    if (result.classStudent != null) {
                        if (result.classStudent.studentName != null) {
                            //学生姓名
                            studentAttendanceVo.setStudentName(result.classStudent.studentName);
                        }
                        if (result.classStudent.studentSignId != null) {
                            //学生id
                            studentAttendanceVo.setStudentId(result.classStudent.studentSignId);
                        }
                    }

                }

                // Example: a temporary record whose student has a null sign id is dropped, and so
                // is every record that is not temporary.
                if (studentAttendanceVo.getTemporary() && result.classStudent != null && result.classStudent.studentSignId != null) {
                    list.add(studentAttendanceVo);
                }
            }
        }

        return list;
    }


    /**
     * 获取未考勤学生的名字和学号
     * <p>
     * 统计出勤 请假 旷课人数
     */
    public static ArrayList<StudentAttendanceVo> attendanceUnMap(NetworkBean.GetDayAttendanceResult dayAttendanceResult) {

        //出勤 请假 旷课
        int attendance = 0;
        int leave = 0;
        int truant = 0;

        // Splits records by status. Those with no status or "0" are candidates for the unmarked
        // list, and all others only feed the counters.
        ArrayList<StudentAttendanceVo> list = new ArrayList<>();
        if (dayAttendanceResult != null && dayAttendanceResult.historyClocks != null && dayAttendanceResult.historyClocks.length > 0) {
            for (NetworkBean.DayAttendanceResult result : dayAttendanceResult.historyClocks) {
                StudentAttendanceVo studentAttendanceVo = new StudentAttendanceVo();

                // A status that StringUtil.isEmpty treats as empty, or a status of "0", means the
                // student has not been marked yet.
                if (StringUtil.isEmpty(result.clockStatus) || result.clockStatus.equals("0")) {
                    //考勤的学生
                    if (result.classStudent != null) {
                        //学生姓名
                        studentAttendanceVo.setStudentName(result.classStudent.studentName);
                        //学生id
                        studentAttendanceVo.setStudentId(result.classStudent.classStudentId);

                        //考勤状态
                        studentAttendanceVo.setAttendanceStatus(StringUtil.isEmpty(result.clockStatus) ? "0" : result.clockStatus);

                        // The unmarked student is shown with status "0", with an empty status
                        // normalised to it, and is preset to change to "1".
                        studentAttendanceVo.setChangeToStatus("1");

                        // Unmarked records that lack a classStudent or are flagged temporary are
                        // left out of the list and are not counted either.
                        if (result.temporary != null && result.temporary) {
                            studentAttendanceVo.setTemporary(true);
                        } else {
                            studentAttendanceVo.setTemporary(false);
                        }

                        //如果不是补签
                        if (!studentAttendanceVo.getTemporary()) {
                            list.add(studentAttendanceVo);
                        }
                    }

                } else {
                    // Marked records are counted whether or not they are make-up ones, and unknown
                    // statuses are ignored. Example: statuses "", "1", "3" and "0" give two list
                    // candidates and totals of attendance 1, leave 0 and truant 1.
                    if (result.clockStatus.equals("1")) {
                        attendance = attendance + 1;
                    } else if (result.clockStatus.equals("2")) {
                        leave = leave + 1;
                    } else if (result.clockStatus.equals("3")) {
                        truant = truant + 1;
                    }
                }

            }
        }

        // Only the three status totals are written. Unlike attendanceMap, this leaves the shared
        // summary's studentCount as it was.
        if (ConstantCode.classAttendanceVo != null) {
            ConstantCode.classAttendanceVo.setAttendanceCount(attendance);
            ConstantCode.classAttendanceVo.setOnLeaveCount(leave);
            ConstantCode.classAttendanceVo.setTruantCount(truant);

        }

        return list;
    }

    // 获取记录
    public static ArrayList<AttendanceRecordVo> attendanceRecordMap(NetworkBean.GetAttendanceResult attendanceResult) {
        // A null response or a null array gives an empty list. Each record keeps only its status
        // and creation time, in response order.
        ArrayList<AttendanceRecordVo> list = new ArrayList<>();
        if (attendanceResult != null && attendanceResult.historyClocks != null) {
            for (NetworkBean.AttendanceResult result : attendanceResult.historyClocks) {
                AttendanceRecordVo attendanceRecordVo = new AttendanceRecordVo();
                //考勤状态
                attendanceRecordVo.setAttendanceStatus(result.clockStatus);//1⃣出勤  2⃣请假  3⃣旷课
                //日期
                attendanceRecordVo.setCreateTime(result.createAt);
                list.add(attendanceRecordVo);
            }
        }
        return list;
    }
}
