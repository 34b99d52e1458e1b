package jp.norrilor.hibicame.alphabetframecamera;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The picture drawn in SampleMultiTouch, shown over Gousei's photo; it is dragged and
 * pinch-zoomed like the other overlays.
 */
public class Balloon2ImageView extends CaraImageView {
	public Balloon2ImageView(Context context, Bitmap bmp) {
		super(context, bmp);
	}
}
