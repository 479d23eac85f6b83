/*
 * Starts the app through Robolectric the way the launcher would. It resolves the launch intent,
 * builds that activity and lets the looper run past the splash delay. It then builds the screen
 * the splash started and draws both windows to PNG files. Media and kid-lock set-up come from
 * AppTestBase.
 */
package com.abc.learninggameskinds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does: the manifest's LAUNCHER activity, at 800x480 landscape. The
 * splash's 2.5 s pass, it opens the home screen, and both screens are saved under target/.
 * Run by the README's start command, not by the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		save(splash, "target/splash.png");
		// Runs the main looper's clock for 2.5 s so the splash's posted start of the next screen
		// fires.
		idle(2500);
		Intent next = started(splash);
		Activity home = Robolectric.buildActivity(HomeScreenActivity.class, next).setup().get();
		idle(1000);
		save(home, "target/home.png");
		System.out.println("Started " + launcher.getSimpleName() + ", then " + next.getComponent().getShortClassName()
				+ "; screens saved as target/splash.png and target/home.png");
	}

	/**
	 * Draws the decor view into an ARGB bitmap of its own size and writes it as a lossless PNG.
	 * The view must already be laid out, as setup() does; a width or height of zero makes
	 * createBitmap throw.
	 */
	private static void save(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
