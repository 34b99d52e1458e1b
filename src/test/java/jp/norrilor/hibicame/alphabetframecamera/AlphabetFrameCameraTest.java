/*
 * Robolectric tests of the title screen. Each test builds AlphabetFrameCamera, presses one of its
 * buttons through Ui.click and checks the activity it starts, including the extras and data of
 * that intent. The camera and read tests follow the picture into Gousei through the shared file
 * hibicame_picture2.jpg in external storage. The gallery test checks that the first press only
 * creates the folder. The link and help buttons are checked against the addresses they view, and
 * the help image depends on the default locale.
 */
package jp.norrilor.hibicame.alphabetframecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jp.norrilor.hibicame.alphabetframecamera.Ui.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AlphabetFrameCameraTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets a fresh title screen.
	 */
	private final AlphabetFrameCamera title = Robolectric.buildActivity(AlphabetFrameCamera.class).setup().get();
	/**
	 * The file the camera and read buttons write and Gousei loads; the camera test checks that
	 * Gousei removes it once it has read it.
	 */
	private final File photo = new File(Environment.getExternalStorageDirectory(), "hibicame_picture2.jpg");

	/**
	 * Pops the shadow's queue of started activities, so each call returns the next intent, or null
	 * when none is left.
	 */
	private Intent next() {
		return shadowOf(title).getNextStartedActivity();
	}

	@Test
	public void opensWithSixScaledButtonsAndTheAdBanner() {
		String[] buttons = {"hp_button", "read_button", "camera_button", "gallery_button", "icon_button", "help_button"};
		// Width and height in pixels for each button, in the same order as the names above.
		int[][] sizes = {{280, 280}, {250, 280}, {250, 280}, {200, 100}, {200, 100}, {300, 100}};
		for (int i = 0; i < buttons.length; i++) {
			View button = ReflectionHelpers.getField(title, buttons[i]);
			assertTrue(button.isShown());
			assertArrayEquals(buttons[i], sizes[i], new int[] {button.getWidth(), button.getHeight()});
		}
		View ad = title.findViewById(R.id.adView);
		assertTrue(ad.isShown());
		int[] at = new int[2];
		ad.getLocationInWindow(at);
		// The banner's top edge must be 90 px above y = 480, the bottom edge it is expected to sit
		// against.
		assertEquals(480 - 90, at[1]);
	}

	@Test
	public void cameraShutterSavesThePictureAndOpensGouseiOnIt() throws Exception {
		click(title, "camera_button");
		MyCamera camera = Robolectric.buildActivity(MyCamera.class, next()).setup().get();
		// The fake holder does not call back by itself, so each registered callback is told the
		// surface exists, which makes CameraView open the camera.
		FakeSurfaceHolder holder = shadowOf(ReflectionHelpers.<CameraView>getField(camera, "cameraview")).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		click(camera, "shutter_b");
		// The saved file must equal the bytes of stubs/camera.jpg exactly.
		byte[] picture = Files.readAllBytes(Paths.get("stubs/camera.jpg"));
		assertArrayEquals(picture, Files.readAllBytes(photo.toPath()));

		Intent gousei = shadowOf(camera).getNextStartedActivity();
		Bitmap shown = ReflectionHelpers.getField(Robolectric.buildActivity(Gousei.class, gousei).setup().get(), "gousei");
		assertEquals(800, shown.getWidth());
		assertEquals(480, shown.getHeight());
		// The picture's top-left pixel must appear at the centre (400, 240) of the 800x480 bitmap
		// Gousei shows.
		assertEquals(BitmapFactory.decodeByteArray(picture, 0, picture.length).getPixel(0, 0), shown.getPixel(400, 240));
		assertFalse(photo.exists());
	}

	@Test
	public void readWritesThePickedImageShrunkToTheDisplayAndOpensGousei() {
		// Each row holds the picked width and height, then the expected written width and height:
		// 1600x1200 comes out at 800x480, and 400x300 is small enough to be kept as it is.
		int[][] picked = {{1600, 1200, 800, 480}, {400, 300, 400, 300}};
		for (int[] size : picked) {
			click(title, "read_button");
			IntentForResult pick = shadowOf(title).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			assertEquals("image/*", pick.intent.getType());
			// The pick must use this exact request code, since the result below is delivered for
			// it.
			assertEquals(456, pick.requestCode);

			ByteArrayOutputStream png = new ByteArrayOutputStream();
			Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			// The last path segment is the width, so each round registers its own content URI.
			Uri image = Uri.parse("content://media/external/images/media/" + size[0]);
			shadowOf(title.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
			// Delivers the picker's result as if the user had chosen the registered image.
			shadowOf(title).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));

			Bitmap written = BitmapFactory.decodeFile(photo.getPath());
			assertArrayEquals(new int[] {size[2], size[3]}, new int[] {written.getWidth(), written.getHeight()});
			assertEquals(Gousei.class.getName(), next().getComponent().getClassName());
		}
	}

	@Test
	public void galleryCreatesTheFolderFirstAndThenOpensTheGrid() {
		File folder = new File(Environment.getExternalStorageDirectory(), "AlphabetFrameCamera");
		// The first press only creates the folder, so no activity is started yet.
		click(title, "gallery_button");
		assertTrue(folder.isDirectory());
		assertNull(next());
		click(title, "gallery_button");
		Intent grid = next();
		assertEquals(PictureGrid2.class.getName(), grid.getComponent().getClassName());
		// Building the grid on the very intent it was given checks that it starts without an
		// exception.
		Robolectric.buildActivity(PictureGrid2.class, grid).setup();
	}

	@Test
	public void linkButtonsViewTheirAddressesAndHelpFollowsTheLocale() {
		// The default locale is shared by the whole process, so it is restored in finally for
		// other tests.
		Locale before = Locale.getDefault();
		try {
			click(title, "hp_button");
			assertEquals(Uri.parse("http://blog.example/appmaker/"), next().getData());
			click(title, "icon_button");
			Intent apps = next();
			assertEquals(Intent.ACTION_VIEW, apps.getAction());
			assertTrue(apps.getDataString().startsWith("https://market.android.com/developer?pub=appmaker"));
			// JAPAN must pick the Japanese help image and US the other one.
			Locale.setDefault(Locale.JAPAN);
			click(title, "help_button");
			assertEquals(Uri.parse("http://help.example/help/yurucame_help_jp.jpg"), next().getData());
			Locale.setDefault(Locale.US);
			click(title, "help_button");
			assertEquals(Uri.parse("http://help.example/help/yurucame_help.jpg"), next().getData());
		} finally {
			Locale.setDefault(before);
		}
	}
}
