package com.veltelio.applicant.widget.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Loads a photo small enough to crop and upload.
 */
public class ImageUtil {
	/** Longest side, in pixels, of a decoded image (about). */
	private static final int MAX_SIDE = 800;
	/** Largest JPEG size, in bytes, that compressImage aims at. */
	private static final int MAX_BYTES = 100 * 1024;

	/**
	 * Decodes the image at path scaled down by a power of two to at most about MAX_SIDE pixels,
	 * then lowers the JPEG quality until it fits in MAX_BYTES. Null when path is not an image.
	 */
	public static Bitmap compressImage(String path) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > MAX_BYTES && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bitmap.recycle();
		return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
	}
}
