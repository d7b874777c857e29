package com.veltelio.applicant.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Image loading listener that fades an image in the first time its URL is shown in this process;
 * later displays of the same URL appear at once.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	private static final int FADE_MILLIS = 500;
	private static final Set<String> shownUris = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && view instanceof ImageView && shownUris.add(imageUri)) {
			FadeInBitmapDisplayer.animate((ImageView) view, FADE_MILLIS);
		}
	}
}
