/*
 * Pairs a date label with the list of media for that day. Both fields start null and are filled
 * only through the setters.
 */
package com.yalantis.ucrop.entity;

import java.util.List;

/**
 * The videos added on one day.
 */
public class VideoDateVo {
    private String date;
    private List<LocalMedia> localMediaList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<LocalMedia> getLocalMediaList() {
        return localMediaList;
    }

    public void setLocalMediaList(List<LocalMedia> localMediaList) {
        this.localMediaList = localMediaList;
    }
}
