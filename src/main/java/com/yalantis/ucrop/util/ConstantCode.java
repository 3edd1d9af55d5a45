/*
 * Global mutable static values, each starting at zero or empty.
 */
package com.yalantis.ucrop.util;

public class ConstantCode {

    public static Float valueStart = 0f;
    public static Float valueEnd = 0f;
    public static Integer offset = 0;
    public static String videoTime = "";
}
