/*
 * Glide transformation that first centre-crops the source to outWidth×outHeight with
 * TransformationUtils.centerCrop, then paints that crop with rounded corners into a second bitmap.
 * Intermediate bitmaps go back to the pool or are recycled, while the source bitmap is left alone.
 */
package cn.vallelor.colobu.institution.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Centre-crops the image to the target size and rounds its corners (4 dp). The crop is done here
 * because a transform replaces a centerCrop() set earlier on the same request.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private float mRadius;

    public GlideRoundTransform(Context context) {
        super(context);
        // Radius in pixels is 4 dp times the screen density, e.g. 8 px at density 2.
        mRadius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Offered to centerCrop as its target; centerCrop may return a different bitmap and leave
        // this one unused.
        Bitmap reuse = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Bitmap cropped = TransformationUtils.centerCrop(reuse, toTransform, outWidth, outHeight);
        // A pooled bitmap that centerCrop did not use is handed back, or recycled when the pool
        // refuses it.
        if (reuse != null && reuse != cropped && !pool.put(reuse)) {
            reuse.recycle();
        }
        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        RectF rect = new RectF(0f, 0f, cropped.getWidth(), cropped.getHeight());
        new Canvas(result).drawRoundRect(rect, mRadius, mRadius, paint);
        // The crop is only a temporary shader source, so it is released here unless it is the
        // bitmap that was passed in.
        if (cropped != toTransform && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
