package cn.vallelor.colobu.institution.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A photo whose original-quality file still has to be uploaded to the OSS key photoPath. A userId
 * of 0 is replaced by the logged-in user when the row is added (DAOManager.addUploadPhoto).
 */
@DatabaseTable(tableName = "upload_photo")
public class UploadPhotoBean {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String photoPath;
    @DatabaseField
    private String localPath;
    @DatabaseField
    private long userId;
    @DatabaseField
    private boolean uploading;
    @DatabaseField
    private boolean completed;

    public UploadPhotoBean() {
    }

    public UploadPhotoBean(String photoPath, String localPath, long userId, boolean uploading, boolean completed) {
        this.photoPath = photoPath;
        this.localPath = localPath;
        this.userId = userId;
        this.uploading = uploading;
        this.completed = completed;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
