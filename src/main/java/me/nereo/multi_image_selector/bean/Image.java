/*
 * Holds a picture's path and time in public fields set by the constructor; it is serializable.
 */
package me.nereo.multi_image_selector.bean;

import java.io.Serializable;

/**
 * One picture on the device.
 */
public class Image implements Serializable {
    public String path;
    public long time;

    public Image(String path, long time) {
        this.path = path;
        this.time = time;
    }
}
