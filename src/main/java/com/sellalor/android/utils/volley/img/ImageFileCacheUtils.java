/*
 * Disk cache for bitmaps keyed by URL. getCacheFile hashes the URL to a fixed file name under
 * external storage, getImage decodes that file, and saveBitmap or copyPicFileTo write it. The
 * singleton stores context.getApplicationContext(), so the first caller's Activity is not kept
 * alive by it. Every operation returns quietly (null or nothing) when storage is not mounted, the
 * URL is null or I/O fails, and only logs the failure.
 */
package com.sellalor.android.utils.volley.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.sellalor.android.common.ALog;
import com.sellalor.solarterm24.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 图片文件缓存：外部存储 <pkg>/cache/imgs/ 下，文件名为url的MD5。
 * 该目录由CommonSetActivity的“清空缓存”删除。
 */
public class ImageFileCacheUtils {

	private static ImageFileCacheUtils instance;

	private final Context mContext;

	private ImageFileCacheUtils(Context context) {
		mContext = context;
	}

	// 与CommonSetActivity.deleteCache清除的目录一致
	private String getCacheDirPath() {
		return Environment.getExternalStorageDirectory() + "/" + MyApplication.getPkgName(mContext) + "/cache/imgs/";
	}

	public static synchronized ImageFileCacheUtils getInstance(Context context) {
		if (instance == null) {
			instance = new ImageFileCacheUtils(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 读取url对应的缓存图片，不存在或存储不可用时返回null
	 */
	public Bitmap getImage(String url) {
		try {
			File file = getCacheFile(url);
			if (file == null || !file.exists()) {
				return null;
			}
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (Exception e) {
			ALog.e("读取缓存图片失败：" + e);
			return null;
		}
	}

	public void saveBitmap(Bitmap bitmap, String url) {
		if (bitmap == null) {
			return;
		}
		OutputStream out = null;
		try {
			File file = getCacheFile(url);
			// ensureDir is checked only before writing, so the directory is created on the first
			// save and getImage never creates it.
			if (file == null || !ensureDir()) {
				return;
			}
			out = new FileOutputStream(file);
			// Bitmaps with alpha are saved as lossless PNG to keep transparency, and opaque ones
			// as JPEG at quality 90. BitmapFactory in getImage detects either format.
			if (bitmap.hasAlpha()) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		} catch (Exception e) {
			ALog.e("保存缓存图片失败：" + e);
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * 把本地图片文件复制为url对应的缓存，本地路径为空或文件不存在时不做任何事
	 */
	public void copyPicFileTo(String localFilePath, String url) {
		if (localFilePath == null || localFilePath.equals("")) {
			return;
		}
		File src = new File(localFilePath);
		if (!src.exists()) {
			return;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			File file = getCacheFile(url);
			if (file == null || !ensureDir()) {
				return;
			}
			in = new FileInputStream(src);
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (Exception e) {
			ALog.e("复制缓存图片失败：" + e);
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private File getCacheFile(String url) throws Exception {
		if (url == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
		// %032x pads the MD5 to 32 hex digits, so a digest with a leading zero byte still gets a
		// full-length name. The same URL always maps to the same file, so a new save overwrites
		// the old one.
		return new File(getCacheDirPath(), String.format("%032x", new BigInteger(1, md5)));
	}

	private boolean ensureDir() {
		File dir = new File(getCacheDirPath());
		// isDirectory is checked first so an existing directory counts as success; mkdirs also
		// creates the missing package and cache parents.
		return dir.isDirectory() || dir.mkdirs();
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				// 忽略
			}
		}
	}
}
