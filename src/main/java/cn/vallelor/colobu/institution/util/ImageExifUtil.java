package cn.vallelor.colobu.institution.util;

import android.media.ExifInterface;

import cn.vallelor.colobu.institution.vo.FeedMediaVo;

import java.io.IOException;

/**
 * Reads the GPS position a photo was taken at from its EXIF data.
 */
public class ImageExifUtil {

    /**
     * Sets lat and lng of media from the EXIF of its local file. A photo without a position, or an
     * unreadable file, leaves them as they are.
     */
    public static void getExif(FeedMediaVo media) {
        if (StringUtil.isEmpty(media.getLocalPath())) {
            return;
        }
        try {
            ExifInterface exif = new ExifInterface(media.getLocalPath());
            float[] latLng = new float[2];
            if (exif.getLatLong(latLng)) {
                media.setLat(String.valueOf(latLng[0]));
                media.setLng(String.valueOf(latLng[1]));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
