/*
 * Carries every picker option as one Serializable object put into intents under "function_config".
 * Screens read it in BaseActivity.onCreate, and a missing extra falls back to these field
 * defaults: image type, multiple selection up to 9, camera shown and preview on. Every field must
 * stay serializable for the extra to work.
 */
package com.yalantis.ucrop.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picker settings, handed to each picker screen under "function_config".
 */
public class FunctionConfig implements Serializable {
    /**
     * Screens compare against TYPE_IMAGE only, so any other value is treated as video.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    /**
     * The picture grid shows its complete button only for MODE_MULTIPLE.
     */
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    private int type = TYPE_IMAGE;
    private int copyMode;
    private boolean compress;
    private int maxSelectNum = 9;
    private int selectMode = MODE_MULTIPLE;
    private boolean showCamera = true;
    private boolean enablePreview = true;
    private boolean enableCrop;
    private boolean previewVideo;
    private int recordVideoDefinition;
    private int recordVideoSecond;
    /**
     * When set, the complete label shows the selected count against maxSelectNum.
     */
    private boolean checkNumMode;
    /**
     * An ARGB colour with a fully opaque alpha, used for the complete button while it is enabled.
     */
    private int completeColor = 0xFF4CAF50;
    /**
     * Videos already uploaded from this device; the picker marks them.
     */
    private List<String> uploadVideoPath = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCopyMode(int copyMode) {
        this.copyMode = copyMode;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isEnablePreview() {
        return enablePreview;
    }

    public void setEnablePreview(boolean enablePreview) {
        this.enablePreview = enablePreview;
    }

    public void setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
    }

    public boolean isPreviewVideo() {
        return previewVideo;
    }

    public void setPreviewVideo(boolean previewVideo) {
        this.previewVideo = previewVideo;
    }

    public void setRecordVideoDefinition(int recordVideoDefinition) {
        this.recordVideoDefinition = recordVideoDefinition;
    }

    public void setRecordVideoSecond(int recordVideoSecond) {
        this.recordVideoSecond = recordVideoSecond;
    }

    public boolean isCheckNumMode() {
        return checkNumMode;
    }

    public void setCheckNumMode(boolean checkNumMode) {
        this.checkNumMode = checkNumMode;
    }

    public int getCompleteColor() {
        return completeColor;
    }

    public void setCompleteColor(int completeColor) {
        this.completeColor = completeColor;
    }

    public List<String> getUploadVideoPath() {
        // Never returns null, but if the list was set to null, the returned empty list is not
        // stored, so anything added to it is lost.
        return uploadVideoPath != null ? uploadVideoPath : new ArrayList<String>();
    }

    public void setUploadVideoPath(List<String> uploadVideoPath) {
        this.uploadVideoPath = uploadVideoPath;
    }
}
