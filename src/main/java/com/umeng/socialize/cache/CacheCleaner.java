/*
 * Picks a cache directory on external storage or, failing that, the data directory, stores it in
 * the shared static CacheConfig.cacheDir, and deletes its files once they grow too large or free
 * space runs low. prepareCacheDir is the entry point; clearCache only delegates to it, and
 * trimDirectory relies on getAvailableSpaceMb and the modification-time comparator.
 */
package com.umeng.socialize.cache;

import android.os.Environment;
import android.os.StatFs;

import com.umeng.socialize.utils.Log;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import obfuse.NPStringFog;

public class CacheCleaner {

	/** The cache folder's size, in bytes, over which it is trimmed. */
	private static final int CACHE_SIZE_LIMIT = 10 * 1024 * 1024;

	/**
	 * 清楚缓存
	 */
	public static void prepareCacheDir() {
		String dirName = NPStringFog.decode("");
		if (Environment.getExternalStorageState()
				.equals(NPStringFog.decode(""))) {
			CacheConfig.cacheDir = Environment.getExternalStorageDirectory()
					.getPath()
					+ File.separator + dirName + File.separator;
		} else {
			CacheConfig.cacheDir = Environment.getDataDirectory().getPath()
					+ File.separator + dirName + File.separator;
		}
		File f = new File(CacheConfig.cacheDir);
		if (!f.exists())
			f.mkdir();
		try {
			// Any exception from trimming is logged and swallowed, so the directory path stays set
			// for callers.
			trimDirectory(CacheConfig.cacheDir);
		} catch (Exception e) {
			String error = NPStringFog
					.decode("") + e.toString();
			Log.e(NPStringFog.decode(""), error);
		}
		System.gc();
	}

	/**
	 * Trim directory.
	 */
	private static void trimDirectory(String dirPath) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		if (files == null || files.length == 0) {
			return;
		}

		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			dirSize = (int) (dirSize + files[i].length());
		}

		// Files are deleted when their summed size exceeds 10 MB or external storage has under 40
		// MB free.
		if (dirSize > CACHE_SIZE_LIMIT || 40 > getAvailableSpaceMb()) {
			// oldest first, then every file is removed
			Arrays.sort(files, new ModifiedTimeComparator());
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	public static void clearCache() {
		prepareCacheDir();
	}

	/**
	 * 由MB指定的可用空间的大小 .
	 */
	private static int getAvailableSpaceMb() {
		File externalStorageDir = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(externalStorageDir.getPath());
		// Free bytes are divided by 1048576 and truncated: 1000 free blocks of 4096 bytes give
		// 4096000 bytes, so 3 MB.
		return (int) ((double) stat.getAvailableBlocks() * stat.getBlockSize() / 1048576);
	}

	private static class ModifiedTimeComparator implements Comparator {

		public int compareByModified(File a, File b) {
			int result = 0;
			// Returns 1 when a is newer, which sorts by ascending modification time; equal times
			// compare as 0.
			if (a.lastModified() > b.lastModified()) {
				result = 1;
			} else if (a.lastModified() == b.lastModified()) {
				result = 0;
			} else {
				result = -1;
			}
			return result;
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareByModified((File) o1, (File) o2);
		}
	}
}
