/*
 * Stand-in for the Aliyun push SDK, for this build: the message that a broadcast to
 * MessageReceiver carries.
 */
package com.alibaba.sdk.android.push.notification;

/**
 * A push message (not a notification): the app reads only its content.
 */
public class CPushMessage {
    private final String content;

    public CPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
