/*
 * Keeps Volley's decoded images in a memory LRU cache measured in bytes, and falls back to
 * ImageFileCacheUtils when memory has no entry. getBitmap and putBitmap both pass the URL through
 * ParseUrl first, so a bitmap stored under one URL is found again under the same normalized key. A
 * URL with a query string counts as a refresh: getBitmap then returns null without checking either
 * cache, but putBitmap still stores the result under the stripped key.
 */
package com.sellalor.android.utils.volley.img;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * RequestQueue的图片LruCache实现。
 * 以去掉参数后的url作为key，内存缓存未命中时再读取文件缓存
 */
public class BitmapCache implements ImageLoader.ImageCache {

	private Context mContext;
	private LruCache<String, Bitmap> lruImageCache;

	public BitmapCache(Context context) {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// The budget is one eighth of the heap limit, counted in bytes because sizeOf returns
		// getByteCount; a 256 MB heap gives a 32 MB cache.
		int cacheSize = maxMemory / 8;
		lruImageCache = new LruCache<String, Bitmap>(cacheSize) {
			// 测量Bitmap的大小
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
		mContext = context;
	}

	/**
	 * 可能是带刷新参数的url，带参数时不读取缓存
	 */
	@Override
	public Bitmap getBitmap(String urlString) {
		ParseUrl parseUrl = new ParseUrl(urlString);
		urlString = parseUrl.urlString;
		Bitmap b = null;
		// Returning null here makes ImageLoader fetch the image again, and the new bitmap comes
		// back through putBitmap.
		if (!parseUrl.IfReresh)
		{
			b= lruImageCache.get(urlString);
			if (b == null)
			{
				b = ImageFileCacheUtils.getInstance(mContext).getImage(urlString);
			}
		}
		return b;
	}

	/**
	 * url可能带有刷新参数
	 */
	@Override
	public void putBitmap(String urlString, Bitmap bitmap) {
		urlString = new ParseUrl(urlString).urlString;
		if (bitmap != null && urlString != null)
		{
			lruImageCache.put(urlString, bitmap);
			// The bitmap goes to memory first and then to the file cache, both under the same key.
			ImageFileCacheUtils.getInstance(mContext).saveBitmap(bitmap,urlString);
		}
	}

	private static class ParseUrl {
		public String urlString;
		public boolean IfReresh = false;

		public ParseUrl(String urlString) {
			this.urlString = urlString;
			if (urlString != null)
			{
				// 从http开始截取
				this.urlString = urlString.substring(urlString.indexOf("http"));
				if (this.urlString.contains("?"))
				{
					IfReresh = true;
					this.urlString = this.urlString.substring(0,
							this.urlString.indexOf("?"));
				}
			}
		}
	}

}
