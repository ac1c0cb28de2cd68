/*
 * Bitmap helpers for decoding a resource, rounding corners by compositing the source into a
 * rounded mask, encoding to JPEG and measuring pixel memory.
 */
package com.galrania.framework.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

	public static Bitmap decodeResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * A copy of bitmap with corners rounded by radius px (half the width gives a circle).
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int radius) {
		// ARGB_8888 gives the output an alpha channel, so the cut corners stay transparent
		// whatever the source's config.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was already drawn, so the
		// mask must be painted first. A radius of 0 gives a plain square copy.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * JPEG (quality 100) bytes of bitmap.
	 */
	public static byte[] toBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Size of bitmap's pixels in bytes.
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		// Row bytes include any row padding; for example, a 400-byte row (100 px of ARGB_8888)
		// times 50 rows gives 20000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
