/*
 * Title screen of the camera app: a full-screen background stretched to the display, two rows of
 * image buttons scaled to fixed pixel sizes, and a banner ad near the bottom, all stacked in one
 * FrameLayout. Every button routes through onClick, which tells them apart by identity and opens a
 * web page, the system image picker, the camera screen or the saved-picture grid. A picked image
 * returns to onActivityResult under request code 456. There it is shrunk to the display when
 * larger, written as a JPEG on external storage, and passed on by starting the Gousei screen.
 */
package jp.norrilor.hibicame.alphabetframecamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;

import jp.Adlantis.Android.AdlantisView;

public class AlphabetFrameCamera extends Activity implements View.OnClickListener
{
	/**
	 * The buttons are kept as fields so onClick can compare the clicked view against each of them.
	 */
	private ImageButton hp_button;
	private ImageButton read_button;
	private ImageButton camera_button;
	private ImageButton gallery_button;
	private ImageButton icon_button;
	private ImageButton help_button;
	private LinearLayout buttons1;
	private LinearLayout buttons2;
	private LinearLayout adview_layout;

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title feature has to be requested before setContentView below, or the window
        // rejects it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout flayout = new FrameLayout(this);
        setContentView(flayout);
        // The background is scaled separately on each axis to the display size, so its aspect
        // ratio follows the screen's. A 320x480 image on a 480x800 display gets factors of 1.5 and
        // about 1.667.
        Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.title_haikei);
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        Matrix matrix = new Matrix();
        Display d = getWindowManager().getDefaultDisplay();
        float dstWidth = d.getWidth();
        float dstHeight = d.getHeight();
        // dstWidth and dstHeight are floats, so these divisions keep their fractions instead of
        // truncating.
        matrix.postScale(dstWidth/srcWidth, dstHeight/srcHeight);
        Bitmap dst_src = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true);
        ImageView image = new ImageView(this);
        image.setImageBitmap(dst_src);
        flayout.addView(image);
        buttons1 = new LinearLayout(this);
        buttons1.setOrientation(LinearLayout.HORIZONTAL);
        buttons2 = new LinearLayout(this);
        buttons2.setOrientation(LinearLayout.HORIZONTAL);
        adview_layout = new LinearLayout(this);
        adview_layout.setOrientation(LinearLayout.HORIZONTAL);
        Bitmap title_button_hp = BitmapFactory.decodeResource(getResources(), R.drawable.title_button_hp);
        Bitmap title_button_read = BitmapFactory.decodeResource(getResources(), R.drawable.title_button_read);
        Bitmap title_button_camera = BitmapFactory.decodeResource(getResources(), R.drawable.title_button_camera);
        Bitmap title_button_gallery = BitmapFactory.decodeResource(getResources(), R.drawable.title_button_gallery);
        Bitmap title_button_help = BitmapFactory.decodeResource(getResources(), R.drawable.title_button_help);
        Bitmap title_button_icon = BitmapFactory.decodeResource(getResources(), R.drawable.title_button_icon);
        // Each button bitmap is resized to a fixed pixel box, such as 280x280 for the hp button; a
        // 140x140 source gives a factor of 2 on both axes.
        srcWidth = title_button_hp.getWidth();
        srcHeight = title_button_hp.getHeight();
        matrix = new Matrix();
        dstWidth = 280;
        dstHeight = 280;
        matrix.postScale(dstWidth/srcWidth, dstHeight/srcHeight);
        Bitmap dst_title_button_hp = Bitmap.createBitmap(title_button_hp, 0, 0, srcWidth, srcHeight, matrix, true);
        srcWidth = title_button_read.getWidth();
        srcHeight = title_button_read.getHeight();
        matrix = new Matrix();
        dstWidth = 250;
        dstHeight = 280;
        matrix.postScale(dstWidth/srcWidth, dstHeight/srcHeight);
        Bitmap dst_title_button_read = Bitmap.createBitmap(title_button_read, 0, 0, srcWidth, srcHeight, matrix, true);
        srcWidth = title_button_camera.getWidth();
        srcHeight = title_button_camera.getHeight();
        matrix = new Matrix();
        dstWidth = 250;
        dstHeight = 280;
        matrix.postScale(dstWidth/srcWidth, dstHeight/srcHeight);
        Bitmap dst_title_button_camera = Bitmap.createBitmap(title_button_camera, 0, 0, srcWidth, srcHeight, matrix, true);
        srcWidth = title_button_gallery.getWidth();
        srcHeight = title_button_gallery.getHeight();
        matrix = new Matrix();
        dstWidth = 200;
        dstHeight = 100;
        matrix.postScale(dstWidth/srcWidth, dstHeight/srcHeight);
        Bitmap dst_title_button_gallery = Bitmap.createBitmap(title_button_gallery, 0, 0, srcWidth, srcHeight, matrix, true);
        srcWidth = title_button_help.getWidth();
        srcHeight = title_button_help.getHeight();
        matrix = new Matrix();
        dstWidth = 300;
        dstHeight = 100;
        matrix.postScale(dstWidth/srcWidth, dstHeight/srcHeight);
        Bitmap dst_title_button_help = Bitmap.createBitmap(title_button_help, 0, 0, srcWidth, srcHeight, matrix, true);
        srcWidth = title_button_icon.getWidth();
        srcHeight = title_button_icon.getHeight();
        matrix = new Matrix();
        dstWidth = 200;
        dstHeight = 100;
        matrix.postScale(dstWidth/srcWidth, dstHeight/srcHeight);
        Bitmap dst_title_button_icon = Bitmap.createBitmap(title_button_icon, 0, 0, srcWidth, srcHeight, matrix, true);
        
        // Each button uses this activity as its click listener and a transparent background, so
        // only the bitmap shows. Its layout params equal the scaled bitmap size.
        hp_button = new ImageButton(this);
        hp_button.setImageBitmap(dst_title_button_hp);
        hp_button.setOnClickListener(this);
        hp_button.setBackgroundColor(Color.TRANSPARENT);
        setLLParams2(hp_button, dst_title_button_hp);
        read_button = new ImageButton(this);
        read_button.setImageBitmap(dst_title_button_read);
        read_button.setOnClickListener(this);
        read_button.setBackgroundColor(Color.TRANSPARENT);
        setLLParams2(read_button, dst_title_button_read);
        camera_button = new ImageButton(this);
        camera_button.setImageBitmap(dst_title_button_camera);
        camera_button.setOnClickListener(this);
        camera_button.setBackgroundColor(Color.TRANSPARENT);
        setLLParams2(camera_button, dst_title_button_camera);
        icon_button = new ImageButton(this);
        icon_button.setImageBitmap(dst_title_button_icon);
        icon_button.setOnClickListener(this);
        icon_button.setBackgroundColor(Color.TRANSPARENT);
        setLLParams2(icon_button, dst_title_button_icon);
        gallery_button = new ImageButton(this);
        gallery_button.setImageBitmap(dst_title_button_gallery);
        gallery_button.setOnClickListener(this);
        gallery_button.setBackgroundColor(Color.TRANSPARENT);
        setLLParams2(gallery_button, dst_title_button_gallery);
        help_button = new ImageButton(this);
        help_button.setImageBitmap(dst_title_button_help);
        help_button.setOnClickListener(this);
        help_button.setBackgroundColor(Color.TRANSPARENT);
        setLLParams2(help_button, dst_title_button_help);
        // A FrameLayout places children at its top-left, so padding is what positions each row:
        // the first 10 pixels down, the second 20 across and 285 down. Children added later draw
        // over earlier ones, which keeps the background image beneath.
        buttons1.setPadding(0, 10, 0, 0);
        buttons1.addView(hp_button);
        buttons1.addView(read_button);
        buttons1.addView(camera_button);
        buttons2.setPadding(20, 285, 0, 0);
        buttons2.addView(icon_button);
        buttons2.addView(gallery_button);
        buttons2.addView(help_button);
        flayout.addView(buttons1);
        flayout.addView(buttons2);
				        
        // The banner is inflated from its own layout with no parent, then pushed down by padding
        // so it starts 90 pixels above the display's bottom edge.
        LayoutInflater adFactory = LayoutInflater.from(AlphabetFrameCamera.this);
        AdlantisView adlantisView = (AdlantisView)adFactory.inflate(R.layout.adlantisview, null);
        adview_layout.addView(adlantisView);
        adview_layout.setPadding(0, d.getHeight()-90, 0, 0);
        flayout.addView(adview_layout);
    }

	@Override
	public void onClick(View v) {
		if (v == hp_button) {
			Uri uri = Uri.parse("http://blog.example/appmaker/");
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
		else if (v == read_button) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			
			// The picked image comes back in onActivityResult under request code 456.
			startActivityForResult(intent, 456);
		}
		else if (v == camera_button) {
			Intent i = new Intent();
			// Names the camera activity explicitly by package and class.
			i.setClassName("jp.norrilor.hibicame.alphabetframecamera","jp.norrilor.hibicame.alphabetframecamera.MyCamera");
			startActivity(i);
		}
		else if (v == icon_button) {
			Uri uri = Uri.parse("https://market.android.com/developer?pub=appmaker#?t=W251bGwsbnVsbCxudWxsLDEsImFhYS5iYmIuY2NjLnByb3RvNiJd");
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
		else if (v == gallery_button) {
			String imageFolder;
			// If the picture folder is missing, it is only created, and only when the storage is
			// writable; the grid does not open on that click. Once the folder exists, a click
			// opens PictureGrid2 under request code 123.
			File sdcard = Environment.getExternalStorageDirectory();
	        imageFolder = sdcard.toString() + "/AlphabetFrameCamera/";
	        File dir = new File(imageFolder);
	        if(!dir.exists()) {
	            if(sdcard.canWrite()){
	                dir.mkdirs();
	            }
	        }
	        else{
	        	Intent intent = new Intent(AlphabetFrameCamera.this, PictureGrid2.class);
	        	startActivityForResult(intent, 123);
	        }
		}
		else if (v == help_button) {
			Locale locale = Locale.getDefault();
			// Locale.equals compares language and country, so only ja_JP gets the Japanese help.
			// Japanese with any other country gets the English page.
			if (locale.equals(Locale.JAPAN)) {//日本なら日本語ヘルプに飛ばす
				Uri uri = Uri.parse("http://help.example/help/yurucame_help_jp.jpg");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);
			}
			else { //それ以外なら英語ヘルプに飛ばす
				Uri uri = Uri.parse("http://help.example/help/yurucame_help.jpg");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);
			}
		}
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, 
            Intent data) {
		if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
		}
		else if (requestCode == 456) {
			try
			{
				// Any exception from reading, scaling, writing or launching is caught and dropped,
				// so on failure the title screen simply stays.
				InputStream in = getContentResolver().openInputStream(data.getData());
				Bitmap img = BitmapFactory.decodeStream(in);
				in.close();
				
				Matrix matrix = new Matrix();
				WindowManager wm = getWindowManager();
				Display d = wm.getDefaultDisplay();
				
				Bitmap dst = null;
				
				// s is the larger ratio of image size to display size. Above 1 the image exceeds
				// the display on at least one axis, and both axes are then scaled to the display
				// exactly. A 960x1600 picture on a 480x800 display gets 0.5 on both axes; a
				// 960x800 picture gets 0.5 across and 1.0 down.
				float s_x = (float)img.getWidth()/(float)d.getWidth();
				float s_y = (float)img.getHeight()/(float)d.getHeight();
				float s = Math.max(s_x, s_y);
				// 画面より大きい画像だけ画面サイズに縮小する
				if (s > 1.0) {
					matrix.postScale((float)d.getWidth()/(float)img.getWidth(), (float)d.getHeight()/(float)img.getHeight());
					dst = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
				}
				else {
					dst = img;
				}
				
		        // Every pick is written to the same file at the external storage root, replacing
		        // the previous one; JPEG quality 100 is the highest setting.
		        String fname = "hibicame_picture2.jpg";
		        String fileFullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fname;
		        FileOutputStream out = new FileOutputStream( fileFullPath );
		        try {
		        	dst.compress( Bitmap.CompressFormat.JPEG, 100, out );
		        	out.flush();
		        } finally {
		        	// The finally block closes the stream even if compressing or flushing throws.
		        	out.close();
		        }
		        
				Intent i = new Intent();
				// Gousei is started by explicit class name only after the file has been written.
				i.setClassName("jp.norrilor.hibicame.alphabetframecamera","jp.norrilor.hibicame.alphabetframecamera.Gousei");
				startActivity(i);
			}
			catch(Exception e)
			{
			}
		}
	}
	
	/**
	 * Sizes a view inside a LinearLayout to exactly the bitmap's pixel width and height.
	 */
	private static void setLLParams2(View view, Bitmap bmp){
		view.setLayoutParams(new LinearLayout.LayoutParams(
				bmp.getWidth(), bmp.getHeight()));
	}
}
