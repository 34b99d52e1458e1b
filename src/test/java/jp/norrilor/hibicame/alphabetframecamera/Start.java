/*
 * Launches the app's launcher activity under Robolectric and saves a PNG of what it shows. The
 * asset server starts first, then the package manager's launch intent names the activity class,
 * which is built and resumed, drawn by Ui.screen and written to target/start.png.
 */
package jp.norrilor.hibicame.alphabetframecamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app's launcher activity on an 800x480 landscape screen, with the asset server of
 * stubs/, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		// Must come before the activity is built, since start sets the HTTP proxy properties that
		// the app's URL loads go through.
		stubs.AssetServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("jp.norrilor.hibicame.alphabetframecamera");
		// asSubclass throws if the manifest's launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs the activity through create, start and resume, so the window has a size
		// before it is drawn.
		Bitmap png = Ui.screen(Robolectric.buildActivity(launcher, launch).setup().get());
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + new java.io.File("target/start.png").getAbsolutePath());
	}
}
