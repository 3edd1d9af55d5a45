/*
 * An ORMLite row for a feed kept on the device, built from a FeedVo plus the owning user id and
 * circle id. Its media are FeedMediaBean rows whose feed_id column holds this row's id, and the
 * eager foreign collection loads them whenever the feed is read.
 */
package cn.vallelor.colobu.institution.bean;

import cn.vallelor.colobu.institution.vo.FeedVo;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A video feed kept locally while it is compressed and uploaded; the database copy of FeedVo.
 * status 0 means not yet published, 1 published. Its media are loaded with it.
 */
@DatabaseTable(tableName = "feed")
public class FeedBean {
    /**
     * Assigned by the database on insert; it is null on an object made by either constructor until
     * it is created.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private long userId;
    /**
     * Boxed, so the column may hold null.
     */
    @DatabaseField
    private Long circleId;
    @DatabaseField
    private Long feedId;
    @DatabaseField
    private String content;
    @DatabaseField
    private String address;
    @DatabaseField
    private Integer status;
    @DatabaseField
    private Integer feedType;
    @DatabaseField
    private long createAt;
    @DatabaseField
    private long createById;
    @DatabaseField
    private String createByName;
    @DatabaseField
    private String createByAvatar;
    @DatabaseField
    private int createByUserTypeId;
    @DatabaseField
    private long sortId;
    /**
     * eager = true makes ORMLite query the matching feed_media rows as the feed is read, so
     * getFeedMedias needs no further query; the FeedVo constructor does not set it.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<FeedMediaBean> feedMedias;

    /**
     * No-argument constructor that ORMLite uses to build rows before filling fields by reflection.
     */
    public FeedBean() {
    }

    /**
     * Copies the feed's fields from feedVo; media are not copied here but stored as FeedMediaBean
     * rows pointing back to this feed.
     */
    public FeedBean(FeedVo feedVo, long userId, Long circleId) {
        this.userId = userId;
        this.circleId = circleId;
        feedId = feedVo.getFeedId();
        content = feedVo.getContent();
        address = feedVo.getAddress();
        status = feedVo.getStatus();
        feedType = feedVo.getFeedType();
        createAt = feedVo.getCreateAt();
        createById = feedVo.getCreateById();
        createByName = feedVo.getCreateByName();
        createByAvatar = feedVo.getCreateByAvatar();
        createByUserTypeId = feedVo.getCreateByUserTypeId();
        sortId = feedVo.getSortId();
    }

    public Long getCircleId() {
        return circleId;
    }

    public Long getFeedId() {
        return feedId;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getFeedType() {
        return feedType;
    }

    public long getCreateAt() {
        return createAt;
    }

    public long getCreateById() {
        return createById;
    }

    public String getCreateByName() {
        return createByName;
    }

    public String getCreateByAvatar() {
        return createByAvatar;
    }

    public int getCreateByUserTypeId() {
        return createByUserTypeId;
    }

    public long getSortId() {
        return sortId;
    }

    public ForeignCollection<FeedMediaBean> getFeedMedias() {
        return feedMedias;
    }
}
