/*
 * Chooses the wrapper for an SDK message by looking only at its first element.
 */
package cn.vallelor.colobu.institution.im.model;

import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

/**
 * 按消息的第一个元素确定消息类型
 */
public class MessageFactory {

    private MessageFactory() {
    }

    public static Message getMessage(TIMMessage message) {
        // The count check keeps an empty message from reading element 0. A message with a text
        // element followed by a custom one still becomes a plain Message.
        if (message.getElementCount() > 0 && message.getElement(0).getType() == TIMElemType.Custom) {
            return new CustomMessage(message);
        }
        return new Message(message);
    }
}
