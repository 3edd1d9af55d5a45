package cn.vallelor.colobu.institution.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers in the device time zone. Formatters are made per call, since SimpleDateFormat is not
 * thread-safe.
 */
public class DateUtil {

    private static final String[] WEEKDAYS = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * Midnight of the day that lies days after the day of timestamp. With days 0 it gives the
     * start of the same day, so two results compare equal with == exactly when they fall on the
     * same calendar day.
     */
    public static long addDay(long timestamp, int days) {
        Calendar calendar = startOfDay(timestamp);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    /**
     * Monday 00:00 of the week (Monday to Sunday) holding timestamp.
     */
    public static long getFirstDay(long timestamp) {
        Calendar calendar = startOfDay(timestamp);
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        return calendar.getTimeInMillis();
    }

    /**
     * The last millisecond of the Sunday that ends the week holding timestamp.
     */
    public static long getLastDay(long timestamp) {
        return addDay(getFirstDay(timestamp), 7) - 1;
    }

    public static String dateFormat(long timestamp) {
        return format(timestamp, "yyyy.MM.dd");
    }

    public static String dateToString(long timestamp) {
        return format(timestamp, "MM.dd");
    }

    public static String getCurrentDay(long timestamp) {
        return format(timestamp, "yyyy'年'MM'月'dd'日'");
    }

    public static String getCurrentDay(long timestamp, SimpleDateFormat format) {
        return format.format(new Date(timestamp));
    }

    public static String getDateToMonth(long timestamp) {
        return format(timestamp, "MM月dd日");
    }

    public static String getDateToYear(long timestamp) {
        return format(timestamp, "yyyy年");
    }

    public static String getDateToString(long timestamp) {
        return format(timestamp, "yyyy-MM-dd HH:mm");
    }

    public static String getDateToString(long timestamp, SimpleDateFormat format) {
        return format.format(new Date(timestamp));
    }

    public static String getDateToStringDate(long timestamp) {
        return format(timestamp, "yyyy-MM-dd");
    }

    /**
     * Row 1 is Monday and row 7 is Sunday; other rows give "".
     */
    public static String getWeekday(int row) {
        return row >= 1 && row <= 7 ? WEEKDAYS[row] : "";
    }

    /**
     * Whole years since birthMillis, for example "5岁".
     */
    public static String getAge(long birthMillis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthMillis);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0) + "岁";
    }

    /**
     * Distance between two times in whole minutes, regardless of order.
     */
    public static long getDistanceTime(long time1, long time2) {
        return Math.abs(time1 - time2) / (60 * 1000);
    }

    private static String format(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
    }

    private static Calendar startOfDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
