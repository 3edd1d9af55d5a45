/*
 * Copies member responses into MemberVo lists. Activity members keep separate member and user ids,
 * while class students use their class student id for both and start out selected.
 */
package cn.vallelor.colobu.institution.map;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.vo.MemberVo;

import java.util.ArrayList;

/**
 * Description：活动人员接口数据封装对象
 */


public class MemberMap {
    public static ArrayList<MemberVo> memberMap(NetworkBean.ActivityMemberResult[] activityMemberResults) {
        ArrayList<MemberVo> memberList = new ArrayList<MemberVo>();

        // The array must be non-null; output keeps input order.
        for (NetworkBean.ActivityMemberResult memberResult : activityMemberResults) {
            MemberVo memberVo = new MemberVo();
            memberVo.setName(memberResult.nickName);
            memberVo.setAvatar(memberResult.avatar);
            memberVo.setMemberId(memberResult.memberId);
            memberVo.setUserId(memberResult.userId);

            memberList.add(memberVo);
        }

        return memberList;
    }


    public static ArrayList<MemberVo> circleMemberMap(NetworkBean.ClassStudentData[] circleMemberData) {
        ArrayList<MemberVo> memberList = new ArrayList<MemberVo>();

        for (NetworkBean.ClassStudentData memberResult : circleMemberData) {
            MemberVo memberVo = new MemberVo();
            memberVo.setName(memberResult.studentName);
            memberVo.setAvatar(memberResult.avatar);
            memberVo.setMemberId(memberResult.classStudentId);
            // The class student id fills both id fields, and each student is marked selected.
            memberVo.setUserId(memberResult.classStudentId);
            memberVo.setSelected(true);
            memberList.add(memberVo);
        }

        return memberList;
    }
}
