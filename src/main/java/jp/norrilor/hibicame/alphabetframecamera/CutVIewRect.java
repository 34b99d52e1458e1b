package jp.norrilor.hibicame.alphabetframecamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The view over CutView's photo on which a finger drags the region to cut: the touch starts at
 * (x0, y0) and ends at (x1, y1), in any direction. The outline follows the finger.
 */
public class CutVIewRect extends View {
	public float x0, y0, x1, y1;
	private Paint paint = new Paint();

	public CutVIewRect(Context context) {
		super(context);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(x0, y0, x1, y1, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x0 = event.getX();
			y0 = event.getY();
		}
		x1 = event.getX();
		y1 = event.getY();
		invalidate();
		return true;
	}
}
