/*
 * Draws one filled circle at a fixed centre and radius, in a colour that can be changed later.
 */
package jp.norrilor.hibicame.alphabetframecamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;

public class ColorView extends View {
	WindowManager wm;
	int _color;
	float _cx,_cy,_radius;
	Paint paint;
	public ColorView(Context context, float cx, float cy,float radius, int color) {
		super(context);
		_cx = cx;
		_cy = cy;
		_radius = radius;
		_color = color;
		paint = new Paint();
		paint.setColor(color);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 描画する 
		canvas.drawCircle(_cx,_cy, _radius, paint); 
	}
	
	public void set_color(int color){
		// Only the paint changes, not _color; invalidate schedules a redraw in the new colour.
		paint.setColor(color);
		invalidate();
	}
	
}
