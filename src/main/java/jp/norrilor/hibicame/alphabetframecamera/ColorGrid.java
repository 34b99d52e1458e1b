package jp.norrilor.hibicame.alphabetframecamera;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pen colour picker: the colours of ThumbIds.COLOR_TABLE in a grid. A tap returns the colour's
 * index as the int extra "position".
 */
public class ColorGrid extends ItemGrid {

	@Override
	protected int layout() {
		return R.layout.grid_2_kuro;
	}

	@Override
	protected int count() {
		return ThumbIds.COLOR_TABLE.length;
	}

	@Override
	protected View cell(int position) {
		View view = new View(this);
		view.setBackgroundColor(ThumbIds.COLOR_TABLE[position]);
		view.setLayoutParams(new AbsListView.LayoutParams(90, 90));
		return view;
	}
}
