/*
 * Robolectric tests of Gousei, the screen that lays items and drawings over a photo and draws them
 * into it with button1_fix. Before each test an asset server is started, a white 800x480 JPEG is
 * written to the file Gousei loads, and the screen is built. photo is Gousei's own bitmap, so
 * later reads of it show what button1_fix drew. Items are picked through ItemGrid and drawn on in
 * SampleMultiTouch, and pinch zoom is checked through the item view's matrix.
 */
package jp.norrilor.hibicame.alphabetframecamera;

import static jp.norrilor.hibicame.alphabetframecamera.Ui.click;
import static jp.norrilor.hibicame.alphabetframecamera.Ui.cyclePen;
import static jp.norrilor.hibicame.alphabetframecamera.Ui.drag;
import static jp.norrilor.hibicame.alphabetframecamera.Ui.pick;
import static jp.norrilor.hibicame.alphabetframecamera.Ui.screen;
import static jp.norrilor.hibicame.alphabetframecamera.Ui.touch;
import static jp.norrilor.hibicame.alphabetframecamera.Ui.touchFrom;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.AssetServer;

@RunWith(RobolectricTestRunner.class)
public class GouseiTest {
	private final File storage = Environment.getExternalStorageDirectory();
	private ActivityController<Gousei> screen;
	private Gousei gousei;
	/**
	 * Read once after setup; button1_fix is expected to draw into this same bitmap.
	 */
	private Bitmap photo;
	/**
	 * Pixel (45, 45) of item 4's thumbnail resource, used to tell where the item landed in the
	 * photo.
	 */
	private int item4;

	@Before
	public void openOnAWhitePhoto() throws Exception {
		AssetServer.start();
		Bitmap white = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		white.eraseColor(Color.WHITE);
		try (FileOutputStream out = new FileOutputStream(new File(storage, "hibicame_picture2.jpg"))) {
			// JPEG at quality 100 over an all-white bitmap, so the photo Gousei loads reads back
			// as white.
			white.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		screen = Robolectric.buildActivity(Gousei.class).setup();
		gousei = screen.get();
		photo = ReflectionHelpers.getField(gousei, "gousei");
		item4 = BitmapFactory.decodeResource(gousei.getResources(), ThumbIds.Item_mThumbIds[4]).getPixel(45, 45);
	}

	private <T> T field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}

	@Test
	public void itemIsFetchedCentredOverThePhotoAndFixDrawsItIn() {
		click(gousei, "button4_item");
		pick(gousei, ItemGrid.class, 4);
		CaraImageView item = field(gousei, "itemimageview");
		assertTrue(item.isShown());
		float[] at = new float[9];
		item.matrix.getValues(at);
		// Centred: the translation is the photo's centre (400, 240) minus half the item's size.
		assertEquals(400 - item.image.getWidth() / 2, at[Matrix.MTRANS_X], 0);
		assertEquals(240 - item.image.getHeight() / 2, at[Matrix.MTRANS_Y], 0);

		click(gousei, "button1_fix");
		// The item is drawn into the photo at the same place, and its overlay is hidden.
		assertEquals(item4, photo.getPixel(400, 240));
		assertFalse(item.isShown());
	}

	@Test
	public void cancelDropsTheItemAndAGridLeftWithBackChangesNothing() {
		Bitmap before = photo.copy(Bitmap.Config.ARGB_8888, false);
		FrameLayout layout = field(gousei, "layout");
		click(gousei, "button4_item");
		pick(gousei, ItemGrid.class, 7);
		click(gousei, "button_undo");
		assertNull(field(gousei, "itemimageview"));
		// Back to the five children the layout had before the item was added.
		assertEquals(5, layout.getChildCount());
		click(gousei, "button1_fix");

		click(gousei, "button4_item");
		// Index -1 stands for leaving the grid with Back, as the test name says; no item view may
		// be created.
		pick(gousei, ItemGrid.class, -1);
		assertNull(field(gousei, "itemimageview"));
		assertEquals(5, layout.getChildCount());
		// Neither the cancelled item nor the empty pick changed the photo.
		assertTrue(before.sameAs(photo));
	}

