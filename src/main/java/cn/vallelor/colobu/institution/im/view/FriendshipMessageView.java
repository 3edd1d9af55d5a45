/*
 * Callbacks that deliver friend-request items, either as the full list or as the latest item with
 * an unread count.
 */
package cn.vallelor.colobu.institution.im.view;

import com.tencent.TIMFriendFutureItem;

import java.util.List;

/**
 * 好友关系消息界面视图
 *
 */
public interface FriendshipMessageView {
    void onGetFriendshipMessage(List<TIMFriendFutureItem> list);
    void onGetFriendshipLastMessage(TIMFriendFutureItem item, long unread);
}
