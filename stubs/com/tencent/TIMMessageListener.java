/*
 * Stand-in for the Tencent IM SDK, for this build: a plain in-memory replacement with only the
 * types and members the app calls.
 */
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    /**
     * Called on the main thread with newly received messages. Returning true stops the
     * listeners registered after this one from seeing them.
     */
    boolean onNewMessages(List<TIMMessage> messages);
}
