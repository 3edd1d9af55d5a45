/*
 * Represents pending friend requests as a conversation entry. It carries only a count fixed when
 * built, keeps the base empty summary and zero time, leaves identify null and does nothing when
 * opened.
 */
package cn.vallelor.colobu.institution.im.model;

import android.content.Context;

/**
 * 好友请求会话，没有会话对象
 */
public class FriendshipConversation extends Conversation {

    private long unreadCount;

    public FriendshipConversation(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public long getUnreadNum() {
        return unreadCount;
    }

    /**
     * The app has no screen for friend requests.
     */
    @Override
    public void navToDetail(Context context, int type, String nickName, String avatar, String myAvatar,
                            String phoneNum, String sex, Long birthAt, String myName, String mySex,
                            String myPhoneNum) {
    }
}
