/*
 * Launches one launcher activity of the app under Robolectric, as a device would start it, and
 * waits for its screen to load. It then prints the screen's visible, non-empty texts in tree order
 * and saves a PNG of the window. The activity is found by matching the manifest's launcher entries
 * against the -Dlauncher name. It is then built, settled for three seconds and drawn into a
 * bitmap.
 */
package com.quavivel;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start command (README): launches the launcher that -Dlauncher names (QuavivelActivity or MainActivity)
 * as Android would, lets it load, prints the texts on its screen and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		String launcher = System.getProperty("launcher", "QuavivelActivity");
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = null;
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			// The match ignores case and needs a dot before the simple name, so "QuavivelActivity"
			// does not match a class ending in "XQuavivelActivity"; if several entries match, the
			// last one wins.
			if (info.activityInfo.name.toLowerCase().endsWith("." + launcher.toLowerCase())) {
				name = info.activityInfo.name;
			}
		}
		if (name == null) {
			throw new IllegalArgumentException("no launcher " + launcher + " in the manifest");
		}
		// Frames must be paused before the activity is built, or its countdown clocks would run
		// out during setup.
		Screens.framesFollowTheClock();
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		Screens.settle(3000);
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name);
		print(root);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		String file = "target/" + activity.getClass().getSimpleName() + ".png";
		try (OutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: " + file);
	}

	/**
	 * An invisible view is skipped with all its children, so no text inside a hidden container is
	 * printed.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
