// Stand-in for xUtils 2's BitmapUtils (no registry serves xUtils): loads each image from its URL and shows it on the view (no cache).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

public class BitmapUtils {

	/** The last URI asked for each view (main thread only), so a recycled view never gets an older image. */
	private static final Map<View, String> LATEST = new WeakHashMap<View, String>();

	private final Context context;
	private int loadFailedImage;
	private int loadingImage;

	/** diskCachePath is not used: the stand-in keeps no disk cache. */
	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	/**
	 * Shows the loading image, then on the main thread either the bitmap (or the failure image) on
	 * the view, or, with a callback, hands them to it instead.
	 */
	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		LATEST.put(container, uri);
		if (loadingImage != 0) {
			show(container, context.getDrawable(loadingImage));
		}
		final Handler main = new Handler(Looper.getMainLooper());
		HttpUtils.POOL.execute(() -> {
			Bitmap bitmap = null;
			try {
				URLConnection conn = HttpUtils.target(uri).openConnection();
				conn.setConnectTimeout(15 * 1000);
				conn.setReadTimeout(15 * 1000);
				try (InputStream in = conn.getInputStream()) {
					// Every call fetches and decodes the image again, with no memory or disk
					// cache, unlike xUtils, which serves a repeated URI from its caches.
					bitmap = BitmapFactory.decodeStream(in);
				}
			} catch (Exception e) {
				// shown as a failure below
			}
			final Bitmap loaded = bitmap;
			main.post(() -> {
				if (!Objects.equals(uri, LATEST.get(container))) {
					return;
				}
				LATEST.remove(container);
				if (loaded != null) {
					if (callBack != null) {
						// The callback always gets BitmapLoadFrom.URI and a new
						// BitmapDisplayConfig, whereas xUtils reports which cache a bitmap came
						// from and passes the display config in use.
						callBack.onLoadCompleted(container, uri, loaded, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
					} else if (container instanceof ImageView) {
						((ImageView) container).setImageBitmap(loaded);
					} else {
						container.setBackground(new BitmapDrawable(container.getResources(), loaded));
					}
				} else {
					Drawable failed = loadFailedImage != 0 ? context.getDrawable(loadFailedImage) : null;
					if (callBack != null) {
						callBack.onLoadFailed(container, uri, failed);
					} else if (failed != null) {
						show(container, failed);
					}
				}
			});
		});
	}

	private static void show(View view, Drawable drawable) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}
}
