/*
 * Hands out empty, uniquely named cache files and reads files back into memory. A single eagerly
 * built instance remembers the app's internal cache path, which is used only when external storage
 * is not writable. createCacheFile first runs CacheCleaner.clearCache, then creates the new file
 * in the directory that getCacheDir2 returns.
 */
package com.umeng.socialize.cache;

import android.os.Environment;
import android.text.TextUtils;

import com.umeng.socialize.net.utils.AesHelper;
import com.umeng.socialize.utils.ContextUtil;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import obfuse.NPStringFog;

public class FileCache {
	private static FileCache instance = new FileCache();

	private String cacheDirPath = NPStringFog.decode(""); // default

	private FileCache() {
		try {
			// If resolving the canonical path fails, cacheDirPath keeps its default and the error
			// is only logged.
			this.cacheDirPath = ContextUtil.getContext().getCacheDir()
					.getCanonicalPath();
		} catch (IOException e) {
			Log.um(NPStringFog.decode("") + e.getMessage());
		}
	}

	public static FileCache getInstance() {
		if (instance != null) {
			return instance;
		}
		return new FileCache();
	}

	/**
	 * 读取一个文件byte []
	 */
	public byte[] readBytes(File file) {

		InputStream inputStream = null;
		ByteArrayOutputStream bos = null;
		try {

			inputStream = new FileInputStream(file);
			bos = new ByteArrayOutputStream();
			int len = 0;
			byte[] bb = new byte[4096];

			// Copies in 4096-byte chunks until read returns -1; any failure, such as a missing
			// file, is logged and yields null instead of an exception.
			while ((len = inputStream.read(bb)) != -1) {
				bos.write(bb, 0, len);
			}
			bb = bos.toByteArray();
			return bb;
		} catch (Exception e) {
			Log.um(NPStringFog.decode("") + e.getMessage());
			return null;
		} finally {
			try {
				if (inputStream != null) {

					inputStream.close();

				}
				if (bos != null) {
					bos.close();

				}
			} catch (IOException e) {
				Log.um(NPStringFog.decode("") + e.getMessage());
			}
		}
	}

	/**
	 * 返回一个文件为准
	 * 
	 * @throws IOException
	 */
	public File createCacheFile() throws IOException {
		CacheCleaner.clearCache();// 清楚缓存

		File file = new File(getCacheDir2(), generateFileName());
		// The name comes from the current millisecond, so two calls in the same millisecond get
		// the same name and the later call replaces the earlier file with an empty one.
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		return file;
	}

	public File getCacheDir2() throws IOException {

		// 获得目录的绝对路径
		String cacheDirPathTemp;

		if (DeviceConfig.isSdCardWrittenable()) {
			cacheDirPathTemp = Environment.getExternalStorageDirectory()
					.getCanonicalPath();
		} else {
			// With no writable SD card and no resolved internal path, no directory can be chosen,
			// so this throws.
			if (TextUtils.isEmpty(cacheDirPath)) {
				throw new IOException(
						NPStringFog.decode(""));
			}
			cacheDirPathTemp = cacheDirPath;
		}
		File cacheDir = new File(cacheDirPathTemp
				+ NPStringFog.decode(""));
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir;
	}

	public String generateFileName() {
		return AesHelper.md5(String.valueOf(System.currentTimeMillis()));
	}

}
