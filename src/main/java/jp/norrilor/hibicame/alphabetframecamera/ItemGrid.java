/*
 * Shows a full-screen grid with no title bar and returns the tapped cell's index to the caller.
 * onCreate builds the grid from three hooks: layout() for the content view, count() for the number
 * of cells and cell() for each cell's view. By default these show the item thumbnails, and
 * subclasses override them to show other cells, as ColorGrid does with colour swatches. A tap puts
 * the index under the int extra "position", sets RESULT_OK and finishes.
 */
package jp.norrilor.hibicame.alphabetframecamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Item picker for Gousei: the item thumbnails in a grid. A tap returns the item's index as the int
 * extra "position" and closes the screen.
 */
public class ItemGrid extends Activity implements AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to come before setContentView, which the platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout());
		// Each layout returned by layout() must contain a GridView with the id myGrid.
		GridView grid = (GridView) findViewById(R.id.myGrid);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return count();
			}

			public Object getItem(int position) {
				// Nothing reads the items; onItemClick uses only the position.
				return null;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A new cell is built on each call; convertView is not reused.
				return cell(position);
			}
		});
		grid.setOnItemClickListener(this);
	}

	protected int layout() {
		return R.layout.grid_1_kuro;
	}

	protected int count() {
		return ThumbIds.Item_mThumbIds.length;
	}

	protected View cell(int position) {
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(ThumbIds.Item_mThumbIds[position]);
		return imageView;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent();
		// The index is the cell's position in the grid, so it is also the index into whatever
		// table count() and cell() read.
		intent.putExtra("position", position);
		setResult(RESULT_OK, intent);
		finish();
	}
}
