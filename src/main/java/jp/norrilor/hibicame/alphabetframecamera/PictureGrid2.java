/*
 * Shows the photos in the AlphabetFrameCamera folder on external storage as a paged five-column
 * grid of twenty thumbnails, with previous and next buttons and a page label. onCreate builds the
 * views by hand, lists and sorts the folder into the static fileList and attaches an ImageAdapter.
 * The adapter and the grid's click listener both read fileList and pageOffset to map a grid
 * position to a file. Tapping a cell opens ShowDetails with that file's path, and on return the
 * folder is listed again, the page is clamped and a fresh adapter is set.
 */
package jp.norrilor.hibicame.alphabetframecamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import jp.co.galvetia.appc.sdk.android.LinearFloatView;

public class PictureGrid2 extends Activity implements View.OnClickListener{

	
	private ImageAdapter imageAdapter;
	/**
	 * Cells per page; with five columns this gives four rows.
	 */
	private final int gridSize = 20;
	/**
	 * Zero-based page index; a cell's file index is pageOffset*gridSize+position, so offset 1,
	 * position 3 is file 23.
	 */
	private int pageOffset = 0;
	private final int FILL_PARENT = ViewGroup.LayoutParams.FILL_PARENT;
	private final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	private GridView imageGrid;
	private LinearLayout baseLayout;
	/**
	 * Shared with the adapter and click listener; it is replaced wholesale on each reload, never
	 * edited in place.
	 */
	public static File[] fileList;
	public static String imageFolder;
	private LinearLayout buttons;
	private LinearLayout adview_layout;
	private ImageButton nextBtn;
	private ImageButton prevBtn;
	private TextView textview;
	
	private Display d;
	private static final int SHOW_DETAILES = 0;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, or the platform throws.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//ディスプレイの縦、横サイズ取得
		WindowManager wm = getWindowManager();
		d = wm.getDefaultDisplay();
		
		FrameLayout flayout = new FrameLayout(this);
		setContentView(flayout);
		baseLayout = new LinearLayout(this);
		baseLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
		
		Bitmap prev_button = BitmapFactory.decodeResource(getResources(), R.drawable.prev_button);
		Bitmap next_button = BitmapFactory.decodeResource(getResources(), R.drawable.next_button);
		
		Matrix matrix = new Matrix();
		int srcWidth = prev_button.getWidth();
		int srcHeight = prev_button.getHeight();
		float dstWidth = 90f;
		float dstHeight = 90f;
		// Scales the source to 90x90 pixels whatever its size, for example a 45x30 image gets
		// factors 2 and 3.
		matrix.postScale(dstWidth / srcWidth, dstHeight / srcHeight);
		Bitmap dst_prev_button = Bitmap.createBitmap(prev_button, 0, 0, srcWidth ,srcHeight, matrix, true);
		
		matrix = new Matrix();
		srcWidth = next_button.getWidth();
		srcHeight = next_button.getHeight();
		dstWidth = 90f;
		dstHeight = 90f;
		matrix.postScale(dstWidth / srcWidth, dstHeight / srcHeight);
		Bitmap dst_next_button = Bitmap.createBitmap(next_button, 0, 0, srcWidth ,srcHeight, matrix, true);
		
		imageGrid = new GridView(this);
		// The grid is the display height minus 80 pixels, leaving that strip for the button row
		// below it.
		baseLayout.addView(imageGrid, new LinearLayout.LayoutParams(FILL_PARENT, d.getHeight() - 80));
		
		imageGrid.setNumColumns(5);
		imageGrid.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
		
		
		buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		
		adview_layout = new LinearLayout(this);
		adview_layout.setOrientation(LinearLayout.HORIZONTAL);
		
		prevBtn = new ImageButton(this);
		prevBtn.setImageBitmap(dst_prev_button);
		prevBtn.setOnClickListener(this);
		prevBtn.setBackgroundColor(Color.TRANSPARENT);
		// Sizes the button to exactly the scaled bitmap, 90x90.
		setLLParams2(prevBtn, dst_prev_button);
		
