/*
 * Loads images over HTTP on the shared multi-thread pool and delivers each result on the main
 * thread through ImageCallback. Decoded images are kept in one static map of soft references,
 * shared by all loaders, keyed by URL and guarded by synchronizing on the map. A cache hit returns
 * the image at once and also posts the callback, so callers may receive the same image twice.
 */
package com.syvovio.acsmart.air.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步加载网络图片, 已加载的图片缓存在内存中.
 */
public class AsyncImageLoader {

	private static final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader() {
	}

	/**
	 * 返回缓存中的图片(没有则返回null), 加载完成后在UI线程回调; 已缓存的图片也会回调.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		// A soft reference cleared by the garbage collector reads as a miss here, which triggers a
		// fresh download.
		Drawable cached = getCache(imageUrl);
		if (cached != null) {
			final Drawable drawable = cached;
			handler.post(new Runnable() {
				@Override
				public void run() {
					imageCallback.imageLoaded(drawable, imageUrl);
				}
			});
			return cached;
		}
		// Concurrent misses for one URL each start their own download, and the last one stored
		// wins.
		AppThreadPool.getTheadPool(true).submit(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				// Failures are not cached, so the next request for that URL tries again; the
				// callback still runs, with null.
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCallback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		});
		return null;
	}

	private Drawable getCache(String imageUrl) {
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(imageUrl);
			return ref == null ? null : ref.get();
		}
	}

	private static Drawable loadImageFromUrl(String imageUrl) {
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setDoInput(true);
			// Any status other than 200, including a redirect, yields null without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				UtilLog.e("AsyncImageLoader", "load " + imageUrl + " code=" + conn.getResponseCode());
				return null;
			}
			is = conn.getInputStream();
			return Drawable.createFromStream(is, "src");
		} catch (Exception e) {
			UtilLog.e("AsyncImageLoader", "load " + imageUrl + " failed: " + e);
			return null;
		} finally {
			// Closing the stream and disconnecting run on every path, including the early return
			// for a bad status.
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
