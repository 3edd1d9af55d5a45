/*
 * One media row of a locally kept feed, holding its server mediaId alongside the local state used
 * while the video is processed and uploaded: source, compressed and thumbnail paths, progress,
 * size, dimensions, rotation and the begin and end times. It is built by copying each field of a
 * FeedMediaVo and tied to its FeedBean through the feed_id column.
 */
package cn.vallelor.colobu.institution.bean;

import cn.vallelor.colobu.institution.vo.FeedMediaVo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A media item of a local video feed; the database copy of FeedMediaVo. Rows are updated by
 * createAt, which is distinct per media.
 */
@DatabaseTable(tableName = "feed_media")
public class FeedMediaBean {
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * Stored as the parent's id in feed_id; when read back only that id is filled, because the
     * field is not set to auto-refresh.
     */
    @DatabaseField(foreign = true, columnName = "feed_id")
    private FeedBean feed;
    /**
     * Boxed types let these columns hold null whenever the FeedMediaVo value is null.
     */
    @DatabaseField
    private Long mediaId;
    @DatabaseField
    private String localPath;
    @DatabaseField
    private String imagePath;
    @DatabaseField
    private Long size;
    @DatabaseField
    private Integer mediaTypeId;
    @DatabaseField
    private Long createAt;
    @DatabaseField
    private String lat;
    @DatabaseField
    private String lng;
    @DatabaseField
    private String address;
    @DatabaseField
    private String cityName;
    @DatabaseField
    private Long sortId;
    @DatabaseField
    private Integer status;
    @DatabaseField
    private String localVideoThumbPath;
    @DatabaseField
    private String videoThumbRemotPath;
    @DatabaseField
    private String videoLocalPath;
    @DatabaseField
    private Integer progress;
    @DatabaseField
    private Integer width;
    @DatabaseField
    private Integer height;
    @DatabaseField
    private Integer rotation;
    @DatabaseField
    private Double beginTime;
    @DatabaseField
    private Double endTime;

    /**
     * No-argument constructor that ORMLite uses to build rows before filling fields by reflection.
     */
    public FeedMediaBean() {
    }

    /**
     * feed should already be created so that its generated id is what goes into feed_id; the other
     * fields are copied one to one from mediaVo, so a null there stays null here.
     */
    public FeedMediaBean(FeedBean feed, FeedMediaVo mediaVo) {
        this.feed = feed;
        mediaId = mediaVo.getMediaId();
        localPath = mediaVo.getLocalPath();
        imagePath = mediaVo.getImagePath();
        size = mediaVo.getSize();
        mediaTypeId = mediaVo.getMediaTypeId();
        createAt = mediaVo.getCreateAt();
        lat = mediaVo.getLat();
        lng = mediaVo.getLng();
        address = mediaVo.getAddress();
        cityName = mediaVo.getCityName();
        sortId = mediaVo.getSortId();
        status = mediaVo.getStatus();
        localVideoThumbPath = mediaVo.getLocalVideoThumbPath();
        videoThumbRemotPath = mediaVo.getVideoThumbRemotPath();
        videoLocalPath = mediaVo.getVideoLocalPath();
        progress = mediaVo.getProgress();
        width = mediaVo.getWidth();
        height = mediaVo.getHeight();
        rotation = mediaVo.getRotation();
        beginTime = mediaVo.getBeginTime();
        endTime = mediaVo.getEndTime();
    }

    public Long getMediaId() {
        return mediaId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Long getSize() {
        return size;
    }

    public Integer getMediaTypeId() {
        return mediaTypeId;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public Long getSortId() {
        return sortId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getLocalVideoThumbPath() {
        return localVideoThumbPath;
    }

    public String getVideoThumbRemotPath() {
        return videoThumbRemotPath;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public Integer getProgress() {
        return progress;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getRotation() {
        return rotation;
    }

    public Double getBeginTime() {
        return beginTime;
    }

    public Double getEndTime() {
        return endTime;
    }
}
