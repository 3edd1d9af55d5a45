package cn.vallelor.colobu.institution.constants;

import cn.vallelor.colobu.institution.vo.ClassAttendanceVo;

/**
 * Values shared between pages and the push receiver. The directories and the device id are set by
 * ColobuApplication at start; VIDEO_PATH, VIDEO_DOWNLOAD_PATH and IMAGE_PATH end with a separator.
 */
public class ConstantCode {
    /**
     * 推送设备id
     */
    public static String PUSH_DEVICE_ID;
    /**
     * 当前页面的类名
     */
    public static String CURRENT_PAGE_NAME = "";
    /**
     * 首页当前的tab
     */
    public static int currentFragmentPosition;

    public static boolean IS_RELOAD_FIRST_NOTICE;
    public static boolean IS_CHANGE_AVATAR;
    public static boolean IS_CHANGE_BACKGROUND;
    public static String CIRCLE_BACKGROUND_PATH;
    public static boolean IS_RELOAD_COMMENT;

    public static boolean isUploadVideoFeed;
    public static String videoFeedContent;

    /**
     * 当前考勤的班级
     */
    public static ClassAttendanceVo classAttendanceVo;

    public static String CACHE;
    public static String VIDEO_PATH;
    public static String VIDEO_DOWNLOAD_PATH;
    public static String IMAGE_PATH;
}
