/*
 * Wraps a message whose first element is custom, as chosen by MessageFactory. Its summary is
 * always empty, so list previews show no text for it.
 */
package cn.vallelor.colobu.institution.im.model;

import com.tencent.TIMMessage;

/**
 * 自定义消息，不在会话中显示
 */
public class CustomMessage extends Message {

    public CustomMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public String getSummary() {
        return "";
    }
}
