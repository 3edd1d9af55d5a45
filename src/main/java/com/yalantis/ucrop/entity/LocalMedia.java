/*
 * Holds the data of one media item as it moves between picker screens and on to the result
 * callback. It is Serializable because lists of it are put into intent extras. The picture grid
 * builds items with the no-argument form and setters, while the four-argument form fills the time
 * and date fields.
 */
package com.yalantis.ucrop.entity;

import java.io.Serializable;

/**
 * One picture or video on the device. Times are in seconds, duration in milliseconds; videoDate is
 * the day it was added, as "yyyy年M月d日".
 */
public class LocalMedia implements Serializable {
    private String path;
    /**
     * The picture grid sets this to the same value as path just before it hands results back.
     */
    private String compressPath;
    private long duration;
    private long lastUpdateAt;
    private double timeBegin;
    private double timeEnd;
    /**
     * Has no setter, so only the four-argument constructor fills it.
     */
    private String videoDate;
    /**
     * A Boolean object that stays null until setUpload is called, so null means "not yet marked"
     * rather than false.
     */
    private Boolean upload;

    public LocalMedia() {
    }

    public LocalMedia(String path, long lastUpdateAt, long duration, String videoDate) {
        this.path = path;
        this.lastUpdateAt = lastUpdateAt;
        this.duration = duration;
        this.videoDate = videoDate;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public double getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(double timeBegin) {
        this.timeBegin = timeBegin;
    }

    public double getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(double timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getVideoDate() {
        return videoDate;
    }

    public Boolean getUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