		nextBtn = new ImageButton(this);
		nextBtn.setImageBitmap(dst_next_button);
		nextBtn.setOnClickListener(this);
		nextBtn.setBackgroundColor(Color.TRANSPARENT);
		setLLParams2(nextBtn, dst_next_button);
		
		textview = new TextView(this);
		String output = "Page ";
		output += (pageOffset+1);
		
		
		// Only the page number is shown until the files are counted at the end of onCreate.
		textview.setText(output);
		
		buttons.addView(prevBtn);
		buttons.addView(nextBtn);
		buttons.addView(textview);
		
		
		
		
		baseLayout.addView(buttons);
		/**************************************************************
		 広告の処理
		 **************************************************************/
		LinearLayout adFloat;
		adFloat = new LinearFloatView(this, "A");
		
		adview_layout.addView(adFloat, new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
		
		// The padding places the floating view toward the lower right: its top edge is 80 pixels
		// above the display bottom, matching the strip left free under the grid.
		adview_layout.setPadding(d.getWidth()-510, d.getHeight()-80, 0, 0);
		
		/**************************************************************
		 広告の処理
		 **************************************************************/
		flayout.addView(baseLayout);
		// Added after baseLayout, so in the FrameLayout it is drawn on top of the grid and
		// buttons.
		flayout.addView(adview_layout);
		
		final File sdcard = Environment.getExternalStorageDirectory();
		imageFolder = sdcard.toString() + "/AlphabetFrameCamera/";
		File baseFile = new File(imageFolder);
		if(!baseFile.exists()) {
			// When storage is not writable the folder stays missing and listFiles returns null,
			// handled just below.
			if(sdcard.canWrite()) {
				baseFile.mkdirs();
			}
			
		}
		// A folder made just now is listed too, so the list and the adapter are always set.
		fileList = baseFile.listFiles();
		// listFiles gives null when the folder cannot be read: the grid is then empty.
		if(fileList == null) {
			fileList = new File[0];
		}
		
		// File sorts by pathname, so thumbnails appear in file name order.
		Arrays.sort(fileList);
		
		imageAdapter = new ImageAdapter(this);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new OnImageGridClick());
		output = "Page ";
		output += (pageOffset+1);
		output += "/";
		// Page count is the ceiling of length/20: 45 files give 2 remainder 5, so "Page 1/3"; 40
		// files give "Page 1/2".
		if(fileList.length%gridSize == 0) {
			output += (fileList.length/gridSize) ;
		}else {
			output += (fileList.length/gridSize)+1;
		}
		
