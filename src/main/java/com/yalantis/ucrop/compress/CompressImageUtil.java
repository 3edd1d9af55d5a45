package com.yalantis.ucrop.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class CompressImageUtil {
    private static final int MAX_SIDE = 240;

    /**
     * Returns a new, smaller copy of the bitmap (JPEG, longest side near 240 px); the input is left
     * for the caller to recycle.
     */
    public static Bitmap comp(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        int side = Math.max(image.getWidth(), image.getHeight());
        int sampleSize = 1;
        while (side / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, options);
    }
}
