/*
 * Turns short-time student records from the network layer into ShortTimeStudentVo items, and turns
 * a list of those items into StudentAttendanceVo records. The two static methods share no state,
 * and studentToAttendanceData reads the id and name that shortTimeStudentMap writes.
 */
package cn.vallelor.colobu.institution.map;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.vo.ShortTimeStudentVo;
import cn.vallelor.colobu.institution.vo.StudentAttendanceVo;

import java.util.ArrayList;

public class ShortTimeStudentMap {
    public static ArrayList<ShortTimeStudentVo> shortTimeStudentMap(NetworkBean.ShortTimeStudent[] students){
        ArrayList<ShortTimeStudentVo> shortStudents=new ArrayList<ShortTimeStudentVo>();
        // A null or empty array yields an empty list, so callers never receive null.
        if(students!=null&&students.length>0){
            for(NetworkBean.ShortTimeStudent shortTimeStudent:students){
                ShortTimeStudentVo studentVo=new ShortTimeStudentVo();
                studentVo.setOrgStudentId(shortTimeStudent.orgStudentId);
                studentVo.setSurplusPeriod(shortTimeStudent.surplusPeriod);
                studentVo.setStudentName(shortTimeStudent.studentName);
                // Every new item starts unselected, whatever the incoming data holds.
                studentVo.setSelect(false);
                studentVo.setStudentSignId(shortTimeStudent.studentSignId);
                shortStudents.add(studentVo);
            }
        }
        return shortStudents;
    }
    /**
     *
     * @param shortTimeStudentVos
     * @return
     *  数据转换
     */
    public static ArrayList<StudentAttendanceVo> studentToAttendanceData(ArrayList<ShortTimeStudentVo> shortTimeStudentVos){
        ArrayList<StudentAttendanceVo> attendanceVos=new ArrayList<StudentAttendanceVo>();
        // The list must not be null, and an empty list gives an empty result. The select flag is
        // not checked, so every entry passed in becomes an attendance record.
        for(ShortTimeStudentVo shortTimeStudentVo:shortTimeStudentVos){
            StudentAttendanceVo studentAttendanceVo=new StudentAttendanceVo();
            // Every record gets the same status string "1".
            studentAttendanceVo.setChangeToStatus("1");
            studentAttendanceVo.setStudentId(shortTimeStudentVo.getOrgStudentId());
            studentAttendanceVo.setStudentName(shortTimeStudentVo.getStudentName());
            attendanceVos.add(studentAttendanceVo);
        }
        return attendanceVos;
    }
}
