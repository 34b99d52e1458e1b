package jp.norrilor.hibicame.alphabetframecamera;

import android.content.Context;
import android.view.View;

/**
 * The layer MyCamera lays over the camera preview; it draws nothing of its own.
 */
public class OverlayView extends View {
	public OverlayView(Context context) {
		super(context);
	}
}
