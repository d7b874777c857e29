package com.veltelio.applicant.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * File helpers for the app's folders on external storage.
 */
public class FileHelper {

	/** Deletes a downloaded installer file. */
	public static void deleteAPK(String path) {
		deleteFile(path);
	}

	/** Deletes the file at path if it exists. */
	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/** Total size in bytes of the files under dir (0 when it does not exist). */
	public static long getDirSize(File dir) {
		if (!dir.exists()) {
			return 0;
		}
		if (dir.isFile()) {
			return dir.length();
		}
		long size = 0;
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getDirSize(child);
			}
		}
		return size;
	}

	/** The file name in folder dir; the folder is created when missing. */
	public static File getFilePath(String dir, String name) {
		makeRootDirectory(dir);
		return new File(dir, name);
	}

	/**
	 * The file-system path behind uri: a file:// uri gives its path, a content:// uri the
	 * MediaStore DATA column. Empty when no path can be found.
	 */
	public static String getRealPath(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = "";
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0 && cursor.moveToFirst() && cursor.getString(index) != null) {
					path = cursor.getString(index);
				}
				cursor.close();
			}
		}
		return path;
	}

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/** Creates the folder path (and its parents) when missing. */
	public static void makeRootDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
