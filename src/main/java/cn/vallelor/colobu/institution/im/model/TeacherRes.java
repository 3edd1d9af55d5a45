/*
 * Copies one teacher entry of the members response when constructed.
 * ConversationPresenter.getConvert later turns the name, the avatar and the IM account into a C2C
 * conversation entry.
 */
package cn.vallelor.colobu.institution.im.model;

import cn.vallelor.colobu.institution.http.NetworkBean;

/**
 * 班级老师
 */
public class TeacherRes {
    private String teacherName;
    private String avatar;
    private String linkPhone;
    /**
     * The values 1 and 2 become a label in ConversationPresenter.getSex; any other value shows as
     * blank.
     */
    private int gender;
    private Long birthAt;
    /**
     * This account is the peer of the teacher's C2C conversation, and ConversationPresenter
     * matches it against the user's own account.
     */
    private String imAccount;

    public TeacherRes(NetworkBean.TeacherResult result) {
        teacherName = result.teacherName;
        avatar = result.avatar;
        linkPhone = result.linkPhone;
        gender = result.gender;
        birthAt = result.birthAt;
        imAccount = result.imAccount;
    }

    public String getTeacherName() {
        return teacherName;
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
