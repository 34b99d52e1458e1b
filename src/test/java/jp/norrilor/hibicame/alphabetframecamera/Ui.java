package jp.norrilor.hibicame.alphabetframecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

/** What a person does on a screen: taps a button, touches with fingers, picks from a grid. */
final class Ui {
	/** Taps the button, and lets the screen lay out what the tap changed. */
	static void click(Activity activity, String button) {
		ReflectionHelpers.<View>getField(activity, button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sends one touch event to the screen, a finger at each (x, y) pair. */
	static void touch(Activity activity, int action, float... xy) {
		touchFrom(activity, 0, action, xy);
	}

	/** As touch, with the fingers numbered from first on, as they are once earlier ones lift. */
	static void touchFrom(Activity activity, int first, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = first + i;
			ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(
				0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
	}

	/** One finger drawn from (x0, y0) to (x1, y1). */
	static void drag(Activity activity, float x0, float y0, float x1, float y1) {
		touch(activity, MotionEvent.ACTION_DOWN, x0, y0);
		touch(activity, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(activity, MotionEvent.ACTION_MOVE, x1, y1);
		touch(activity, MotionEvent.ACTION_UP, x1, y1);
	}

	/**
	 * Opens the grid that the caller started for a result, taps cell position (or leaves with Back
	 * when position is negative) and hands the grid's result back to the caller.
	 */
	static void pick(Activity caller, Class<? extends ItemGrid> grid, int position) {
		IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		ItemGrid picker = Robolectric.buildActivity(grid, request.intent).setup().get();
		if (position < 0) {
			picker.onBackPressed();
		} else {
			GridView cells = (GridView) picker.findViewById(R.id.myGrid);
			cells.performItemClick(cells.getAdapter().getView(position, null, cells), position, position);
		}
		shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a person sees on the screen. */
	static Bitmap screen(Activity activity) {
		View window = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		return shot;
	}

	/** Taps the pen button three times: the width goes 16, 24 and back to 8, each with its image. */
	static void cyclePen(Activity activity, String button) {
		ImageButton pen = ReflectionHelpers.getField(activity, button);
		Paint paint = ReflectionHelpers.getField(activity, "mPaint");
		String[] images = {"dst_pen_02_button", "dst_pen_01_button", "dst_pen_03_button"};
		int[] widths = {16, 24, 8};
		for (int i = 0; i < widths.length; i++) {
			pen.performClick();
			assertEquals(widths[i], paint.getStrokeWidth(), 0);
			assertSame(ReflectionHelpers.getField(activity, images[i]), ((BitmapDrawable) pen.getDrawable()).getBitmap());
		}
	}
}
