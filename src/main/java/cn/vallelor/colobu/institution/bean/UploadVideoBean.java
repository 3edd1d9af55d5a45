package cn.vallelor.colobu.institution.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table of uploaded videos, created by DAOHelper and not used otherwise.
 */
@DatabaseTable(tableName = "upload_video")
public class UploadVideoBean {
    @DatabaseField(generatedId = true)
    private Integer id;

    public UploadVideoBean() {
    }
}
