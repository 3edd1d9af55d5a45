/*
 * Asks the friendship manager for pending friend requests and reports the first one, with the
 * total count, to the view. On error the view is not called.
 */
package cn.vallelor.colobu.institution.im.presenter;

import cn.vallelor.colobu.institution.im.view.FriendshipMessageView;

import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * 好友请求
 */
public class FriendshipManagerPresenter {

    private FriendshipMessageView view;

    public FriendshipManagerPresenter(FriendshipMessageView view) {
        this.view = view;
    }

    /**
     * 获取最新的好友请求和请求数，在主线程回调
     */
    public void getFriendshipLastMessage() {
        TIMFriendshipManager.getInstance().getFutureFriendships(new TIMValueCallBack<List<TIMFriendFutureItem>>() {
            @Override
            public void onError(int code, String desc) {
                // Nothing to show.
            }

            @Override
            public void onSuccess(List<TIMFriendFutureItem> items) {
                // For three pending requests, the view gets items.get(0) and 3. An empty list
                // gives null and 0, so the view must accept a null item.
                view.onGetFriendshipLastMessage(items.isEmpty() ? null : items.get(0), items.size());
            }
        });
    }
}
