package com.veltelio.applicant.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the whole content of a scroll view (not only the visible part) as a PNG picture.
 */
public class ContentToPictureUtils {

	/**
	 * Draws every child of scrollView into one bitmap and writes it to the picture folder
	 * (Constants.PARENTPATH2) under a time-stamped name. True when the file was written.
	 */
	public static Boolean scrollviewContent2Png(Context context, ScrollView scrollView) {
		int height = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			height += scrollView.getChildAt(i).getHeight();
		}
		if (scrollView.getWidth() <= 0 || height <= 0) {
			return false;
		}
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		// The children are drawn one below the other: drawing the scroll view itself would clip
		// to its visible window.
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			View child = scrollView.getChildAt(i);
			child.draw(canvas);
			canvas.translate(0, child.getHeight());
		}
		try {
			FileHelper.makeRootDirectory(Constants.PARENTPATH2);
			File file = new File(Constants.PARENTPATH2, System.currentTimeMillis() + ".png");
			FileOutputStream out = new FileOutputStream(file);
			try {
				boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				return written;
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			bitmap.recycle();
		}
	}
}
