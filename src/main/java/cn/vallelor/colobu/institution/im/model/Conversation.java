/*
 * Base for the conversation kinds. Subclasses supply the unread count and what opening a
 * conversation does. They may override the summary and time, whose defaults ("" and 0) make a
 * conversation look empty to the list.
 */
package cn.vallelor.colobu.institution.im.model;

import android.content.Context;

/**
 * 会话
 */
public abstract class Conversation {

    /**
     * 会话对象的标识，没有对象的会话为null
     */
    protected String identify;

    public String getIdentify() {
        return identify;
    }

    /**
     * 最后一条消息的摘要
     */
    public String getLastMessageSummary() {
        return "";
    }

    /**
     * 最后一条消息的时间（秒），没有消息为0
     */
    public long getLastMessageTime() {
        return 0;
    }

    public abstract long getUnreadNum();

    /**
     * 打开会话对象的详情。my*是当前用户自己的资料。
     */
    public abstract void navToDetail(Context context, int type, String nickName, String avatar, String myAvatar,
                                     String phoneNum, String sex, Long birthAt, String myName, String mySex,
                                     String myPhoneNum);
}
