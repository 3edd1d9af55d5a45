/*
 * Turns the IM SDK's batched new-message callback into one Observable notification per message. It
 * does this through a lazily created singleton that registers itself with TIMManager.
 */
package cn.vallelor.colobu.institution.im.event;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * 新消息通知：每条收到的消息都会转发给观察者
 */
public class RefreshEvent extends Observable implements TIMMessageListener {

    private static RefreshEvent instance;

    /**
     * Registering in the constructor means the listener is added once, when the singleton is first
     * built.
     */
    private RefreshEvent() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static synchronized RefreshEvent getInstance() {
        if (instance == null) {
            instance = new RefreshEvent();
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            // notifyObservers clears the changed flag after each call, so the flag must be set
            // again for every message. An empty list notifies no one.
            setChanged();
            notifyObservers(message);
        }
        // Other listeners see the messages too.
        return false;
    }
}
