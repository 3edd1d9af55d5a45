/*
 * Stand-in for the Tencent IM SDK, for this build: a plain in-memory replacement with only the
 * types and members the app calls.
 */
package com.tencent;

import java.util.List;

/**
 * A message of a conversation. Messages come only from the IM server, which this stand-in does not
 * have, so none are made here.
 */
public class TIMMessage {
    private final TIMConversation conversation;
    private final List<TIMElem> elements;
    private final long timestamp = System.currentTimeMillis() / 1000;

    TIMMessage(TIMConversation conversation, List<TIMElem> elements) {
        this.conversation = conversation;
        this.elements = elements;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    /**
     * Time of the message in seconds.
     */
    public long timestamp() {
        return timestamp;
    }
}
