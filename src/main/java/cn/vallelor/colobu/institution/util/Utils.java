package cn.vallelor.colobu.institution.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import cn.vallelor.colobu.institution.app.ColobuApplication;
import cn.vallelor.colobu.institution.vo.CourseClassVo;
import cn.vallelor.colobu.institution.vo.CourseTableClassVo;
import cn.vallelor.colobu.institution.vo.FeedVo;
import cn.vallelor.colobu.institution.vo.InstitutionVo;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Utils {

    private static final Gson GSON = new Gson();

    /**
     * Whether the device has a connected network, seen through the application Context.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) ColobuApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True for a non-empty string of the digits 0-9 only.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /**
     * True unless this app's process is the foreground one.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The object's fields as JSON, for toString and logs.
     */
    public static String logObject(Object object) {
        try {
            return object.getClass().getSimpleName() + GSON.toJson(object);
        } catch (Exception e) {
            return object.getClass().getName() + "@" + Integer.toHexString(object.hashCode());
        }
    }

    /**
     * Folder for saved images, the one ConstantCode.IMAGE_PATH names (created if missing).
     */
    public static String getImagePath(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, "image");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Image cache folder (created if missing): cropped avatars and compressed uploads. Settings
     * shows its size and clears it.
     */
    public static String getImageCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir = new File(dir, "image");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Size of a file, or of everything under a folder, in the unit given: 1 bytes, 2 KB, 3 MB,
     * 4 GB. A missing path gives 0.
     */
    public static double getFileOrFilesSize(String path, int unit) {
        long size = sizeOf(new File(path));
        switch (unit) {
            case 2:
                return size / 1024.0;
            case 3:
                return size / (1024.0 * 1024);
            case 4:
                return size / (1024.0 * 1024 * 1024);
            default:
                return size;
        }
    }

    /**
     * Writes bitmap as a JPEG named name into dir, creating dir when needed. Failures are only
     * printed.
     */
    public static void createFile(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return;
        }
        File folder = new File(dir);
        folder.mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(folder, name));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Timetable classes by weekday, then by start time ("HH:mm"). The list is sorted in place and
     * returned.
     */
    public static ArrayList<CourseTableClassVo> sortClassList(ArrayList<CourseTableClassVo> list) {
        Collections.sort(list, new Comparator<CourseTableClassVo>() {
            @Override
            public int compare(CourseTableClassVo o1, CourseTableClassVo o2) {
                int result = compareInt(o1.getWeekDay(), o2.getWeekDay());
                return result != 0 ? result : compareText(o1.getBeginTime(), o2.getBeginTime());
            }
        });
        return list;
    }

    /**
     * Class times by weekday (Monday 2 .. Sunday 8), then by start time, so the times of one day
     * are adjacent. Sorted in place and returned.
     */
    public static ArrayList<CourseClassVo> sortClassTimeList(ArrayList<CourseClassVo> list) {
        Collections.sort(list, new Comparator<CourseClassVo>() {
            @Override
            public int compare(CourseClassVo o1, CourseClassVo o2) {
                int result = compareInt(o1.getWeekDay(), o2.getWeekDay());
                return result != 0 ? result : compareText(o1.getBeginTime(), o2.getBeginTime());
            }
        });
        return list;
    }

    /**
     * Newest feed first. Sorted in place and returned.
     */
    public static ArrayList<FeedVo> sortFeedList(ArrayList<FeedVo> list) {
        Collections.sort(list, new Comparator<FeedVo>() {
            @Override
            public int compare(FeedVo o1, FeedVo o2) {
                return compareLong(o2.getCreateAt(), o1.getCreateAt());
            }
        });
        return list;
    }

    /**
     * Ongoing circles (tagState 0) before finished ones, keeping the server order within each.
     * Sorted in place and returned.
     */
    public static ArrayList<InstitutionVo> sortCircleList(ArrayList<InstitutionVo> list) {
        Collections.sort(list, new Comparator<InstitutionVo>() {
            @Override
            public int compare(InstitutionVo o1, InstitutionVo o2) {
                return compareInt(o1.getTagState(), o2.getTagState());
            }
        });
        return list;
    }

    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += sizeOf(f);
        }
        return size;
    }

    private static int compareInt(int a, int b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    private static int compareLong(long a, long b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    private static int compareText(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return a.compareTo(b);
    }
}
