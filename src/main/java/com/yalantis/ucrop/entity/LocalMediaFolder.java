/*
 * Groups media under one display name and path. The album list shows the name followed by
 * getImageNum in brackets and uses firstImagePath as the cover.
 */
package com.yalantis.ucrop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A directory of media, or the "all" folder that comes first in the loader's list.
 */
public class LocalMediaFolder implements Serializable {
    private String name;
    private String path;
    private String firstImagePath;
    /**
     * Starts empty and is returned directly by getImages, so callers fill it in place. The album
     * screen also hands this same list to the cache as the current media.
     */
    private List<LocalMedia> images = new ArrayList<>();

    public LocalMediaFolder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageNum() {
        return images.size();
    }

    public List<LocalMedia> getImages() {
        return images;
    }
}