	@Test
	public void paintDrawsOnTheItemInThePickedColourAndFixDrawsTheDrawingIn() {
		click(gousei, "button4_item");
		pick(gousei, ItemGrid.class, 4);
		click(gousei, "button_p");
		IntentForResult request = shadowOf(gousei).getNextStartedActivityForResult();
		SampleMultiTouch paint = Robolectric.buildActivity(SampleMultiTouch.class, request.intent).setup().get();

		// The swatch at (445, 35) is black before any colour is picked.
		assertEquals(Color.BLACK, screen(paint).getPixel(445, 35));
		click(paint, "button5_color");
		pick(paint, ColorGrid.class, 5);
		int red = ThumbIds.COLOR_TABLE[5];
		assertEquals(red, screen(paint).getPixel(445, 35));

		cyclePen(paint, "button4_pen");

		click(paint, "button2_draw");
		// A stroke along y = 60 from x 110 to 210, whose midpoint (160, 60) must carry the picked
		// colour in BM.
		drag(paint, 110, 60, 210, 60);
		assertEquals(red, ReflectionHelpers.<Bitmap>getField(paint, "BM").getPixel(160, 60));
		// While the file can't be written, finish says so and keeps the drawing open.
		File blocked = new File(storage, "hibicame_tmp.png");
		// A directory at the temp file's path makes the write fail.
		blocked.mkdir();
		click(paint, "button3_finish");
		assertFalse(paint.isFinishing());
		assertEquals(gousei.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
		blocked.delete();
		click(paint, "button3_finish");
		assertEquals(Activity.RESULT_OK, shadowOf(paint).getResultCode());

		// Passes the drawing's result to Gousei, which must show it over the item and remove the
		// temp file.
		shadowOf(gousei).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(paint).getResultIntent());
		assertTrue(ReflectionHelpers.<View>getField(gousei, "balloon2imageview").isShown());
		assertFalse(new File(storage, "hibicame_tmp.png").exists());
		click(gousei, "button1_fix");
		// After button1_fix both the stroke and the item are in the photo.
		assertEquals(red, photo.getPixel(160, 60));
		assertEquals(item4, photo.getPixel(400, 240));
	}

	@Test
	public void aStrokeAfterAPinchLandsOnTheItemWhereItIsShown() {
		// Opens the drawing screen directly on item 4; position is passed as a string extra, not
		// an int.
		Intent item = new Intent(gousei, SampleMultiTouch.class).putExtra("position", "4").putExtra("type", "item");
		SampleMultiTouch paint = Robolectric.buildActivity(SampleMultiTouch.class, item).setup().get();
		// Two fingers spread from 200 to 400 px apart around the centre: the item is shown twice as large.
		touch(paint, MotionEvent.ACTION_DOWN, 300, 240);
		touch(paint, MotionEvent.ACTION_POINTER_2_DOWN, 300, 240, 500, 240);
		touch(paint, MotionEvent.ACTION_MOVE, 200, 240, 600, 240);
		// The first finger lifts first; the other one's moves change nothing.
		touch(paint, MotionEvent.ACTION_POINTER_1_UP, 200, 240, 600, 240);
		touchFrom(paint, 1, MotionEvent.ACTION_MOVE, 650, 240);
		touchFrom(paint, 1, MotionEvent.ACTION_UP, 650, 240);

		click(paint, "button2_draw");
		drag(paint, 110, 60, 210, 60);
		Bitmap drawn = field(paint, "BM");
		// Screen (160, 60) shows picture point (400 + (160 - 400) / 2, 240 + (60 - 240) / 2).
		assertEquals(Color.BLACK, drawn.getPixel(280, 150));
		// The stroke did not land at its raw screen spot, so it was mapped through the zoom.
		assertEquals(0, drawn.getPixel(160, 60));
	}

