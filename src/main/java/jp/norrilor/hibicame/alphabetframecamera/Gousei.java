/*
 * Builds a picture by layering overlays onto a photo. onCreate loads hibicame_picture2.jpg from
 * the external storage root, stretches it to the display size into the mutable bitmap gousei, and
 * lays the button rows over it. Choosing an item through ItemGrid, or getting a result back from
 * SampleMultiTouch, puts one overlay view above the picture. Fix draws that overlay into gousei
 * through its matrix, undo drops it, and save writes gousei as a timestamped PNG and closes the
 * screen. onSaveInstanceState and onResume keep the photo file in step with recreation of the
 * screen.
 */
package jp.norrilor.hibicame.alphabetframecamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Gousei extends Activity implements OnClickListener {
	
	//grid-requset
	private static final int CARA_GRID = 0;
	/**
	 * The request codes are distinct, so onActivityResult can tell the returning screens apart; 4
	 * marks a result from SampleMultiTouch.
	 */
	private static final int BALLOON_GRID = 1;
	private static final int ITEM_GRID = 2;
	private static final int BALLOON2_CREATED = 4;
	//ImageButton
	private ImageButton button1_fix;
	private ImageButton button2_cara;
	private ImageButton button3_balloon;
	private ImageButton button4_item;
	private ImageButton button5_save;
	private ImageButton button_undo;
	private ImageButton button_p;
	private LinearLayout buttons;
	private LinearLayout buttons2;
	private LinearLayout buttons3;
	//ImageView & FrameLayout
	private ImageView image;
	private FrameLayout layout;
	//Bitmap
	private Bitmap gousei;
	private Bitmap paint_off_button;
	//自作ImageView
	private CaraImageView balloonimageview;
	/**
	 * These hold the overlay currently on screen. At most one is non-null at a time, because each
	 * branch that sets one first clears all three. Fix and undo test them for null.
	 */
	private CaraImageView itemimageview;
	private Balloon2ImageView balloon2imageview;
	//キャラ or バルーン or アイテムの変数を保存
	private Integer cara_position;
	/**
	 * Grid positions returned with RESULT_OK, kept so that the paint button can forward them to
	 * SampleMultiTouch.
	 */
	private Integer balloon_position;
	private Integer item_position;
		
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE) ;
		
		String fname = "hibicame_picture2.jpg";
		String fileFullPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()+ File.separator + fname;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds false, decodeFile returns the full bitmap rather than only its
		// size.
		options.inJustDecodeBounds = false;
		Bitmap src = BitmapFactory.decodeFile(fileFullPath, options);
		Bitmap dst = null;
		Matrix matrix = new Matrix();   
		
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		//WindowManagerのインスタンス取得
		WindowManager wm  = getWindowManager();
		//Displayのインスタンス生成
		Display d   = wm.getDefaultDisplay();

		// The photo is stretched on each axis to the display's pixel size; for example, 2048 by
		// 1536 onto a 480 by 800 display scales by about 0.23 across and 0.52 down.
		float dstWidth = d.getWidth();
		float dstHeight = d.getHeight();
		matrix.postScale(dstWidth/srcWidth, dstHeight/srcHeight);

		// それを拡大・縮小してdstに生成
		dst = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true);
		
		// A new ARGB_8888 bitmap is mutable, which a Canvas needs; its size is the display size
		// truncated to int.
		this.gousei = Bitmap.createBitmap((int)dstWidth, (int)dstHeight, Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(gousei);
    	// Drawn at the origin; because dst was already scaled to the display size, it fills
    	// gousei.
    	canvas.drawBitmap(dst, 0, 0, null);
		
		//Bitmapのセット
    	this.balloonimageview = null;
		this.itemimageview = null;
		this.balloon2imageview = null;
		//button
		Bitmap fixbutton = BitmapFactory.decodeResource(getResources(), R.drawable.fix_button);
        Bitmap itembutton = BitmapFactory.decodeResource(getResources(), R.drawable.item_button);
        Bitmap balloonbutton = BitmapFactory.decodeResource(getResources(), R.drawable.balloon_button);
        Bitmap savebutton = BitmapFactory.decodeResource(getResources(), R.drawable.save_button);
        Bitmap undobutton = BitmapFactory.decodeResource(getResources(), R.drawable.cancell_button);
        Bitmap paint_off_button_org = BitmapFactory.decodeResource(getResources(), R.drawable.paint_off);
        Bitmap paint_on_button_org = BitmapFactory.decodeResource(getResources(), R.drawable.paint_on);

        Bitmap dst_fixbutton = null;
        Bitmap dst_itembutton = null;
        Bitmap dst_savebutton = null;
        Bitmap dst_undobutton = null;
        paint_off_button = null;
		
		// Each button image gets its own per-axis factors to reach about 100 by 100; for example,
		// a 200 by 150 source scales by 0.5 and about 0.67.
		srcWidth = fixbutton.getWidth();
		srcHeight = fixbutton.getHeight();

		dstWidth = 100f;
		dstHeight = 100f;

		matrix = new Matrix();
		matrix.postScale(dstWidth/srcWidth, dstHeight/srcHeight);
		dst_fixbutton = Bitmap.createBitmap(fixbutton, 0, 0, srcWidth, srcHeight, matrix, true);
		
		srcWidth = balloonbutton.getWidth();
		srcHeight = balloonbutton.getHeight();

		dstWidth = 100f;
		dstHeight = 100f;

		matrix = new Matrix();
		matrix.postScale(dstWidth/srcWidth, dstHeight/srcHeight);
		Bitmap.createBitmap(balloonbutton, 0, 0, srcWidth, srcHeight, matrix, true);
		
		srcWidth = itembutton.getWidth();
		srcHeight = itembutton.getHeight();

		dstWidth = 100f;
		dstHeight = 100f;

		matrix = new Matrix();
		matrix.postScale(dstWidth/srcWidth, dstHeight/srcHeight);
		dst_itembutton = Bitmap.createBitmap(itembutton, 0, 0, srcWidth, srcHeight, matrix, true);
		
		srcWidth = savebutton.getWidth();
		srcHeight = savebutton.getHeight();

		dstWidth = 100f;
		dstHeight = 100f;

		matrix = new Matrix();
		matrix.postScale(dstWidth/srcWidth, dstHeight/srcHeight);
		dst_savebutton = Bitmap.createBitmap(savebutton, 0, 0, srcWidth, srcHeight, matrix, true);
		
		srcWidth = undobutton.getWidth();
		srcHeight = undobutton.getHeight();

		dstWidth = 100f;
		dstHeight = 100f;

		matrix = new Matrix();
		matrix.postScale(dstWidth/srcWidth, dstHeight/srcHeight);
		dst_undobutton = Bitmap.createBitmap(undobutton, 0, 0, srcWidth, srcHeight, matrix, true);
		
        srcWidth = paint_off_button_org.getWidth();
		srcHeight = paint_off_button_org.getHeight();

		dstWidth = 100f;
		dstHeight = 100f;

		matrix = new Matrix();
		matrix.postScale(dstWidth/srcWidth, dstHeight/srcHeight);
		paint_off_button = Bitmap.createBitmap(paint_off_button_org, 0, 0, srcWidth, srcHeight, matrix, true);
		
		srcWidth = paint_on_button_org.getWidth();
		srcHeight = paint_on_button_org.getHeight();

		dstWidth = 100f;
		dstHeight = 100f;

		matrix = new Matrix();
		matrix.postScale(dstWidth/srcWidth, dstHeight/srcHeight);
		//ImageView
		image = new ImageView(this);
		// The view shows gousei; after each fix it is set again so that the drawn overlay appears.
		image.setImageBitmap(gousei);
		//Layout
		layout = new FrameLayout(this);
		setContentView(layout);
		//addImage
		layout.addView(image);
		//Layout2
		buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons2 = new LinearLayout(this);
		buttons2.setOrientation(LinearLayout.HORIZONTAL);
		buttons3 = new LinearLayout(this);
		buttons3.setOrientation(LinearLayout.HORIZONTAL);
		//Button
		button1_fix = new ImageButton(this);
		button1_fix.setImageBitmap(dst_fixbutton);
		button1_fix.setOnClickListener(this);
		button1_fix.setBackgroundColor(Color.TRANSPARENT);
		setLLParams2(button1_fix,dst_fixbutton);
		
		button4_item = new ImageButton(this);
		button4_item.setImageBitmap(dst_itembutton);
		button4_item.setOnClickListener(this);
		button4_item.setBackgroundColor(Color.TRANSPARENT);
		setLLParams2(button4_item,dst_itembutton);
		
		button5_save = new ImageButton(this);
		button5_save.setImageBitmap(dst_savebutton);
		button5_save.setOnClickListener(this);
		button5_save.setBackgroundColor(Color.TRANSPARENT);
		setLLParams2(button5_save,dst_savebutton);
		
		//paintbutton
		
		button_p = new ImageButton(this);
		button_p.setImageBitmap(paint_off_button);
		button_p.setOnClickListener(this);
		button_p.setBackgroundColor(Color.TRANSPARENT);
		setLLParams2(button_p,paint_off_button);
		
		button_undo = new ImageButton(this);
		button_undo.setImageBitmap(dst_undobutton);
		button_undo.setOnClickListener(this);
		button_undo.setBackgroundColor(Color.TRANSPARENT);
		setLLParams2(button_undo,dst_undobutton);
		//addView
		buttons.addView(button4_item);
		// A left padding of the display width minus 100 puts the 100-pixel item button flush
		// against the right edge; on a 480-wide display it spans x 380 to 480.
		buttons.setPadding(d.getWidth() - 100,0, 0, 0);
		layout.addView(buttons);
		buttons2.addView(button5_save);
		// Pushes the save button down so that it starts 95 pixels above the bottom edge, for
		// example at y 705 on an 800-high display.
		buttons2.setPadding(0,d.getHeight() -95, 0, 0);
		layout.addView(buttons2);
		buttons3.addView(button_undo);
		buttons3.addView(button1_fix);
		// The undo and fix buttons start a fixed 430 pixels from the left, whatever the display
		// width.
		buttons3.setPadding(430,0, 0, 0);
		layout.addView(buttons3);
		// The paint button is added straight to the frame, so it sits at the frame's top-left.
		layout.addView(button_p);
		
		File filedata = new File(fileFullPath);
    	// The photo file is used up here, so it must exist again before this screen opens another
    	// time. Otherwise decodeFile gives null and src.getWidth() fails. onSaveInstanceState
    	// writes it again for a recreated screen.
    	filedata.delete();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A recreated screen opens on the photo file again, with what has been fixed into it.
		try {
			FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "hibicame_picture2.jpg"));
			try {
				// Writes PNG data under a .jpg name; BitmapFactory picks its decoder from the
				// bytes, so onCreate still decodes the file.
				gousei.compress(CompressFormat.PNG, 100, fos);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		// This runs after onCreate and again on each return from ItemGrid or SampleMultiTouch;
		// deleting a file that is already gone changes nothing.
		super.onResume();
		// Once the screen is back, the file written for a recreation is not needed.
		new File(Environment.getExternalStorageDirectory(), "hibicame_picture2.jpg").delete();
	}
	
	@Override
	public void onClick(View v) {
        if (v == button1_fix) {
        	// Nothing happens unless an overlay is showing.
        	if(this.balloonimageview != null || this.itemimageview != null || this.balloon2imageview != null){
        		//imageの選択を確定する
            	Canvas canvas = new Canvas(gousei);
            	
            	if(this.balloonimageview != null){
            		// The overlay's image is drawn through its own matrix, so its pixels land in
            		// gousei where the view showed them.
            		canvas.drawBitmap(balloonimageview.image, balloonimageview.matrix, null);
                	image.setImageBitmap(gousei);
                	this.balloonimageview = null;
                }else if(this.itemimageview != null){
                	canvas.drawBitmap(itemimageview.image, itemimageview.matrix, null);
                	image.setImageBitmap(gousei);
                	this.itemimageview = null;
                }else if(this.balloon2imageview != null){
                	canvas.drawBitmap(balloon2imageview.image, balloon2imageview.matrix, null);
                	image.setImageBitmap(gousei);
                	this.balloon2imageview = null;
                }
        		//現在表示されているviewの削除
        		layout.removeAllViews();
        		// Rebuilt in this order so that the picture is at the bottom and the buttons are
        		// on top. The committed overlay is not re-added, so it now shows only as part of
        		// gousei.
        		layout.addView(image);
        		layout.addView(buttons);
        		layout.addView(buttons2);
        		layout.addView(buttons3);
        		layout.addView(button_p);
        	}
        }else if(v == button2_cara) {
        	//キャラ選択画面へ
        	Intent i = new Intent();
        	i.setClassName("jp.norrilor.hibicame.alphabetframecamera", "jp.norrilor.hibicame.alphabetframecamera.CaraGrid");
        	this.startActivityForResult(i,CARA_GRID);
        }else if(v == button3_balloon) {
        	//吹き出し選択画面へ
        	Intent i = new Intent();
        	i.setClassName("jp.norrilor.hibicame.alphabetframecamera", "jp.norrilor.hibicame.alphabetframecamera.BalloonGrid");
        	this.startActivityForResult(i,BALLOON_GRID);
        }else if(v == button4_item) {
        	//アイテム選択画面へ
        	Intent i = new Intent();
        	i.setClassName("jp.norrilor.hibicame.alphabetframecamera", "jp.norrilor.hibicame.alphabetframecamera.ItemGrid");
        	this.startActivityForResult(i,ITEM_GRID);
        }else if(v == button5_save) {
        	//セーブボタンを押したとき
        	//保存のみをし、終了する
        	try {
    			//外部メモリ
    			File dir = Environment.getExternalStorageDirectory();
    			//appDir
    			File appDir = new File(dir,"AlphabetFrameCamera");
    			if(appDir.exists() == false){
    				appDir.mkdir();	//ディレクトリがなかったら作る
    			}
    			//現在時刻で保存
    			String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());	//現在時刻を取得
    			String fname = date+".png";	//ファイル名の生成
    			String fileFullPath = new File(appDir,fname).getAbsolutePath();
    			
    			ByteArrayOutputStream stream = new ByteArrayOutputStream();
        		// PNG is lossless, so the quality value of 100 does not change the output.
        		gousei.compress(CompressFormat.PNG, 100, stream);
        		byte[] png = stream.toByteArray();
        		FileOutputStream fos;
        		fos = new FileOutputStream(fileFullPath);
        		try {
        			fos.write(png);
        		} finally {
        			fos.close();
        		}
        		// finish is reached only when the write succeeds. On an exception the screen stays
        		// open and says that the picture was not saved.
        		finish();
        	} catch (Exception e) { //ファイルへの出力がおかしければ
        		Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
        	}
        }else if(v == button_p){
        	// The paint button acts only for a balloon or item overlay; with a Balloon2ImageView
        	// or no overlay showing, it does nothing. balloon_position and item_position are set
        	// just before their views, so unboxing them here finds a value.
        	if(this.balloonimageview != null){
        		//バルーン処理
        		String s_position = Integer.toString(balloon_position);
        		Intent i = new Intent();
            	i.setClassName("jp.norrilor.hibicame.alphabetframecamera", "jp.norrilor.hibicame.alphabetframecamera.SampleMultiTouch");
            	// The position is sent as a string, together with the overlay type, and the result
            	// returns under BALLOON2_CREATED.
            	i.putExtra("position", s_position);
            	i.putExtra("type", "balloon");
            	this.startActivityForResult(i,BALLOON2_CREATED);
        	}else if(this.itemimageview != null){
        		//アイテム処理
        		String s_position = Integer.toString(item_position);
        		Intent i = new Intent();
            	i.setClassName("jp.norrilor.hibicame.alphabetframecamera", "jp.norrilor.hibicame.alphabetframecamera.SampleMultiTouch");
            	i.putExtra("position", s_position);
            	i.putExtra("type", "item");
            	this.startActivityForResult(i,BALLOON2_CREATED);
        	}
        }else if(v == button_undo){
        	// Discards the overlay without drawing it, so gousei keeps only what earlier fixes
        	// drew into it.
        	this.balloonimageview = null;
    		this.itemimageview = null;
    		this.balloon2imageview = null;
    		//現在表示されているviewの削除
    		layout.removeAllViews();
    		layout.addView(image);
    		layout.addView(buttons);
    		layout.addView(buttons2);
    		layout.addView(buttons3);
    		layout.addView(button_p);
        }
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	// Results with other codes, or results that were not RESULT_OK, leave the screen as it is,
    	// with the current overlay still in place.
    	if(requestCode == BALLOON_GRID && resultCode == RESULT_OK){
    		//吹き出し
    		this.balloonimageview = null;
    		this.itemimageview = null;
    		this.balloon2imageview = null;
    		// getIntExtra falls back to 0 when the result has no "position" extra.
    		balloon_position = data.getIntExtra("position", 0);
    		// The new overlay goes between the picture and the buttons, so the buttons stay on top
    		// of it and remain clickable.
    		balloonimageview = new CaraImageView(this,"balloon",balloon_position);
    		//現在表示されているviewの削除
    		layout.removeAllViews();
    		layout.addView(image);
        	layout.addView(balloonimageview);
    		layout.addView(buttons);
    		layout.addView(buttons2);
    		layout.addView(buttons3);
    		layout.addView(button_p);
    	}else if(requestCode == ITEM_GRID && resultCode == RESULT_OK){
    		//アイテム
    		this.balloonimageview = null;
    		this.itemimageview = null;
    		this.balloon2imageview = null;
    		// The item position is stored for a later press of the paint button, and the item
    		// overlay is built from it.
    		item_position = data.getIntExtra("position", 0);
    		itemimageview = new CaraImageView(this,"item",item_position);
    		//現在表示されているviewの削除
    		layout.removeAllViews();
    		layout.addView(image);
        	layout.addView(itemimageview);
        	layout.addView(buttons);
        	layout.addView(buttons2);
        	layout.addView(buttons3);
        	layout.addView(button_p);
    	}else if(requestCode == BALLOON2_CREATED && resultCode == RESULT_OK){
    		//バルーン
    		this.balloonimageview = null;
    		this.itemimageview = null;
    		this.balloon2imageview = null;
    		//バルーン生成
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inJustDecodeBounds = false;

    		String fname = "hibicame_tmp.png";
    		String fileFullPath = Environment.getExternalStorageDirectory()
    				.getAbsolutePath()+ File.separator + fname;
    		// Reads hibicame_tmp.png from the external storage root into a full bitmap for the new
    		// overlay.
    		Bitmap bmp = BitmapFactory.decodeFile(fileFullPath, options);
    		
    		balloon2imageview = new Balloon2ImageView(this,bmp);
    		//現在表示されているviewの削除
    		layout.removeAllViews();
    		layout.addView(image);
        	layout.addView(balloon2imageview);
        	layout.addView(buttons);
        	layout.addView(buttons2);
        	layout.addView(buttons3);
        	layout.addView(button_p);
        	File filedata = new File(fileFullPath);
        	// The file is deleted only after its bitmap has been decoded and passed to the view.
        	filedata.delete();
    	}
    }
    
    /**
     * Gives the view LinearLayout params sized to the bitmap's pixel width and height.
     */
    private static void setLLParams2(View aview,Bitmap bmp) {
		aview.setLayoutParams(new LinearLayout.LayoutParams(bmp.getWidth(), bmp.getHeight()));
	}
    
    /**
     * Returns the display width in pixels, the same value onCreate used to size gousei.
     */
    public int get_width(){
    	//WindowManagerのインスタンス取得
    	WindowManager wm  = getWindowManager();
    	//Displayのインスタンス生成
    	Display d   = wm.getDefaultDisplay();
    	//横幅
    	return d.getWidth();
    }
    
    /**
     * Returns the display height in pixels, the same value onCreate used to size gousei.
     */
    public int get_height(){
    	//WindowManagerのインスタンス取得
    	WindowManager wm  = getWindowManager();
    	//Displayのインスタンス生成
    	Display d   = wm.getDefaultDisplay();
    	//縦幅
    	return d.getHeight();
    }

   
}
