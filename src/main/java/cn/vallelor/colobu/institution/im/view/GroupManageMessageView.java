/*
 * Callbacks that deliver group pendency items, either as the full list or as the latest item with
 * an unread count.
 */
package cn.vallelor.colobu.institution.im.view;

import com.tencent.TIMGroupPendencyItem;

import java.util.List;

/**
 * 群组管理消息界面视图
 *
 */
public interface GroupManageMessageView {

    void onGetGroupManageMessage(List<TIMGroupPendencyItem> list);
    void onGetGroupManageLastMessage(TIMGroupPendencyItem item, long unread);
}