	@Test
	@Config(qualifiers = "w960dp-h540dp-land-mdpi")
	public void undoStartsOverOnTheWholeDisplay() {
		Intent item = new Intent(gousei, SampleMultiTouch.class).putExtra("position", "4").putExtra("type", "item");
		SampleMultiTouch paint = Robolectric.buildActivity(SampleMultiTouch.class, item).setup().get();
		click(paint, "button2_draw");
		drag(paint, 110, 60, 210, 60);
		Bitmap drawn = field(paint, "BM");

		click(paint, "button6_undo");
		Bitmap fresh = field(paint, "BM");
		// Undo puts a new bitmap in BM instead of clearing the old one.
		assertNotSame(drawn, fresh);
		assertEquals(960, fresh.getWidth());
		assertEquals(540, fresh.getHeight());
		assertEquals(0, fresh.getPixel(160, 60));
		// The item is drawn again at the centre of the new display, (480, 270), and the stroke is
		// gone.
		assertEquals(item4, fresh.getPixel(480, 270));
	}

	@Test
	public void aRecreatedScreenStillShowsThePhotoWithWhatWasFixed() {
		click(gousei, "button4_item");
		pick(gousei, ItemGrid.class, 4);
		click(gousei, "button1_fix");
		Bitmap fixed = photo.copy(Bitmap.Config.ARGB_8888, false);

		// recreate() destroys the activity and builds a new one, and the photo with the item drawn
		// in must come back even though the JPEG file is gone.
		Bitmap shown = field(screen.recreate().get(), "gousei");
		assertTrue(fixed.sameAs(shown));
		assertFalse(new File(storage, "hibicame_picture2.jpg").exists());
	}

	@Test
	public void anItemThatCannotBeFetchedAddsNothing() throws Exception {
		Bitmap before = photo.copy(Bitmap.Config.ARGB_8888, false);
		// Binding and then closing the socket frees a port, so pointing the HTTP proxy at it makes
		// each connection fail.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			click(gousei, "button4_item");
			pick(gousei, ItemGrid.class, 4);
			click(gousei, "button_p");
			IntentForResult request = shadowOf(gousei).getNextStartedActivityForResult();
			SampleMultiTouch paint = Robolectric.buildActivity(SampleMultiTouch.class, request.intent).setup().get();
			// Where the item would be, BM stays transparent.
			assertEquals(0, ReflectionHelpers.<Bitmap>getField(paint, "BM").getPixel(400, 240));
			click(gousei, "button1_fix");
			// Pressing button1_fix without a fetched item leaves the photo unchanged.
			assertTrue(before.sameAs(photo));
		} finally {
			AssetServer.start();
		}
	}

	@Test
	public void anItemPinchEndsWhicheverFingerLiftsFirst() {
		click(gousei, "button4_item");
		pick(gousei, ItemGrid.class, 4);
		CaraImageView item = field(gousei, "itemimageview");
		touch(gousei, MotionEvent.ACTION_DOWN, 300, 240);
		touch(gousei, MotionEvent.ACTION_POINTER_2_DOWN, 300, 240, 500, 240);
		touch(gousei, MotionEvent.ACTION_MOVE, 200, 240, 600, 240);
		touch(gousei, MotionEvent.ACTION_POINTER_1_UP, 200, 240, 600, 240);
		float[] zoomed = new float[9];
		item.matrix.getValues(zoomed);
		// Spreading the fingers from 200 px apart to 400 px apart doubles the scale.
		assertEquals(2, zoomed[Matrix.MSCALE_X], 0.001);

		touchFrom(gousei, 1, MotionEvent.ACTION_MOVE, 650, 240);
		touchFrom(gousei, 1, MotionEvent.ACTION_UP, 650, 240);
		float[] after = new float[9];
		item.matrix.getValues(after);
		// The finger left on the screen must not change the matrix at all.
		assertArrayEquals(zoomed, after, 0);
	}

	@Test
	public void saveWritesThePhotoIntoTheFolderAndCloses() {
		click(gousei, "button5_save");
		// Saving writes exactly one PNG with a 14-digit name that equals the photo, then closes
		// the screen.
		File[] saved = new File(storage, "AlphabetFrameCamera").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("\\d{14}\\.png"));
		assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(photo));
		assertTrue(gousei.isFinishing());
	}
}
