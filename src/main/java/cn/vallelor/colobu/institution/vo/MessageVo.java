/*
 * Holds one chat message as private fields: sender id, name, avatar, send time and text. Only some
 * fields have both a getter and a setter.
 */
package cn.vallelor.colobu.institution.vo;

/**
 * One chat message of the contact book.
 */
public class MessageVo {
    /**
     * The id and time are primitive longs, so unset values read as 0.
     */
    private long sendById;
    private String sendByName;
    private String sendByAvatar;
    private long sendByTime;
    private String content;

    public long getSendById() {
        return sendById;
    }

    public void setSendByName(String sendByName) {
        this.sendByName = sendByName;
    }

    public String getSendByAvatar() {
        return sendByAvatar;
    }

    public long getSendByTime() {
        return sendByTime;
    }

    public void setSendByTime(long sendByTime) {
        this.sendByTime = sendByTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
