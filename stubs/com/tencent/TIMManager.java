/*
 * Stand-in for the Tencent IM SDK, for this build: a plain in-memory replacement with only the
 * types and members the app calls.
 */
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the SDK. Login succeeds for any identifier once init has been called; the
 * conversations are the ones the app asks for. Callbacks run on the main looper, as in the SDK.
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private Context context;
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();

    public static TIMManager getInstance() {
        return instance;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void init(Context context) {
        this.context = context;
    }

    public void login(String identifier, String userSig, final TIMCallBack cb) {
        final boolean initialized = context != null;
        post(new Runnable() {
            @Override
            public void run() {
                if (initialized) {
                    cb.onSuccess();
                } else {
                    cb.onError(6013, "sdk not initialized");
                }
            }
        });
    }

    /**
     * Returns the conversation of this type with this peer, made on first use.
     */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /**
     * The listener is told of messages received from the IM server; this stand-in has no server,
     * so it receives none.
     */
    public synchronized void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }
}
