/*
 * Stand-in for the Tencent IM SDK, for this build: a plain in-memory replacement with only the
 * types and members the app calls.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /**
     * Pending friend requests: there is no server to send any, so the list is empty.
     */
    public void getFutureFriendships(final TIMValueCallBack<List<TIMFriendFutureItem>> cb) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(new ArrayList<TIMFriendFutureItem>());
            }
        });
    }
}
