/*
 * Wraps an SDK message and derives its preview text from the message's text elements.
 */
package cn.vallelor.colobu.institution.im.model;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

/**
 * 聊天消息
 */
public class Message {

    protected TIMMessage message;

    public Message(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 消息的文字内容
     */
    public String getSummary() {
        StringBuilder summary = new StringBuilder();
        // Text elements are joined in order with no separator, and every other element is skipped.
        // For the elements text "hi", image, text " all", the result is "hi all"; a message with
        // no text gives "".
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Text) {
                summary.append(((TIMTextElem) elem).getText());
            }
        }
        return summary.toString();
    }
}
