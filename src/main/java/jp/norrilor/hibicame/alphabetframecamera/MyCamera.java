/*
 * Full-screen activity that stacks a camera view, an overlay view and one shutter button in a
 * FrameLayout, with later children drawn on top. The button image is scaled to 140x140 and placed
 * at the right edge, centred vertically, by padding its row; a tap calls shutter_on on the camera
 * view.
 */
package jp.norrilor.hibicame.alphabetframecamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MyCamera extends Activity implements View.OnClickListener {

	private CameraView cameraview;
	private OverlayView overlayview;

	private ImageButton shutter_b;
	
	private FrameLayout layout;
	private LinearLayout buttons;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, which comes next, or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        layout = new FrameLayout(this);
        setContentView(layout);
    	
    	cameraview = new CameraView(this);
    	overlayview = new OverlayView(this);
    	
		//シャッターボタンの設定
		Bitmap shutter_button = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_button);

		int srcWidth = shutter_button.getWidth();
		int srcHeight = shutter_button.getHeight(); 
			
		Matrix m = new Matrix(); 
		float dstWidth = 140;	
		float dstHeight = 140;
		// Each axis is scaled to 140 pixels on its own; a 280x200 source gives factors 0.5 and
		// 0.7.
		m.postScale(dstWidth/srcWidth, dstHeight/srcHeight);
		
		Bitmap dst_shutter_button = Bitmap.createBitmap(shutter_button, 0, 0, srcWidth, srcHeight, m, true);
	 	shutter_b = new ImageButton(this);
	 	shutter_b.setImageBitmap(dst_shutter_button);
	 	shutter_b.setOnClickListener(this);
	 	shutter_b.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	 	setLLParams2(shutter_b, dst_shutter_button);
	 	
		// The camera view is drawn first, then the overlay, and the button row added last sits on
		// top.
		layout.addView(cameraview);
		layout.addView(overlayview);
	 	
	 	buttons = new LinearLayout(this);
 		buttons.setOrientation(LinearLayout.HORIZONTAL);
 	 	
 		buttons.addView(shutter_b);
 		
 		Display d = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
 		
 		// A 1280x720 display gives padding (1140, 290), placing the 140-pixel button flush right
 		// and centred.
 		buttons.setPadding(d.getWidth()-140, (d.getHeight()/2)-70, 0, 0);
		layout.addView(buttons);	    
    }


	public void onClick(View v) {
		// Compared by identity; the shutter button is the only view this listener is set on.
		if (v == shutter_b){
			cameraview.shutter_on();
		}
	}  
	
	private static void setLLParams2(View v, Bitmap b){
        v.setLayoutParams(new LinearLayout.LayoutParams(b.getWidth(), b.getHeight()));
    }

}
