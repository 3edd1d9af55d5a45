package cn.vallelor.colobu.institution.util;

import android.os.Message;

/**
 * Receives messages routed on the main thread. Returning true marks the message as handled.
 */
public interface IHandleMessage {

    boolean onHandleMessage(Message msg);
}
