package cn.vallelor.colobu.institution.util;

import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern PHONE_PATTERN = Pattern.compile("^\\d{11}$");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * For anything that is not a String: null, or a CharSequence of length 0, counts as empty.
     */
    public static Boolean isEmpty(Object obj) {
        return obj == null || (obj instanceof CharSequence && ((CharSequence) obj).length() == 0);
    }

    /**
     * 11位数字,不允许出现特殊字符
     */
    public static boolean isPhoneNumberValid(String phoneNum) {
        return phoneNum != null && PHONE_PATTERN.matcher(phoneNum).matches();
    }

    /**
     * Keeps the first length characters and marks a cut with "...". For example ("abcdef", 3) gives
     * "abc...".
     */
    public static String subStringByLength(String str, int length) {
        if (str == null || str.length() <= length) {
            return str;
        }
        return str.substring(0, length) + "...";
    }

    /**
     * The output path of the next ffmpeg step, next to the input: "/c/1test.mp4" gives
     * "/c/1test_1.mp4", and that gives "/c/1test_1_1.mp4".
     */
    public static String getVideoTempPath(String path) {
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash) {
            return path + "_1";
        }
        return path.substring(0, dot) + "_1" + path.substring(dot);
    }
}
