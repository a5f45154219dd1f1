/*
 * Measures and clears the app's internal cache directory, and the external cache directory when
 * external storage is mounted. Sizes are summed recursively over files and turned into a short KB,
 * MB or GB string. Clearing deletes everything inside the directories but keeps the directories
 * themselves.
 */
package com.quavivel.web.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用缓存的大小与清除
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	private static void deleteDir(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children are emptied first because a non-empty directory cannot be deleted. The
				// top directory is only emptied, never removed.
				deleteDir(child);
				child.delete();
			}
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		for (File child : file.listFiles()) {
			size += getFolderSize(child);
		}
		return size;
	}

	private static String getFormatSize(double size) {
		double kb = size / 1024;
		// Example: 500 bytes gives 0K, 1536 gives 1.50KB and 3145728 gives 3.00MB.
		if (kb < 1) {
			return "0K";
		}
		double mb = kb / 1024;
		if (mb < 1) {
			return String.format("%.2fKB", kb);
		}
		double gb = mb / 1024;
		if (gb < 1) {
			return String.format("%.2fMB", mb);
		}
		return String.format("%.2fGB", gb);
	}
}
