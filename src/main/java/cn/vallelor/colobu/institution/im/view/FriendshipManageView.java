/*
 * Callbacks that report the friend status after a friend is added, deleted or moved to a group.
 */
package cn.vallelor.colobu.institution.im.view;

import com.tencent.TIMFriendStatus;

/**
 * 好友关系管理界面视图
 *
 */
public interface FriendshipManageView {
    void onAddFriend(TIMFriendStatus status);
    void onDelFriend(TIMFriendStatus status);
    void onChangeGroup(TIMFriendStatus status, String name);
}
