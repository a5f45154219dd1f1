// Stand-in for xUtils 2's BitmapUtils (not served to this build), a working replacement for the calls the app makes:
// display() loads the image at the URL on a worker thread and sets it into the ImageView on the main thread.
package com.lidroid.xutils;

import java.io.InputStream;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class BitmapUtils {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context) {
	}

	public <T extends View> void display(final T container, final String uri) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					InputStream in = new URL(uri).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap != null && container instanceof ImageView) {
						MAIN.post(new Runnable() {

							@Override
							public void run() {
								((ImageView) container).setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
