/*
 * Describes one feed media item: its local and remote paths, type, location, sort order, upload
 * status and progress, dimensions and timing. It can travel by Java serialization or as an Android
 * Parcel. Serialization keeps every field as it is, nulls included. The Parcel form writes 22
 * values in a fixed order and swaps most nulls for defaults, so a round trip through writeToParcel
 * and the Parcel constructor can turn nulls into 0, empty strings or other values.
 */
package cn.vallelor.colobu.institution.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FeedMediaVo implements Serializable, Parcelable {
    /**
     * Fixed version id, so serialized instances stay readable as long as field changes remain
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Written to a Parcel as 0 when null, so an item without an id comes back from a Parcel with
     * id 0 rather than null.
     */
    private Long mediaId;

    //文件相对路径
    private String localPath;

    //服务器存储的url,空字符串或Null时，表示需要从本地上传，否则认为是线上的文件
    private String imagePath;

    //文件大小
    private Long size;

    //文件类型
    private Integer mediaTypeId;//1图片 2音频 3视频 4 时间文件

    //拍摄时间
    private Long createAt;

    //图片经纬度
    private String lat;
    private String lng;

    //图片的地点
    private String address;

    //普通图片就是没有城市名称的位置
    private String cityName;

    //图片排序字段
    private Long sortId;

    //上传状态,初始是未上传，上传失败可以重新上传
    //0未上传，1上传中，2上传成功，-1暂停 -2上传失败
    private Integer status;

    //压缩后存储位置 视频或者时间文件
    private String localVideoThumbPath;
    //服务端视频缩略图
    private String videoThumbRemotPath;

    //视频或者时间文件文件
    private String videoLocalPath;

    //音频、视频上传进度
    private Integer progress;

    private Integer width;

    private Integer height;

    private Integer rotation;

    private Double beginTime;

    private Double endTime;

    private Long duration;

    public Long getMediaId() {
        return mediaId;
    }

    public void setMediaId(Long mediaId) {
        this.mediaId = mediaId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Integer getMediaTypeId() {
        return mediaTypeId;
    }

    public void setMediaTypeId(Integer mediaTypeId) {
        this.mediaTypeId = mediaTypeId;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Long getSortId() {
        return sortId;
    }

    public void setSortId(Long sortId) {
        this.sortId = sortId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getLocalVideoThumbPath() {
        return localVideoThumbPath;
    }

    public void setLocalVideoThumbPath(String localVideoThumbPath) {
        this.localVideoThumbPath = localVideoThumbPath;
    }

    public String getVideoThumbRemotPath() {
        return videoThumbRemotPath;
    }

    public void setVideoThumbRemotPath(String videoThumbRemotPath) {
        this.videoThumbRemotPath = videoThumbRemotPath;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getRotation() {
        return rotation;
    }

    public void setRotation(Integer rotation) {
        this.rotation = rotation;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors, only primitives and strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Declared explicitly because the protected Parcel constructor would otherwise remove the
     * implicit no-argument constructor; it leaves every field null.
     */
    public FeedMediaVo() {
    }

    public Double getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Double beginTime) {
        this.beginTime = beginTime;
    }

    public Double getEndTime() {
        return endTime;
    }

    public void setEndTime(Double endTime) {
        this.endTime = endTime;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    /**
     * Writes the fields in the exact order the Parcel constructor reads them. Adding, removing or
     * reordering a write without the matching read shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mediaId == null ? 0 : mediaId);
        dest.writeString(localPath);
        dest.writeString(imagePath);
        dest.writeLong(size == null ? 0 : size);
        dest.writeInt(mediaTypeId);
        // An unset capture time is replaced by the current clock at write time, so writing the
        // same unset item twice can produce two different times.
        dest.writeLong(createAt == null ? System.currentTimeMillis() : createAt);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(address);
        dest.writeString(cityName);
        dest.writeLong(sortId);
        // Status, progress, width and height fall back to 0; for status, 0 is the not-uploaded
        // state in the field's code list.
        dest.writeInt(status == null ? 0 : status);
        // Null video paths are written as empty strings, so after a round trip they read as ""
        // instead of null; the other strings keep their null.
        dest.writeString(localVideoThumbPath == null ? "" : localVideoThumbPath);
        dest.writeString(videoThumbRemotPath == null ? "" : videoThumbRemotPath);
        dest.writeString(videoLocalPath == null ? "" : videoLocalPath);
        dest.writeInt(progress == null ? 0 : progress);
        dest.writeInt(width == null ? 0 : width);
        dest.writeInt(height == null ? 0 : height);
        // Unlike the other numbers, an unset rotation becomes 90, not 0, so an item with a null
        // rotation is read back with rotation 90.
        dest.writeInt(rotation == null ? 90 : rotation);

        // Begin time, end time and duration default to 0 when null.
        dest.writeDouble(beginTime == null ? 0 : beginTime);
        dest.writeDouble(endTime == null ? 0 : endTime);
        dest.writeLong(duration == null ? 0 : duration);
    }

    /**
     * Reads back in write order. Every numeric field comes back non-null because the reads return
     * primitives that are then boxed; for example, a size written as 0 becomes Long 0.
     */
    protected FeedMediaVo(Parcel in) {
        mediaId = in.readLong();
        localPath = in.readString();
        imagePath = in.readString();
        size = in.readLong();
        mediaTypeId = in.readInt();
        createAt = in.readLong();
        lat = in.readString();
        lng = in.readString();
        address = in.readString();
        cityName = in.readString();
        sortId = in.readLong();
        status = in.readInt();
        localVideoThumbPath = in.readString();
        videoThumbRemotPath = in.readString();
        videoLocalPath = in.readString();
        progress = in.readInt();
        width = in.readInt();
        height = in.readInt();
        rotation = in.readInt();
        beginTime = in.readDouble();
        endTime = in.readDouble();
        duration = in.readLong();
    }

    /**
     * Parcelable requires this public static field named CREATOR; the platform uses it to rebuild
     * instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<FeedMediaVo> CREATOR = new Parcelable.Creator<FeedMediaVo>() {
        @Override
        public FeedMediaVo createFromParcel(Parcel source) {
            return new FeedMediaVo(source);
        }

        // Returns an array of the given length filled with nulls.
        @Override
        public FeedMediaVo[] newArray(int size) {
            return new FeedMediaVo[size];
        }
    };
}
