package cn.vallelor.colobu.institution.vo;

import java.util.ArrayList;

/**
 * One group of the class contact book: the group name and its members.
 */
public class ConMemberVo {
    private String type;
    private ArrayList<MemberDetailVo> memberList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<MemberDetailVo> getMemberList() {
        return memberList;
    }

    public void setMemberList(ArrayList<MemberDetailVo> memberList) {
        this.memberList = memberList;
    }
}
