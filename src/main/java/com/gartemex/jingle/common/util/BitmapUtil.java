/*
 * Decodes image files at reduced size, shrinks bitmaps for preview and cuts a round avatar; the
 * three methods are independent and can be chained, e.g. decodeFile, then scaleBitmap, then
 * processBitmap.
 */
package com.gartemex.jingle.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片解码、缩放与头像裁剪
 */
public class BitmapUtil {

	/** 解码后图片长边不超过的像素 */
	private static final int MAX_DECODE_SIZE = 1000;

	/** 预览图长边不超过的像素 */
	private static final int MAX_PREVIEW_SIZE = 480;

	/**
	 * 按2的倍数缩小采样解码，直到宽高都不超过1000像素，避免大图占满内存
	 */
	public static Bitmap decodeFile(String path) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
		// allocated; that pass uses up the stream, so a new stream is opened for the real decode.
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int sample = 1;
		// Doubles the sample until both sides fit, e.g. 4000 x 3000 needs sample 4 and decodes to
		// about 1000 x 750.
		while ((options.outWidth / sample) > MAX_DECODE_SIZE || (options.outHeight / sample) > MAX_DECODE_SIZE) {
			sample *= 2;
		}
		in = new BufferedInputStream(new FileInputStream(path));
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	/**
	 * 等比缩小到长边不超过480像素，小图原样返回
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int max = Math.max(width, height);
		if (max <= MAX_PREVIEW_SIZE) {
			return bitmap;
		}
		// The long side becomes exactly 480, e.g. 1920 x 1080 scales by 0.25 to 480 x 270.
		float scale = (float) MAX_PREVIEW_SIZE / max;
		return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
	}

	/**
	 * 裁剪成居中的圆形头像
	 */
	public static Bitmap processBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The circle is drawn first; SRC_IN then keeps the bitmap only where the circle has
		// pixels, leaving the corners transparent.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Takes the centred square, e.g. a 300 x 200 bitmap gives size 200 and left 50.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}
}
