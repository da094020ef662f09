/*
 * Loads images into ImageViews. load tags the view with the trimmed url. It then either shows a
 * cached bitmap at once or sets the loading image and decodes on a pool of three threads. A
 * decoded bitmap is cached and posted to the main thread, where it is applied only if the view's
 * tag still holds that url. The cache and pool are static and shared by every instance; only the
 * loading and error resources differ per loader.
 */
package com.cynora.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：在后台线程读取网络（http）或本地（file://，视频取缩略图）图片，内存缓存，在主线程显示。
 * 加载中显示 loading 图，失败显示 error 图（0 表示不设置）；列表复用的 ImageView 只显示最后请求的图片。
 */
public class XZImageLoader {
	private static final int TIMEOUT_MS = 10000;
	/**
	 * Sized in bytes against one eighth of the heap limit: with a 64 MB maxMemory, about 8 MB of
	 * bitmaps are held before the least recently used ones are evicted.
	 */
	private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final int mLoadingRes;
	private final int mErrorRes;

	public XZImageLoader(Context context) {
		this(context, 0, 0);
	}

	public XZImageLoader(Context context, int defaultRes) {
		this(context, defaultRes, defaultRes);
	}

	public XZImageLoader(Context context, int loadingRes, int errorRes) {
		mLoadingRes = loadingRes;
		mErrorRes = errorRes;
	}

	public void loadImage(Context context, ImageView imageView, String url) {
		load(imageView, url, mLoadingRes, mErrorRes);
	}

	public void loadImage(ImageView imageView, String url, int defaultRes) {
		load(imageView, url, defaultRes, defaultRes);
	}

	private void load(final ImageView imageView, String url, int loadingRes,
			final int errorRes) {
		final String key = url == null ? "" : url.trim();
		// Set before any early return, so a pending load for an earlier url on a reused row finds
		// a different tag and drops its result.
		imageView.setTag(key);
		if (key.length() == 0) {
			// Nothing to load: the error image, or the view stays as it is.
			if (errorRes != 0) {
				imageView.setImageResource(errorRes);
			}
			return;
		}
		Bitmap cached = sCache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (loadingRes != 0) {
			imageView.setImageResource(loadingRes);
		}
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(key);
				// Failed decodes are not cached, so the same url is tried again on the next load.
				if (bitmap != null) {
					sCache.put(key, bitmap);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!key.equals(imageView.getTag())) {
							return; // the view was given another url meanwhile
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else if (errorRes != 0) {
							imageView.setImageResource(errorRes);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String url) {
		if (url.startsWith("file://")) {
			String path = url.substring("file://".length());
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			// A file BitmapFactory can't decode is tried as a video; the result is its mini
			// thumbnail, or null.
			if (bitmap == null) {
				bitmap = ThumbnailUtils.createVideoThumbnail(path,
						MediaStore.Images.Thumbnails.MINI_KIND);
			}
			return bitmap;
		}
		try {
			URLConnection connection = new URL(url).openConnection();
			// Both timeouts are 10 s. A timeout or any other IOException, a malformed url
			// included, returns null, which leads to the error image.
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
