/*
 * Adapts one SDK conversation to the app's Conversation. The peer becomes identify, the last
 * message is supplied from outside through setLastMessage, and the unread count is read live from
 * the SDK on each call. Opening it starts MemberInfoActivity with the member's profile as extras.
 * Equality uses only the conversation type and peer, so the last message can change without
 * affecting set or map lookups.
 */
package cn.vallelor.colobu.institution.im.model;

import android.content.Context;
import android.content.Intent;

import cn.vallelor.colobu.institution.view.activity.MemberInfoActivity;

import com.tencent.TIMConversation;

/**
 * 单聊或群聊会话
 */
public class NomalConversation extends Conversation {

    private TIMConversation conversation;

    private Message lastMessage;

    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        identify = conversation.getPeer();
    }

    /**
     * Passing null clears the last message, making the summary "" and the time 0, which the list
     * shows as no message.
     */
    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public String getLastMessageSummary() {
        return lastMessage == null ? "" : lastMessage.getSummary();
    }

    @Override
    public long getLastMessageTime() {
        // Returns seconds, as the base class documents; the list adapter scales the value to
        // milliseconds.
        return lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
    }

    @Override
    public long getUnreadNum() {
        return conversation.getUnreadMessageNum();
    }

    /**
     * The app has no chat screen, so this opens the member's info screen; my* are not needed there.
     */
    @Override
    public void navToDetail(Context context, int type, String nickName, String avatar, String myAvatar,
                            String phoneNum, String sex, Long birthAt, String myName, String mySex,
                            String myPhoneNum) {
        Intent intent = new Intent(context, MemberInfoActivity.class);
        intent.putExtra("member_type", type);
        intent.putExtra("student_name", nickName);
        intent.putExtra("student_avatar", avatar);
        intent.putExtra("phone_num", phoneNum);
        intent.putExtra("member_sex", sex);
        // The birth value goes under "member_age" only when present, so the receiving screen finds
        // the extra missing rather than set to a default number.
        if (birthAt != null) {
            intent.putExtra("member_age", birthAt.longValue());
        }
        context.startActivity(intent);
    }

    /**
     * Two conversations are the same when they have the same type and peer.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NomalConversation)) {
            return false;
        }
        NomalConversation that = (NomalConversation) o;
        return conversation.getType() == that.conversation.getType()
                && (identify == null ? that.identify == null : identify.equals(that.identify));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal conversations hash alike; a null peer adds
        // 0.
        return 31 * conversation.getType().hashCode() + (identify == null ? 0 : identify.hashCode());
    }
}
