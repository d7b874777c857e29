/*
 * Builds Universal Image Loader settings on request and holds no state. getConfigs gives a loader
 * configuration that caches to a named directory, and getDisplayImageOptions gives per-image
 * display options; callers pass these to the loader themselves.
 */
package com.veltelio.applicant.widget;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderUtils {
	/**
	 * ImageLoader Configuration
	 * 
	 * @param cxt
	 * @param cache
	 *            缓存目录
	 */
	public ImageLoaderConfiguration getConfigs(Context cxt, String cache) {

		// 手动设置要缓存的Cache
		File cacheDir = StorageUtils.getOwnCacheDirectory(cxt, cache);

		// Unlike GlobalApplication.setImageLoader, this config runs the newest queued task first
		// (LIFO) and keeps a disc cache with no size limit in cacheDir.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				cxt)
				/* 线程的优先级 */
				.threadPriority(Thread.NORM_PRIORITY - 2)
				/* 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片 */
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir)).build();

		return config;

	}

	/**
	 * 得到ImageLoader的Options
	 * 
	 * @param loadImg
	 *            加载图片时显示的图片
	 * @param emptyImg
	 *            当加载的图片Uri为空时显示的图片
	 * @param failImg
	 *            当加载的图片失败时显示的图片
	 * @param round
	 *            设置图像的边角的弧度
	 * @return DisplayImageOptions
	 */

	public DisplayImageOptions getDisplayImageOptions(int loadImg, int emptyImg, int failImg,
			int round) {
		// The round value is the corner radius handed to RoundedBitmapDisplayer, so 0 gives square
		// corners. The three image arguments are drawable resource ids.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				/* 加载图片时显示的图片 */
				.showStubImage(loadImg)
				/* 加载的图片Uri为空时显示的图片 */
				.showImageForEmptyUri(emptyImg)
				/* 加载的图片失败时显示的图片 */
				.showImageOnFail(failImg)
				/* 以什么样的图片缩放类型生成 Bitmap */
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				/* 设置图像的边角的弧度 */
				.displayer(new RoundedBitmapDisplayer(round))
				.build();
		return options;

	}

}
