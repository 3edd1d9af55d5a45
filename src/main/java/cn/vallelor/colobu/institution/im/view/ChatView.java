/*
 * Callbacks a chat screen implements so its presenter can report send results, show drafts and
 * messages, clear them, and start sending text, images, photos, video, files or voice.
 */
package cn.vallelor.colobu.institution.im.view;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

/**
 * 聊天界面视图
 *
 */
public interface ChatView extends MvpView {
    void onSendMessageSuccess(TIMMessage msg);

    /**
     * Gets the failure code and description along with the message that was not sent.
     */
    void onSendMessageFail(int code, String desc, TIMMessage msg);

    void showDraft(TIMMessageDraft draft);

    void showMessage(TIMMessage message);

    void showMessage(List<TIMMessage> messages);

    void clearAllMessage();

    void sendPhoto();

    void sendImage();

    void sendText();

    void sendVideo(String path);

    void sendFile();

    void sending();

    //开始说话
    void startSendVoice();

    //结束说话
    void endSendVoice();

    //取消说话
    void cancelSendVoice();
}
