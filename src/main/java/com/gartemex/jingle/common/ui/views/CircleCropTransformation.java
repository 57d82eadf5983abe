/*
 * Glide bitmap transformation that cuts the centered square out of the source and paints it as an
 * anti-aliased circle on a square ARGB_8888 bitmap. It reuses a bitmap from Glide's pool when one
 * is available; transform delegates to circleCrop, and getId supplies the cache identity.
 */
package com.gartemex.jingle.common.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * {@link com.bumptech.glide.load.resource.bitmap.BitmapTransformation} 圆形图片
 */
public class CircleCropTransformation extends BitmapTransformation {

    public CircleCropTransformation(Context context) {
        super(context);
    }

    /**
     * The requested outWidth and outHeight are ignored; the output side is always the source's
     * shorter edge.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                       int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        int size = Math.min(source.getWidth(), source.getHeight());

        // The offsets center the square: a 300x200 source gives size 200, x = 50, y = 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);

        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        // Draws a circle of radius size/2 centered in the square; the clamped shader maps source
        // pixels one to one, so only the corners stay undrawn.
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        // Every instance returns the same id, so Glide's cache keys treat all instances as one
        // transformation.
        return getClass().getName();
    }
}
