/*
 * Callback that receives fetched user profiles for display.
 */
package cn.vallelor.colobu.institution.im.view;

import com.tencent.TIMUserProfile;

import java.util.List;

/**
 * 从后台获取好友信息通知界面
 */
public interface FriendInfoView {

    void showUserInfo(List<TIMUserProfile> users);
}
