/*
 * Stand-in for the Tencent IM SDK, for this build: a plain in-memory replacement with only the
 * types and members the app calls.
 */
package com.tencent;

/**
 * The draft of a conversation; named only as a parameter type.
 */
public class TIMMessageDraft {
}
