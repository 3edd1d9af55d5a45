/*
 * Stand-in for the Tencent IM SDK, for this build: a plain in-memory replacement with only the
 * types and members the app calls.
 */
package com.tencent;

public enum TIMConversationType {
    C2C,
    Group,
    System
}
