package cn.vallelor.colobu.institution.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of a cache folder (SettingActivity).
 */
public class DataCleanManager {

    /**
     * Total bytes of the files under file, or of file itself when it is not a folder.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * "0k" under one kilobyte (the text SettingActivity treats as empty), else k, M or G with two
     * decimals, for example "12.50k" or "3.20M".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0k";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return twoDecimals(kiloByte) + "k";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return twoDecimals(megaByte) + "M";
        }
        return twoDecimals(gigaByte) + "G";
    }

    /**
     * Deletes dir with everything under it. Returns whether it is gone.
     */
    public static boolean deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        return dir.delete() || !dir.exists();
    }

    private static String twoDecimals(double value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
