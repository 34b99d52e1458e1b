/*
 * Robolectric tests of the picture folder screens: the paged grid PictureGrid2, the viewer
 * ShowDetails, the cropping screen CutView and the drawing screen OekakiView. Helpers write PNGs
 * into the AlphabetFrameCamera folder, pass a path to a screen as the "filepath" extra, and read
 * back the single new PNG with a 14-digit name that the screen saved. Pixels are written with
 * coded(x, y), so a saved pixel shows which source pixel it came from. Saving is made to fail by
 * putting a plain file where the folder should be, and the screen must then show the save_failed
 * toast.
 */
package jp.norrilor.hibicame.alphabetframecamera;

import static jp.norrilor.hibicame.alphabetframecamera.Ui.click;
import static jp.norrilor.hibicame.alphabetframecamera.Ui.cyclePen;
import static jp.norrilor.hibicame.alphabetframecamera.Ui.drag;
import static jp.norrilor.hibicame.alphabetframecamera.Ui.pick;
import static jp.norrilor.hibicame.alphabetframecamera.Ui.screen;
import static jp.norrilor.hibicame.alphabetframecamera.Ui.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * The folder every screen here lists pictures from and saves into.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "AlphabetFrameCamera");

	/** Writes a w x h picture into the folder whose pixel (x, y) is coded(x, y), or white. */
	private File picture(String name, int w, int h, boolean white) throws IOException {
		// Pixels are row-major: index i is pixel (i % w, i / w); for example, in a 16-wide picture
		// i = 35 is (3, 2).
		int[] pixels = new int[w * h];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = white ? Color.WHITE : coded(i % w, i / w);
		}
		// Created here because a test may write a picture before any screen has made the folder.
		folder.mkdirs();
		File file = new File(folder, name);
		// The PNG is written losslessly at quality 100, so every coded pixel survives exactly.
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static int coded(int x, int y) {
		// Opaque alpha, x from bit 12 up and y in the low 12 bits, which stay apart while x and y
		// are below 4096; for example, coded(200, 150) is 0xFF0C8096.
		return 0xFF000000 | x << 12 | y;
	}

	/** The one picture in the folder besides the given one, read and then deleted. */
	private Bitmap savedBeside(File source) {
		// The source is excluded, so only what the screen saved is left, and there must be exactly
		// one such file.
		File[] saved = folder.listFiles(file -> !file.equals(source));
		assertEquals(1, saved.length);
		// Screens name saved pictures with 14 digits followed by .png.
		assertTrue(saved[0].getName().matches("\\d{14}\\.png"));
		Bitmap bitmap = BitmapFactory.decodeFile(saved[0].getPath());
		// Deleted so that a later round in the same test again finds exactly one saved file.
		saved[0].delete();
		return bitmap;
	}

	/** Moves the picture out of the folder and stands a plain file in the folder's place. */
	private File blockFolder(File picture) throws IOException {
		// The picture is moved to the folder's parent, so the screen can still open it while the
		// folder is gone.
		File moved = new File(folder.getParentFile(), picture.getName());
		assertTrue(picture.renameTo(moved));
		// delete() only works on an empty folder, which is why the picture was moved out first.
		assertTrue(folder.delete());
		// A plain file at the folder's path makes any save into the folder fail.
		assertTrue(folder.createNewFile());
		return moved;
	}

	private static void assertSaveFailedShown(Activity screen) {
		assertEquals(screen.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
	}

	private static <T extends Activity> T open(Class<T> screen, File picture) {
		return Robolectric.buildActivity(screen, new Intent().putExtra("filepath", picture.toString())).setup().get();
	}

	private static void assertPage(PictureGrid2 grid, String page, int cells) {
		// The page label and the number of cells in the current page's adapter.
		assertEquals(page, ReflectionHelpers.<TextView>getField(grid, "textview").getText().toString());
		assertEquals(cells, ReflectionHelpers.<GridView>getField(grid, "imageGrid").getAdapter().getCount());
	}

	@Test
	public void gridPagesTwentyAtATimeOpensATappedPictureAndReloadsOnReturn() throws Exception {
		// 45 pictures numbered 00 to 44; with 20 per page the pages hold 20, 20 and 5.
		for (int i = 0; i < 45; i++) {
			picture(String.format("201201010000%02d.png", i), 16, 16, false);
		}
		PictureGrid2 grid = Robolectric.buildActivity(PictureGrid2.class).setup().get();
		assertPage(grid, "Page 1/3", 20);
		click(grid, "nextBtn");
		click(grid, "nextBtn");
		assertPage(grid, "Page 3/3", 5);
		// Pressing next on the last page leaves the grid on page 3.
		click(grid, "nextBtn");
		assertPage(grid, "Page 3/3", 5);
		click(grid, "prevBtn");
		assertPage(grid, "Page 2/3", 20);
		// Back on page 3, whose cells hold pictures 40 to 44.
		click(grid, "nextBtn");

		GridView cells = ReflectionHelpers.getField(grid, "imageGrid");
		// Cell 3 of page 3 is picture 40 + 3 = 43.
		cells.performItemClick(null, 3, 3);
		IntentForResult show = shadowOf(grid).getNextStartedActivityForResult();
		assertEquals(new File(folder, "20120101000043.png").toString(), show.intent.getStringExtra("filepath"));
		ShowDetails details = Robolectric.buildActivity(ShowDetails.class, show.intent).setup().get();
		click(details, "deleteBtn");
		assertTrue(details.isFinishing());
		assertFalse(new File(folder, "20120101000043.png").exists());
		// The viewer's own result code is passed back so the grid reloads; one picture fewer
		// leaves 4 cells on page 3.
		shadowOf(grid).receiveResult(show.intent, shadowOf(details).getResultCode(), null);
		assertPage(grid, "Page 3/3", 4);
	}

	@Test
	public void gridOfAMissingOrUnreadableFolderIsEmptyAndItsPageButtonsStayPut() throws Exception {
		// Round one has no folder at all; round two has a plain file where the folder was.
		for (int i = 0; i < 2; i++) {
			PictureGrid2 grid = Robolectric.buildActivity(PictureGrid2.class).setup().get();
			click(grid, "nextBtn");
			click(grid, "prevBtn");
			// With no pictures the page count is 0, but the label still shows page 1.
			assertPage(grid, "Page 1/0", 0);
			// The grid made the folder; a plain file in its place can't be listed.
			assertTrue(folder.delete());
			assertTrue(folder.createNewFile());
		}
	}

	@Test
	public void showSendsThePngAndClosesOnATapOrWhenCutOrDrawReturns() throws Exception {
		File shown = picture("shown.png", 16, 16, false);
		ShowDetails details = open(ShowDetails.class, shown);
		click(details, "sendBtn");
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(shown), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// A tap anywhere on the picture closes the viewer.
		touch(details, MotionEvent.ACTION_DOWN, 400, 300);
		assertTrue(details.isFinishing());

		String[] buttons = {"cutBtn", "oekakiBtn"};
		Class<?>[] screens = {CutView.class, OekakiView.class};
		for (int i = 0; i < buttons.length; i++) {
			details = open(ShowDetails.class, shown);
			click(details, buttons[i]);
			IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
			assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
			assertEquals(shown.toString(), started.intent.getStringExtra("filepath"));
			assertFalse(details.isFinishing());
			// Whatever the cut or draw screen returns, even a cancel, the viewer closes.
			shadowOf(details).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
			assertTrue(details.isFinishing());
		}
	}

	@Test
	public void cutSavesTheDraggedRegionWithWhiteEdgesWhicheverWayItIsDragged() throws Exception {
		File source = picture("source.png", 800, 480, false);
		// The same 200x200 region is dragged once from bottom-right to top-left and once the other
		// way.
		float[][] drags = {{300, 250, 100, 50}, {100, 50, 300, 250}};
		for (float[] d : drags) {
			CutView cut = open(CutView.class, source);
			drag(cut, d[0], d[1], d[2], d[3]);
			click(cut, "okBtn");
			assertTrue(cut.isFinishing());
			Bitmap region = savedBeside(source);
			assertEquals(200, region.getWidth());
			assertEquals(200, region.getHeight());
			// Pixel (100, 100) of the region is source pixel (200, 150): the drag's top-left
			// corner (100, 50) plus that offset.
			assertEquals(coded(100 + 100, 50 + 100), region.getPixel(100, 100));
			// The middle of each edge, left, right, top and bottom, must be white.
			int[][] edges = {{0, 100}, {199, 100}, {100, 0}, {100, 199}};
			for (int[] edge : edges) {
				assertEquals(Color.WHITE, region.getPixel(edge[0], edge[1]));
			}
		}

		// A drag past the edge of a smaller picture cuts up to that edge: here the whole picture.
		source.delete();
		File small = picture("small.png", 200, 150, false);
		CutView cut = open(CutView.class, small);
		// Pressing ok before any drag keeps the screen open.
		click(cut, "okBtn");
		assertFalse(cut.isFinishing());
		// The drag starts at (300, 200), outside the 200x150 picture, and ends at its top-left
		// corner, so the cut is clipped to the whole picture.
		drag(cut, 300, 200, 0, 0);
		click(cut, "okBtn");
		Bitmap whole = savedBeside(small);
		assertEquals(200, whole.getWidth());
		assertEquals(150, whole.getHeight());
		// The cut starts at (0, 0), so the centre pixel keeps its own coded value.
		assertEquals(coded(100, 75), whole.getPixel(100, 75));
		assertEquals(Color.WHITE, whole.getPixel(0, 75));

		// With the folder blocked, ok must fail and show the toast.
		cut = open(CutView.class, blockFolder(small));
		drag(cut, 150, 140, 20, 20);
		click(cut, "okBtn");
		assertSaveFailedShown(cut);
	}

	@Test
	public void drawSavesThePictureWithAStrokeInThePenAndColourPicked() throws Exception {
		File white = picture("white.png", 800, 480, true);
		OekakiView draw = open(OekakiView.class, white);
		// The pen button is cycled by the Ui helper before the swatch at (640, 35) is checked for
		// black.
		cyclePen(draw, "pen_button");
		assertEquals(Color.BLACK, screen(draw).getPixel(640, 35));
		click(draw, "color_button");
		// Picks entry 5 of COLOR_TABLE in the colour grid, and the swatch must then show that
		// colour.
		pick(draw, ColorGrid.class, 5);
		int red = ThumbIds.COLOR_TABLE[5];
		assertEquals(red, screen(draw).getPixel(640, 35));

		// A horizontal stroke along y = 200 from x 110 to 310: its midpoint (210, 200) must take
		// the colour, while y = 300 stays white.
		drag(draw, 110, 200, 310, 200);
		click(draw, "okBtn");
		assertTrue(draw.isFinishing());
		Bitmap saved = savedBeside(white);
		assertEquals(red, saved.getPixel(210, 200));
		assertEquals(Color.WHITE, saved.getPixel(210, 300));
	}

	@Test
	public void drawKeepsTheDrawingOpenWhenItCannotSaveAndLeavesOutAPictureItCannotRead() throws Exception {
		File notAPicture = new File(folder, "note.png");
		folder.mkdirs();
		// An empty file named .png cannot be decoded as a picture.
		assertTrue(notAPicture.createNewFile());
		// The drawing opens on the unreadable file while the folder is blocked.
		OekakiView draw = open(OekakiView.class, blockFolder(notAPicture));
		drag(draw, 110, 200, 310, 200);
		click(draw, "okBtn");
		// A failed save keeps the drawing open.
		assertFalse(draw.isFinishing());
		assertSaveFailedShown(draw);

		// With the plain file removed, the next save can create the folder again.
		assertTrue(folder.delete());
		click(draw, "okBtn");
		assertTrue(draw.isFinishing());
		// The folder holds only the new drawing, so it is the first file listed.
		Bitmap saved = BitmapFactory.decodeFile(folder.listFiles()[0].getPath());
		assertEquals(Color.BLACK, saved.getPixel(210, 200));
		// Away from the stroke the pixel is fully transparent, 0, because the unreadable picture
		// gave no background.
		assertEquals(0, saved.getPixel(210, 300));
	}
}
