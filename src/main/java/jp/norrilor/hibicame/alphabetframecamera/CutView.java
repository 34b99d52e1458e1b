/*
 * Shows the picture at the path passed in the "filepath" extra, with a CutVIewRect view layered
 * over it and an OK button on top. When OK is pressed, onClick reads the corner values x0, y0, x1,
 * y1 from that view, clamps them to the picture's size and crops the picture at full resolution.
 * It then outlines the crop in white and hands it to create_png, which writes it as a timestamped
 * PNG under AlphabetFrameCamera on external storage. The screen closes after any cut, and stays
 * open when the selection has zero width or height.
 */
package jp.norrilor.hibicame.alphabetframecamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CutView extends Activity implements OnClickListener {
	
	/**
	 * Short aliases for the LinearLayout size constants, used as layout params in onCreate.
	 */
	public static final int FP = LayoutParams.FILL_PARENT;
	public static final int WC = LayoutParams.WRAP_CONTENT;
	private ImageButton okBtn;
	private ImageView imageView;
	private FrameLayout baseLayout;
	private LinearLayout btnWindow;
	private CutVIewRect cutviewrect;
	/**
	 * Set from the intent in onCreate and decoded twice: once for display here, and again in
	 * onClick for cutting. It stays null when the intent carries no extras, and then no picture is
	 * shown.
	 */
	String filepath = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Must come before setContentView below, because a window feature can't be requested once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE) ;
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			filepath = extras.getString("filepath");
		}
		
		baseLayout = new FrameLayout(this);
		setContentView(baseLayout);
		imageView = new ImageView(this);
		// Added first so that later children, the selection view and the button, draw above the
		// picture in the FrameLayout.
		baseLayout.addView(imageView, new LayoutParams(WC, WC));
		if(filepath != null){imageView.setImageBitmap(BitmapFactory.decodeFile(filepath));}
		
		Bitmap kettei_button_b = BitmapFactory.decodeResource(getResources(), R.drawable.kettei_button);
		Bitmap dst_kettei_button_b = null;
		Matrix matrix = new Matrix();   

		int srcWidth = kettei_button_b.getWidth();
		int srcHeight = kettei_button_b.getHeight();

		float dstWidth = 100f;
		float dstHeight = 100f;

		// Each axis gets its own factor, so any source is stretched to about 100 by 100; for
		// example, a 200 by 50 source scales by 0.5 and 2.0.
		matrix.postScale(dstWidth/srcWidth, dstHeight/srcHeight);
		dst_kettei_button_b = Bitmap.createBitmap(kettei_button_b, 0, 0, srcWidth, srcHeight, matrix, true);
		
		// Added after the picture so that it draws over it; onClick reads its corner fields when
		// OK is pressed.
		cutviewrect = new CutVIewRect(this);
		baseLayout.addView(cutviewrect);
		
		btnWindow = new LinearLayout(this);
		baseLayout.addView(btnWindow, new LayoutParams(FP, FP));
		btnWindow.setGravity(Gravity.BOTTOM);
		okBtn = new ImageButton(this);
		okBtn.setImageBitmap(dst_kettei_button_b);
		okBtn.setOnClickListener(this);
		okBtn.setBackgroundColor(Color.TRANSPARENT);
		// Sizes the button to its scaled bitmap, about 100 by 100 pixels.
		setLLParams2(okBtn, dst_kettei_button_b);
		baseLayout.addView(okBtn);

		}
	
	    @Override
	    public void onClick(View v) {
	        if (v == okBtn) {
	        	Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(5);
				// Stroked, each zero-width rectangle below draws its edge line.
				paint.setStyle(Paint.Style.STROKE);
	        	Bitmap src, dst;
	        	// Decoded again from the file rather than taken from the ImageView, so the crop
	        	// comes from the file's own pixels.
	        	src = BitmapFactory.decodeFile(filepath);
	        	// A drag past the picture's right or bottom edge cuts up to that edge.
	        	cutviewrect.x0 = Math.min(cutviewrect.x0, src.getWidth());
	        	cutviewrect.x1 = Math.min(cutviewrect.x1, src.getWidth());
	        	cutviewrect.y0 = Math.min(cutviewrect.y0, src.getHeight());
	        	cutviewrect.y1 = Math.min(cutviewrect.y1, src.getHeight());
	        	// With nothing selected there is nothing to cut, and the screen stays open.
	        	if((int)Math.abs(cutviewrect.x1 - cutviewrect.x0) == 0 || (int)Math.abs(cutviewrect.y1 - cutviewrect.y0) == 0){
	        		return;
	        	}
	        	// crop the selected rectangle (in whichever direction it was dragged) and draw its edges
	            if(cutviewrect.x0 <= cutviewrect.x1 && cutviewrect.y0 <= cutviewrect.y1){
	            	// Coordinates are truncated to int and used as bitmap pixels unchanged. The
	            	// region may be the whole picture, which createBitmap hands back immutable, so
	            	// each branch draws the edges on a mutable copy.
	            	dst = Bitmap.createBitmap(src, (int)cutviewrect.x0, (int)cutviewrect.y0, (int)(cutviewrect.x1 - cutviewrect.x0), (int)(cutviewrect.y1 - cutviewrect.y0)).copy(Bitmap.Config.ARGB_8888, true);
	            	Canvas canvas = new Canvas(dst);
		    		// Draws the left, top, bottom and right edges in that order. The 5-pixel
		    		// stroke is centred on each line, so part of it falls outside the bitmap and
		    		// is clipped.
		    		canvas.drawRect(0, 0, 0, cutviewrect.y1 - cutviewrect.y0, paint);
		    		canvas.drawRect(0, 0, cutviewrect.x1 - cutviewrect.x0, 0, paint);
		    		canvas.drawRect(0, cutviewrect.y1 - cutviewrect.y0, cutviewrect.x1 - cutviewrect.x0, cutviewrect.y1 - cutviewrect.y0, paint);
		    		canvas.drawRect(cutviewrect.x1 - cutviewrect.x0, 0, cutviewrect.x1 - cutviewrect.x0, cutviewrect.y1 - cutviewrect.y0, paint);
			    	create_png(dst);
	            }else if(cutviewrect.x0 >= cutviewrect.x1 && cutviewrect.y0 >= cutviewrect.y1){
	            	dst = Bitmap.createBitmap(src, (int)cutviewrect.x1, (int)cutviewrect.y1, (int)(cutviewrect.x0 - cutviewrect.x1), (int)(cutviewrect.y0 - cutviewrect.y1)).copy(Bitmap.Config.ARGB_8888, true);
	            	Canvas canvas = new Canvas(dst);
		    		canvas.drawRect(0, 0, 0, cutviewrect.y0 - cutviewrect.y1, paint);
		    		canvas.drawRect(0, 0, cutviewrect.x0 - cutviewrect.x1, 0, paint);
		    		canvas.drawRect(0, cutviewrect.y0 - cutviewrect.y1, cutviewrect.x0 - cutviewrect.x1, cutviewrect.y0 - cutviewrect.y1, paint);
		    		canvas.drawRect(cutviewrect.x0 - cutviewrect.x1, 0, cutviewrect.x0 - cutviewrect.x1, cutviewrect.y0 - cutviewrect.y1, paint);
			    	create_png(dst);
	            }else if(cutviewrect.x0 >= cutviewrect.x1 && cutviewrect.y1 >= cutviewrect.y0){
	            	dst = Bitmap.createBitmap(src, (int)cutviewrect.x1, (int)cutviewrect.y0, (int)(cutviewrect.x0 - cutviewrect.x1), (int)(cutviewrect.y1 - cutviewrect.y0)).copy(Bitmap.Config.ARGB_8888, true);
	            	Canvas canvas = new Canvas(dst);
		    		canvas.drawRect(0, 0, 0, cutviewrect.y1 - cutviewrect.y0, paint);
		    		canvas.drawRect(0, 0, cutviewrect.x0 - cutviewrect.x1, 0, paint);
		    		canvas.drawRect(0, cutviewrect.y1 - cutviewrect.y0, cutviewrect.x0 - cutviewrect.x1, cutviewrect.y1 - cutviewrect.y0, paint);
		    		canvas.drawRect(cutviewrect.x0 - cutviewrect.x1, 0, cutviewrect.x0 - cutviewrect.x1, cutviewrect.y1 - cutviewrect.y0, paint);
			    	create_png(dst);
	            }else if(cutviewrect.x1 >= cutviewrect.x0 && cutviewrect.y0 >= cutviewrect.y1){
	            	dst = Bitmap.createBitmap(src, (int)cutviewrect.x0, (int)cutviewrect.y1, (int)(cutviewrect.x1 - cutviewrect.x0), (int)(cutviewrect.y0 - cutviewrect.y1)).copy(Bitmap.Config.ARGB_8888, true);
	            	Canvas canvas = new Canvas(dst);
		    		canvas.drawRect(0, 0, 0, cutviewrect.y0 - cutviewrect.y1, paint);
		    		canvas.drawRect(0, 0, cutviewrect.x1 - cutviewrect.x0, 0, paint);
		    		canvas.drawRect(0, cutviewrect.y0 - cutviewrect.y1, cutviewrect.x1 - cutviewrect.x0, cutviewrect.y0 - cutviewrect.y1, paint);
		    		canvas.drawRect(cutviewrect.x1 - cutviewrect.x0, 0, cutviewrect.x1 - cutviewrect.x0, cutviewrect.y0 - cutviewrect.y1, paint);
			    	create_png(dst);
	            }
	        	// This runs after whichever branch matched, so the screen closes once a region
	        	// is cut, saved or not.
	        	finish();
	        }
	    }
	    
	    /**
	     * Encodes the bitmap as a PNG and writes it under the AlphabetFrameCamera folder on
	     * external storage, named after the current time. Any exception shows the save_failed
	     * toast instead, and the caller goes on to finish either way.
	     */
	    private void create_png(Bitmap bmp) {
			try {
				File dir = Environment.getExternalStorageDirectory();
				File appDir = new File(dir, "AlphabetFrameCamera");
				// The result of mkdir is not checked; if the folder can't be made, the failure
				// shows up when the FileOutputStream opens, and the catch below reports it.
				if (appDir.exists() == false) {
					appDir.mkdir();
				}
				// The name has one-second resolution, so a second save within the same second gets
				// the same name and replaces the first file.
				String date = new SimpleDateFormat("yyyyMMddHHmmss")
						.format(new Date());
				String fname = date + ".png";
				String fileFullPath = new File(appDir, fname).getAbsolutePath();

				// The PNG is encoded fully into memory first, so the file is only opened once
				// encoding has finished.
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bmp.compress(CompressFormat.PNG, 100, stream);
				byte[] png = stream.toByteArray();
				FileOutputStream fos;
				fos = new FileOutputStream(fileFullPath);
				try {
					fos.write(png);
				} finally {
					// Closes the file even when the write throws; that exception then reaches the
					// catch below.
					fos.close();
				}
			} catch (Exception e) {
				Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
			}
		}
		
		/**
		 * Gives the view LinearLayout params sized to the bitmap's pixel width and height.
		 */
		private static void setLLParams2(View view, Bitmap bmp) {

			view.setLayoutParams(new LinearLayout.LayoutParams(bmp.getWidth(), bmp.getHeight()));
		}

}
