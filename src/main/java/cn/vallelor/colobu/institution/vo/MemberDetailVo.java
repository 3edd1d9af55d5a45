/*
 * Holds one contact-book entry as private fields with getters and setters: name, age, avatar, and
 * the last message with its time.
 */
package cn.vallelor.colobu.institution.vo;

/**
 * A person in the contact book with the last message exchanged.
 */
public class MemberDetailVo {
    private String name;
    private int age;
    private String avatar;
    private String lastMessage;
    /**
     * A primitive long, so an entry with no message set reads as 0, not null. Code showing or
     * sorting by this time must treat 0 as "none".
     */
    private long lastMessageTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }
}
