/*
 * Stand-in for the Tencent IM SDK, for this build: a plain in-memory replacement with only the
 * types and members the app calls.
 */
package com.tencent;

/**
 * One element of a message.
 */
public abstract class TIMElem {
    public abstract TIMElemType getType();
}
