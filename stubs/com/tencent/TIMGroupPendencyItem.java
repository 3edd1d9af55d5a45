/*
 * Stand-in for the Tencent IM SDK, for this build: a plain in-memory replacement with only the
 * types and members the app calls.
 */
package com.tencent;

/**
 * A pending group-join request; no requests exist in this stand-in.
 */
public class TIMGroupPendencyItem {
}
