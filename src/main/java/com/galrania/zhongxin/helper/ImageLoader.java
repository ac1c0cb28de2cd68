/*
 * Process-wide image loader: init must run once before getInstance returns anything but null, and
 * displayImage records each view's wanted URL before queuing work, so show can drop a result for a
 * view that has since been rebound. Pool threads do the blocking cache and network lookups through
 * loadBitmap, and results come back to the main thread through a Handler on the main looper. The
 * views map is the only shared mutable state and is guarded by synchronizing on the map itself.
 */
package com.galrania.zhongxin.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.galrania.framework.util.StorageUtils;
import com.galrania.framework.util2.FileUtil;
import com.galrania.framework.util2.Md5Util;
import com.galrania.framework.util2.StreamUtil;
import com.galrania.zhongxin.ZhongXinApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads images by URL: memory cache ({@link BitmapMemoryCache}), then the disk cache
 * (&lt;cache&gt;/image), then an HTTP download, on a small thread pool; the bitmap is set on the
 * ImageView on the main thread unless the view has been given another URL meanwhile.
 */
public class ImageLoader {

	/**
	 * Null until init runs; getInstance returns it as is, so a caller before init gets null.
	 */
	private static ImageLoader instance;

	private final ExecutorService executor;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The URL each view waits for; a recycled view only shows its latest URL. */
	private final Map<ImageView, String> views = new WeakHashMap<ImageView, String>();

	private ImageLoader(int threads, CacheOrder order) {
		BlockingQueue<Runnable> queue;
		if (order == CacheOrder.LIFO) {
			// the newest request is taken first
			queue = new LinkedBlockingDeque<Runnable>() {
				@Override
				public boolean offer(Runnable r) {
					return offerFirst(r);
				}
			};
		} else {
			queue = new LinkedBlockingDeque<Runnable>();
		}
		// Fixed-size pool: core and maximum both equal threads and the queue is unbounded, so
		// extra requests wait in the queue instead of starting more threads or being rejected.
		executor = new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS, queue);
	}

	/**
	 * Synchronized with the null check, so only the first call's thread count and order take
	 * effect; later calls are ignored.
	 */
	public static synchronized void init(int threads, CacheOrder order) {
		if (instance == null) {
			instance = new ImageLoader(threads, order);
		}
	}

	public static ImageLoader getInstance() {
		return instance;
	}

	/**
	 * Shows the image at url in imageView, from the memory cache at once or else when loaded.
	 */
	public void displayImage(final String url, final ImageView imageView) {
		synchronized (views) {
			// Recorded before the cache check, so a load still pending for an earlier URL on this
			// recycled view is ignored when it finishes.
			views.put(imageView, url);
		}
		Bitmap bitmap = BitmapMemoryCache.getInstance().get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// loadBitmap blocks on this pool thread; the result is posted to the main thread
				// because views may only be changed there.
				final ImageRequest request = new ImageRequest(ImageLoader.this, loadBitmap(url), imageView, url, null);
				handler.post(new Runnable() {
					@Override
					public void run() {
						show(request);
					}
				});
			}
		});
	}

	private void show(ImageRequest request) {
		synchronized (views) {
			// Drops failed loads and results for views whose latest URL differs, e.g. a row
			// rebound from URL A to URL B discards A's bitmap when it arrives.
			if (request.bitmap == null || !request.url.equals(views.get(request.view))) {
				return;
			}
			// Removed once shown, so a second queued load of the same URL for this view finds no
			// entry and is dropped.
			views.remove(request.view);
		}
		request.view.setImageBitmap(request.bitmap);
		if (request.callback != null) {
			request.callback.onImageLoaded(request.view, false);
		}
	}

	/**
	 * Blocking load (memory, disk, then network); null when it fails. Not for the main thread.
	 */
	public Bitmap loadBitmap(String url) {
		Bitmap bitmap = BitmapMemoryCache.getInstance().get(url);
		if (bitmap != null) {
			return bitmap;
		}
		File file = diskFile(url);
		if (file.exists()) {
			// A missing or undecodable file leaves bitmap null and falls through to the download.
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		if (bitmap == null) {
			try {
				byte[] data = download(url);
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap != null) {
					// Only bytes that decode are written to the disk cache here, so a non-image
					// response is not stored.
					save(url, data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		BitmapMemoryCache.getInstance().put(url, bitmap);
		return bitmap;
	}

	/**
	 * Stores the image bytes for url in the disk cache (e.g. a just uploaded picture).
	 */
	public void save(String url, byte[] data) throws IOException {
		File file = diskFile(url);
		File dir = file.getParentFile();
		// Creates the image directory on first use; failure to create it surfaces as an
		// IOException naming the directory.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		FileUtil.writeBytes(file, data, 0, data.length);
	}

	private static File diskFile(String url) {
		File dir = new File(StorageUtils.getCacheDir(ZhongXinApplication.getInstance()), "image");
		// The file name is Md5Util's digest of the URL bytes, so the same URL always maps to the
		// same file.
		return new File(dir, Md5Util.md5(url.getBytes()));
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connect and read limits of 30 seconds each keep a stalled server from holding a pool
		// thread without end.
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		try {
			// Any final status other than 200 throws before the body is read, so error pages never
			// reach the decoder.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			InputStream in = new BufferedInputStream(conn.getInputStream());
			try {
				return StreamUtil.readBytes(in);
			} finally {
				// This inner finally closes the stream before the outer one disconnects, on
				// success and on failure alike.
				StreamUtil.closeQuietly(in);
			}
		} finally {
			conn.disconnect();
		}
	}
}
