/*
 * Stand-in for the Tencent IM SDK, for this build: a plain in-memory replacement with only the
 * types and members the app calls.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /**
     * Pending group-join requests: there is no server to send any, so the list is empty.
     */
    public void getGroupPendencyList(final TIMValueCallBack<List<TIMGroupPendencyItem>> cb) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(new ArrayList<TIMGroupPendencyItem>());
            }
        });
    }
}
