/*
 * Holds one address-book member: the IM SDK conversation with that member, plus the profile fields
 * shown in the list and passed on to the detail screen. The app-side Conversation wrapper is not
 * part of the constructor and stays null until setConversation is called.
 */
package cn.vallelor.colobu.institution.im.model;

import com.tencent.TIMConversation;

/**
 * 通讯录中的一个成员（老师或家长）和与其的会话
 */
public class ColobuConversation {
    /**
     * 成员类型，与MemberInfoActivity的member_type一致：0为老师，1为孩子（家长）
     */
    public static final int TYPE_TEACHER = 0;
    public static final int TYPE_PARENTS = 1;

    private TIMConversation timConversation;
    /**
     * Null until setConversation is called; while it is null, the adapter shows no summary or time
     * for the member.
     */
    private Conversation conversation;
    private int type;
    private String nickName;
    private String avater;
    private String phoneNum;
    private String sex;
    /**
     * May be null; NomalConversation.navToDetail then leaves the age extra out of the intent.
     */
    private Long birthAt;

    public ColobuConversation(TIMConversation timConversation, int type, String nickName, String avater,
                              String phoneNum, String sex, Long birthAt) {
        this.timConversation = timConversation;
        this.type = type;
        this.nickName = nickName;
        this.avater = avater;
        this.phoneNum = phoneNum;
        this.sex = sex;
        this.birthAt = birthAt;
    }

    public TIMConversation getTimConversation() {
        return timConversation;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public int getType() {
        return type;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvater() {
        return avater;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getSex() {
        return sex;
    }

    public Long getBirthAt() {
        return birthAt;
    }
}
