/*
 * Copies one parent entry of the members response when constructed.
 * ConversationPresenter.getConvert later turns the child's name, the avatar and the IM account
 * into a C2C conversation entry.
 */
package cn.vallelor.colobu.institution.im.model;

import cn.vallelor.colobu.institution.http.NetworkBean;

/**
 * 班级家长，以孩子的资料显示
 */
public class ParentsRes {
    private String studentName;
    private String avatar;
    private String linkPhone;
    /**
     * The values 1 and 2 become a label in ConversationPresenter.getSex; any other value shows as
     * blank.
     */
    private int gender;
    private Long birthAt;
    /**
     * This account is the peer of the member's C2C conversation, so a wrong value opens a
     * conversation with someone else.
     */
    private String imAccount;

    public ParentsRes(NetworkBean.StudentResult result) {
        studentName = result.studentName;
        avatar = result.avatar;
        linkPhone = result.linkPhone;
        gender = result.gender;
        birthAt = result.birthAt;
        imAccount = result.imAccount;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public int getGender() {
        return gender;
    }

    public Long getBirthAt() {
        return birthAt;
    }

    public String getImAccount() {
        return imAccount;
    }
}
