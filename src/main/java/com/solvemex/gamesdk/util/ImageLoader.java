/*
 * Downloads an image on a new thread into a cache file, skipping the download when that file
 * already exists, then hands the decoded bitmap to the view on the main thread.
 */
package com.solvemex.gamesdk.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Shows an image from the net, kept in the cache dir after the first download. */
public class ImageLoader {
	private final File cacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		if ("".equals(url))
			return;
		// The file name is the URL's hashCode, which is the same name LoginTest looks for in the
		// cache dir.
		final File file = new File(cacheDir, String.valueOf(url.hashCode()));
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!file.exists()) {
					try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
						in.transferTo(out);
					} catch (Exception e) {
						// Deleting the partial file makes the next call download again instead of
						// decoding a broken cache entry.
						file.delete();
						Print.out("ImageLoader " + url + ": " + e);
						return;
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
					}
				});
			}
		}).start();
	}
}
