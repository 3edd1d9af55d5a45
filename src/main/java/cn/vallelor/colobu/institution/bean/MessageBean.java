package cn.vallelor.colobu.institution.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An unread circle message received by push, one row per message. unreadCount is no column: it is
 * filled when the rows of one circle are counted (DAOManager.getCircleUnreadCount).
 */
@DatabaseTable(tableName = "circle_message")
public class MessageBean {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private long userId;
    @DatabaseField
    private long circleId;
    /**
     * NOTICE、FEED ...
     */
    @DatabaseField
    private String msgType;
    @DatabaseField
    private long time;

    private int unreadCount;

    public MessageBean() {
    }

    public MessageBean(long userId, long circleId, String msgType, long time) {
        this.userId = userId;
        this.circleId = circleId;
        this.msgType = msgType;
        this.time = time;
    }

    public long getCircleId() {
        return circleId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
