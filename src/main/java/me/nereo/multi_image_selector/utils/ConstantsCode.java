/*
 * Holds a static image list that ImagePreviewActivity reads in place of intent extras.
 */
package me.nereo.multi_image_selector.utils;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

public class ConstantsCode {
    public static ArrayList<Image> imageList;
}
