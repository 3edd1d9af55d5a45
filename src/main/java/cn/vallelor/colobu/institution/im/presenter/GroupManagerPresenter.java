/*
 * Asks the group manager for pending join requests and reports the first one, with the total
 * count, to the view. On error the view is not called.
 */
package cn.vallelor.colobu.institution.im.presenter;

import cn.vallelor.colobu.institution.im.view.GroupManageMessageView;

import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupPendencyItem;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * 加群申请
 */
public class GroupManagerPresenter {

    private GroupManageMessageView view;

    public GroupManagerPresenter(GroupManageMessageView view) {
        this.view = view;
    }

    /**
     * 获取最新的加群申请和申请数，在主线程回调
     */
    public void getGroupManageLastMessage() {
        TIMGroupManager.getInstance().getGroupPendencyList(new TIMValueCallBack<List<TIMGroupPendencyItem>>() {
            @Override
            public void onError(int code, String desc) {
                // Nothing to show.
            }

            @Override
            public void onSuccess(List<TIMGroupPendencyItem> items) {
                // For three pending requests, the view gets items.get(0) and 3. An empty list
                // gives null and 0, so the view must accept a null item.
                view.onGetGroupManageLastMessage(items.isEmpty() ? null : items.get(0), items.size());
            }
        });
    }
}