		textview.setText(output);
		
	}

	/**
	 * Both buttons share this listener and are told apart by identity.
	 */
	public void onClick(View v) {
		String output;
		if(v == prevBtn) {
			// On the first page the offset stays at zero, but the grid and label are still
			// refreshed.
			if(pageOffset > 0) {
				pageOffset--;
			}
			
			// Makes the grid call getCount and getView again with the new offset.
			imageAdapter.notifyDataSetChanged();
			
			output = "Page ";
			output += (pageOffset+1);
			output += "/";
			if(fileList.length%gridSize == 0) {
				output += (fileList.length/gridSize) ;
			}else {
				output += (fileList.length/gridSize)+1;
			}
			
			textview.setText(output);
			
		}
		if(v == nextBtn) {
			// Advances only if the next page holds at least one file: with 45 files, offset 1
			// passes (40 < 45) but offset 2 stops (60 is not < 45).
			if((pageOffset+1)*gridSize < fileList.length) {
				pageOffset++;
			}
			
			imageAdapter.notifyDataSetChanged();
			
			output = "Page ";
			output += (pageOffset+1);
			output += "/";
			if(fileList.length%gridSize == 0) {
				output += (fileList.length/gridSize) ;
			}else {
				output += (fileList.length/gridSize)+1;
			}
			
			textview.setText(output);
			
		}
	}
	
	/**
	 * 現在のページのファイル一覧を表示するアダプタ
	 */
	public class ImageAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;

		public ImageAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Gridviewの項目数
		 */
		public int getCount() {
			
			// Files left from this page's start, capped at 20: 45 files on offset 2 give min(5,
			// 20) = 5.
			return Math.min(fileList.length-pageOffset*gridSize, gridSize);
		}

		/**
		 * Items and ids are not used; the click listener works the file out from position and
		 * pageOffset.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			if (convertView == null)
				v = inflater.inflate(R.layout.griditem, null);
			else
				v = convertView;
			
			ImageView imageView = (ImageView) v.findViewById(R.id.photo);
			// One fifth of the display width and one quarter of its height, less margins, matching
			// five columns and four rows.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(d.getWidth()/5-10,d.getHeight()/4-20));
			imageView.setPadding(0, 2, 0, 2);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			BitmapFactory.Options sizeOption = new BitmapFactory.Options();
	        // A sample size of 4 decodes a quarter of the width and height, a sixteenth of the
	        // pixels, to keep twenty thumbnails small in memory.
	        sizeOption.inSampleSize = 4;
	        String fileName = fileList[pageOffset*gridSize+position].toString();
	        // decodeFile returns null for a file it cannot decode, which leaves the cell blank.
	        Bitmap bmp = BitmapFactory.decodeFile(fileName, sizeOption);

			imageView.setImageBitmap(bmp);
			

			return v;
		}
		
	}
	
	
	public class OnImageGridClick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
				final Intent intent = new Intent(PictureGrid2.this,ShowDetails.class);
				// Passes the absolute path under the key "filepath".
				intent.putExtra("filepath", fileList[pageOffset*gridSize+position].toString());
				// The request code lets onActivityResult tell a return from this screen apart from
				// other results.
				startActivityForResult(intent, SHOW_DETAILES);
				
		}
	}

	/**
	 * The result code is not checked; every return from ShowDetails reloads the folder, since its
	 * files may have changed.
	 */
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
	    if (requestCode == SHOW_DETAILES) {
	    	
	    	//ファイルを読み込みなおして更新
			final File sdcard = Environment.getExternalStorageDirectory();
			imageFolder = sdcard.toString() + "/AlphabetFrameCamera/";
			File baseFile = new File(imageFolder);
			if(!baseFile.exists()) {
				if(sdcard.canWrite()) {
					baseFile.mkdirs();
				}
				
			}

			fileList = baseFile.listFiles();
			if(fileList == null) {
				fileList = new File[0];
			}
			
			Arrays.sort(fileList);
			
			// The list may have shrunk: step back to its last page and show the new total.
			pageOffset = Math.min(pageOffset, Math.max(fileList.length-1, 0)/gridSize);
			// Same ceiling as in onCreate: 40 files give (40+19)/20 = 2 pages; with 41 files and a
			// page index of 2, deleting one leaves 40 and the index drops to 39/20 = 1.
			textview.setText("Page " + (pageOffset+1) + "/" + (fileList.length+gridSize-1)/gridSize);
					    	
			// Setting a new adapter rebuilds every cell from the new list instead of only
			// notifying the old one.
			imageAdapter = new ImageAdapter(this);
			imageGrid.setAdapter(imageAdapter);
	    }
	}

	/**
	 * Gives the view a fixed LinearLayout size equal to the bitmap's pixel size.
	 */
	private static void setLLParams2(View view, Bitmap bmp) {
		view.setLayoutParams(new LinearLayout.LayoutParams( 
		bmp.getWidth(),     //Xサイズ
		bmp.getHeight()));  //Yサイズ
	}
	
	public static final int FP = ViewGroup.LayoutParams.FILL_PARENT;
	public static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;

}
