/*
 * An ORMLite row recording a picked source video by its local path, the time passed in at
 * creation, and an uploaded flag.
 */
package cn.vallelor.colobu.institution.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A source video picked for a video feed, and whether it has been uploaded.
 */
@DatabaseTable(tableName = "upload_video_path")
public class UploadVideoPathBean {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String videoLocalPath;
    @DatabaseField
    private long createTime;
    @DatabaseField
    private boolean uploaded;

    public UploadVideoPathBean() {
    }

    /**
     * id stays null until the row is inserted; uploaded has no setter, so it keeps its constructor
     * value on this object.
     */
    public UploadVideoPathBean(String videoLocalPath, long createTime, boolean uploaded) {
        this.videoLocalPath = videoLocalPath;
        this.createTime = createTime;
        this.uploaded = uploaded;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }
}
