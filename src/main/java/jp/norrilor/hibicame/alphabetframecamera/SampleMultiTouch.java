/*
 * Lets the user pan a captured picture and draw freehand strokes over it, then writes the shared
 * bitmap BM to a PNG on external storage and returns RESULT_OK. BM is created at display size and
 * handed to both the MultiTouchImageView underneath and the MyView drawing layer above it. MyView
 * copies each finished stroke into BM after undoing the image view's translation and scale. The
 * button row switches whether MyView consumes touches, cycles the pen width, opens a colour grid
 * for a result, and rebuilds BM and both views for undo. The single mPaint carries colour and
 * width for every stroke.
 */
package jp.norrilor.hibicame.alphabetframecamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class SampleMultiTouch extends Activity implements View.OnClickListener{
	/**
	 * Composite bitmap that MyView paints finished strokes into and that the finish button saves
	 * as a PNG. It is sized to the display in onCreate, so at unit scale its coordinates match
	 * MyView's screen-sized layer, and undo replaces it with a blank one.
	 */
	private Bitmap BM;
	private FrameLayout layout;
	private MyView myview;
	private LinearLayout buttons;
	private ImageButton button1_move;
	private ImageButton button2_draw;
	private ImageButton button3_finish;
	private ImageButton button4_pen;
	private ImageButton button5_color;
	private ImageButton button6_undo;
	private ColorView color_view;
	private Bitmap dst_pen_01_button;
	private Bitmap dst_pen_02_button;
	private Bitmap dst_pen_03_button;
	
	//筆の太さを変更するためのフラグ（８，１６，２４の値をとる）
	private int width_flg = 8;
	
	//撮影画像の位置情報を含むStringを送信するために利用するもの
	private Integer position;
    private String s_type; 
	
	/**
	 * Shared by MyView.onDraw for the stroke in progress and by touch_up for the committed one, so
	 * a colour or width change applies to whatever is drawn next.
	 */
	private Paint       mPaint;
	private MultiTouchImageView mtimageview;

	//アクティビティ開始時の処理
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//ステータスバーを非表示
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, which is why it comes ahead of
		// the layout setup below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);                                                   

		//Displayのインスタンス生成
		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay();
		int w = d.getWidth();

		//描画用ビットマップ、キャンバスの設定
		BM = Bitmap.createBitmap(d.getWidth() , d.getHeight(), Bitmap.Config.ARGB_8888);

		
		//レイアウトの設定
		layout = new FrameLayout(this);
		setContentView(layout);
		
		
		//背景の撮影画像だけを貼り付けたマルチタッチ項目ImageViewインスタンスの生成と追加
		//背景の撮影画像の第1引数のpositionの判別用に撮影画像の位置情報をここで取得
        Intent intent = getIntent();
        String s_position = intent.getStringExtra("position");
        // Integer.valueOf throws NumberFormatException when the "position" extra is missing or not
        // a decimal integer, so the starting Intent has to carry it.
        position = Integer.valueOf(s_position);
        s_type = intent.getStringExtra("type");
        
		//(Activity, Return_Bitmap, type, Position)
		mtimageview = new MultiTouchImageView(this,BM,s_type,position);
		// FrameLayout children stack in the order added: the image view at the bottom, MyView over
		// it, and the swatch and buttons on top, which therefore get touches first.
		layout.addView(mtimageview);
		
		//描画項目MyViewのインスタンスの生成と追加
		myview = new MyView(this,BM,mtimageview);
		layout.addView(myview);
		

		//ボタン類をレイアウトする
		buttons = new LinearLayout(this);
		//レイアウトのグラビティと方向の設定
		buttons.setOrientation(LinearLayout.HORIZONTAL);

		final Resources res = this.getResources() ;
		
		//button画像をBitmap化
		//元画像を取得
		Bitmap movebutton = BitmapFactory.decodeResource(res, R.drawable.move_button);
		//元画像を取得
		Bitmap drawbutton = BitmapFactory.decodeResource(res, R.drawable.pen_button_00);
		//元画像を取得
		Bitmap finishbutton = BitmapFactory.decodeResource(res, R.drawable.paint_on);
		//元画像を取得
		Bitmap pen_01_button = BitmapFactory.decodeResource(res, R.drawable.pen_button_01);
		//元画像を取得
		Bitmap pen_02_button = BitmapFactory.decodeResource(res, R.drawable.pen_button_02);
		//元画像を取得
		Bitmap pen_03_button = BitmapFactory.decodeResource(res, R.drawable.pen_button_03);
		//元画像を取得
		Bitmap colorbutton = BitmapFactory.decodeResource(res, R.drawable.pen_palette);
		//元画像を取得
		Bitmap undobutton= BitmapFactory.decodeResource(res, R.drawable.cancell_button);
		
		

		//Matrixのメイン処理
		Matrix cMatrix = new Matrix(); // 空のMatrix

		//引数は左から、処理する画像の幅、処理する画像の高さ、変更する幅指定値、変更する高さ指定値
		int srcWidth, srcHeight;
		//処理する画像の幅取得　
		srcWidth = movebutton.getWidth();
		//処理する画像の高さ取得
		srcHeight = movebutton.getHeight();
		//リサイズ後の画像の幅
		float distWidth = 100;
		//リサイズ後の画像の高さ
		float distHeight = 100;
		//リサイズ後の実際にわたす数値の計算
		distWidth = distWidth/srcWidth;
		distHeight = distHeight/srcHeight;

		// The factors of 100 over the source size bring the icon to about 100x100 pixels: a
		// 200x150 icon is scaled by 0.5 and about 0.667. The same steps repeat for each icon
		// below.
		cMatrix.postScale(distWidth, distHeight);     // 生成するBitmapのサイズを指定
		//リサイズした画像を作成し値を渡す
		Bitmap dst_movebutton = Bitmap.createBitmap(movebutton, 0, 0, srcWidth, srcHeight, cMatrix, true);

		Matrix drawMatrix = new Matrix();
		//処理する画像の幅取得　
		srcWidth = drawbutton.getWidth();
		//処理する画像の高さ取得
		srcHeight = drawbutton.getHeight();
		//リサイズ後の画像の幅
		distWidth = 100;
		//リサイズ後の画像の高さ
		distHeight = 100;
		//リサイズ後の実際にわたす数値の計算
		distWidth = distWidth/srcWidth;
		distHeight = distHeight/srcHeight;

		drawMatrix.postScale(distWidth, distHeight);     // 生成するBitmapのサイズを指定
		//リサイズした画像を作成し値を渡す
		Bitmap dst_drawbutton = Bitmap.createBitmap(drawbutton, 0, 0, srcWidth, srcHeight, drawMatrix, true);
		
		Matrix finishMatrix = new Matrix();
		//処理する画像の幅取得　
		srcWidth = finishbutton.getWidth();

		//処理する画像の高さ取得
		srcHeight = finishbutton.getHeight();

		//リサイズ後の画像の幅
		distWidth = 100;
		//リサイズ後の画像の高さ
		distHeight = 100;
		//リサイズ後の実際にわたす数値の計算
		distWidth = distWidth/srcWidth;
		distHeight = distHeight/srcHeight;

		finishMatrix.postScale(distWidth, distHeight);     // 生成するBitmapのサイズを指定
		//リサイズした画像を作成し値を渡す
		Bitmap dst_finishbutton = Bitmap.createBitmap(finishbutton, 0, 0, srcWidth, srcHeight, finishMatrix, true);
		
		Matrix pen_01_Matrix = new Matrix();
		//処理する画像の幅取得　
		srcWidth = pen_01_button.getWidth();
		//処理する画像の高さ取得
		srcHeight = pen_01_button.getHeight();
		//リサイズ後の画像の幅
		distWidth = 100;
		//リサイズ後の画像の高さ
		distHeight = 100;
		//リサイズ後の実際にわたす数値の計算
		distWidth = distWidth/srcWidth;
		distHeight = distHeight/srcHeight;

		pen_01_Matrix.postScale(distWidth, distHeight);     // 生成するBitmapのサイズを指定
		//リサイズした画像を作成し値を渡す
		dst_pen_01_button = Bitmap.createBitmap(pen_01_button, 0, 0, srcWidth, srcHeight, pen_01_Matrix, true);
		
		Matrix pen_02_Matrix = new Matrix();
		//処理する画像の幅取得　
		srcWidth = pen_02_button.getWidth();
		//処理する画像の高さ取得
		srcHeight = pen_02_button.getHeight();
		//リサイズ後の画像の幅
		distWidth = 100;
		//リサイズ後の画像の高さ
		distHeight = 100;
		//リサイズ後の実際にわたす数値の計算
		distWidth = distWidth/srcWidth;
		distHeight = distHeight/srcHeight;

		pen_02_Matrix.postScale(distWidth, distHeight);     // 生成するBitmapのサイズを指定
		//リサイズした画像を作成し値を渡す
		dst_pen_02_button = Bitmap.createBitmap(pen_02_button, 0, 0, srcWidth, srcHeight, pen_02_Matrix, true);
		
		Matrix pen_03_Matrix = new Matrix();
		//処理する画像の幅取得　
		srcWidth = pen_03_button.getWidth();
		//処理する画像の高さ取得
		srcHeight = pen_03_button.getHeight();
		//リサイズ後の画像の幅
		distWidth = 100;
		//リサイズ後の画像の高さ
		distHeight = 100;
		//リサイズ後の実際にわたす数値の計算
		distWidth = distWidth/srcWidth;
		distHeight = distHeight/srcHeight;

		pen_03_Matrix.postScale(distWidth, distHeight);     // 生成するBitmapのサイズを指定
		//リサイズした画像を作成し値を渡す
		dst_pen_03_button = Bitmap.createBitmap(pen_03_button, 0, 0, srcWidth, srcHeight, pen_03_Matrix, true);
		
		Matrix colorMatrix = new Matrix();
		//処理する画像の幅取得　
		srcWidth = colorbutton.getWidth();
		//処理する画像の高さ取得
		srcHeight = colorbutton.getHeight();
		//リサイズ後の画像の幅
		distWidth = 100;
		//リサイズ後の画像の高さ
		distHeight = 100;
		//リサイズ後の実際にわたす数値の計算
		distWidth = distWidth/srcWidth;
		distHeight = distHeight/srcHeight;

		colorMatrix.postScale(distWidth, distHeight);     // 生成するBitmapのサイズを指定
		//リサイズした画像を作成し値を渡す
		Bitmap dst_colorbutton = Bitmap.createBitmap(colorbutton, 0, 0, srcWidth, srcHeight, colorMatrix, true);
		
		Matrix undoMatrix = new Matrix();
		//処理する画像の幅取得　
		srcWidth = undobutton.getWidth();
		//処理する画像の高さ取得
		srcHeight = undobutton.getHeight();
		//リサイズ後の画像の幅
		distWidth = 100;
		//リサイズ後の画像の高さ
		distHeight = 100;
		//リサイズ後の実際にわたす数値の計算
		distWidth = distWidth/srcWidth;
		distHeight = distHeight/srcHeight;

		undoMatrix.postScale(distWidth, distHeight);     // 生成するBitmapのサイズを指定
		//リサイズした画像を作成し値を渡す
		Bitmap dst_undobutton = Bitmap.createBitmap(undobutton, 0, 0, srcWidth, srcHeight, undoMatrix, true);
		

		
		//ボタン定義

		//移動ボタン（button1）
		button1_move = new ImageButton(this);
		button1_move.setImageBitmap(dst_movebutton);
		button1_move.setOnClickListener(this);
		button1_move.setBackgroundColor(Color.TRANSPARENT);
		// setLLParams2 fixes each button to its scaled bitmap size, which keeps the row width
		// predictable for the padding set further down.
		setLLParams2(button1_move,dst_movebutton); 
		
		//描画ボタン（button2）
		button2_draw = new ImageButton(this);
		button2_draw.setImageBitmap(dst_drawbutton);
		button2_draw.setOnClickListener(this);
		button2_draw.setBackgroundColor(Color.TRANSPARENT);
		setLLParams2(button2_draw,dst_drawbutton); 
		
		//決定ボタン（button3）
		button3_finish = new ImageButton(this);
		button3_finish.setImageBitmap(dst_finishbutton);
		button3_finish.setOnClickListener(this);
		button3_finish.setBackgroundColor(Color.TRANSPARENT);
		setLLParams2(button3_finish,dst_finishbutton); 
		
		//線の太さ調整ボタン（button4）
		button4_pen = new ImageButton(this);
		// The width button starts on the pen_03 icon, which onClick pairs with the starting width
		// of 8.
		button4_pen.setImageBitmap(dst_pen_03_button);
		button4_pen.setOnClickListener(this);
		button4_pen.setBackgroundColor(Color.TRANSPARENT);
		setLLParams2(button4_pen,dst_pen_03_button); 
		
		//ペンカラー調整ボタン（button5）
		button5_color = new ImageButton(this);
		button5_color.setImageBitmap(dst_colorbutton);
		button5_color.setOnClickListener(this);
		button5_color.setBackgroundColor(Color.TRANSPARENT);
		setLLParams2(button5_color,dst_colorbutton); 
		
		//１つ前に戻すボタン（button6）
		button6_undo= new ImageButton(this);
		button6_undo.setImageBitmap(dst_undobutton);
		button6_undo.setOnClickListener(this);
		button6_undo.setBackgroundColor(Color.TRANSPARENT);
		setLLParams2(button6_undo,dst_undobutton); 
		
		
		//各スクリーンサイズで画面を合わせる
		//ペンカラーを反映させるViewを追加
		color_view = new ColorView(this, d.getWidth()-355, 35,25,Color.BLACK);
		layout.addView(color_view);
		
		
		//各ボタンの調整
		//画面にボタンを追加
		//ボタン配置
		buttons.addView(button6_undo);
		buttons.addView(button5_color);
		buttons.addView(button4_pen);
		buttons.addView(button2_draw);
		buttons.addView(button1_move);
		
		
		//ボタンの位置調整、レイアウトに張り付け
		buttons.setPadding(w-505, 0, 0, 0);
		// Five buttons of about 100 pixels each plus a left padding of w-505 push the row to the
		// right edge: on a 1280-wide display the padding is 775 and the row ends near x=1275.
		layout.addView(buttons);
		// The finish button is added on its own, outside the padded row, so it sits at the
		// FrameLayout's top-left corner.
		layout.addView(button3_finish);
		
		mPaint = new Paint();
		
		//アンチェリアス
		mPaint.setAntiAlias(true);
		//ディザ
		mPaint.setDither(true);
		//初期色（ブラック）
		mPaint.setColor(Color.BLACK);
		//スタイル（画郭のみ）
		mPaint.setStyle(Paint.Style.STROKE);
		//かき始めの形状（丸め）
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		//かき終わりの形状（途切れない）
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		//初期線幅（８）
		mPaint.setStrokeWidth(8);
	}


	/**
	 * Changes only the paint used for later strokes; the swatch in color_view is left as it is.
	 */
	public void colorChanged(int color) {

		//描画用ペイトのカラー取得
		mPaint.setColor(color);
	}


	//クリックイベント
	public void onClick(View v) {
		
		// Move mode: MyView stops consuming touches, so gestures fall through to the image view
		// beneath it.
		if(v == button1_move){
			
			//移動ボタン
				myview.event_touch = false ;
				mtimageview.GRID_SET = false ;
			
		}else if(v == button2_draw){

			//描画ボタン
				myview.event_touch = true ;

		}else if(v == button3_finish){
		
			//決定ボタン
				try{
				//保存先フォルダの指定
				String fname = "hibicame_tmp.png" ;
				String fileFullPath;
				// The file always gets the same name in the external storage root, so each save
				// overwrites the one before.
				fileFullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fname;
				FileOutputStream out = new FileOutputStream(fileFullPath);
				// The finally block closes the stream even when compress or flush throws, and the
				// outer catch then reports the failure. PNG is lossless, so the quality value of
				// 100 has no effect.
				try {
				//.pngで画像の保存
				BM.compress(Bitmap.CompressFormat.PNG, 100, out);
				
				out.flush();
				} finally {
				out.close();
				}
				}catch(Exception e){
					// Nothing was written: the screen stays open with the drawing, and says so.
					Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
					return;
				}
				//コールバック名の設定
			    Intent i = new Intent();
			    //それぞれを返す
			    setResult(RESULT_OK, i);
			    //アクティビティ終了
			    finish();
			
		}else if(v == button4_pen){
			
			//線の太さ変更ボタン
				//８→１６→２４と変化
				if(width_flg == 8){
					
					// Each press moves the width from 8 to 16 to 24 and back to 8, swapping the
					// icon to match. width_flg only ever holds these three values, so exactly one
					// branch runs.
					width_flg = 16;
					mPaint.setStrokeWidth(16);
					button4_pen.setImageBitmap(dst_pen_02_button);
					//１→２→３の順に変化
				}else if(width_flg == 16){
					
					width_flg = 24;
					mPaint.setStrokeWidth(24);
					button4_pen.setImageBitmap(dst_pen_01_button);
					
				}else if(width_flg == 24){
					
					width_flg = 8;
					mPaint.setStrokeWidth(8);
					button4_pen.setImageBitmap(dst_pen_03_button);
				}


		}else if(v == button5_color){
				

			//ペンカラー変更ボタン
				//コールバック名の設定
			    Intent i = new Intent();
			    //静的呼び出しではそのクラスが属しているパッケージからのパスを設定
			    i.setClassName("jp.norrilor.hibicame.alphabetframecamera", "jp.norrilor.hibicame.alphabetframecamera.ColorGrid");
			    // Request code 123 is the one onActivityResult matches in order to read the chosen
			    // colour.
			    startActivityForResult(i, 123);				
			
		}
		else if(v == button6_undo){
			
				//１つ前に戻すボタン
				BM = Bitmap.createBitmap(get_width() , get_height(), Bitmap.Config.ARGB_8888);
				// Undo starts over with a blank BM and fresh image and drawing views, so every
				// stroke drawn so far is dropped. The new MyView has event_touch false, which puts
				// the screen back in move mode.
				mtimageview = new MultiTouchImageView(this,BM,s_type,position);
				//フレームレイアウトの初期化
				layout.removeAllViews();
				
				//マルチタッチ項目ImageViewインスタンスの生成と追加
				layout.addView(mtimageview);
				
				//描画項目MyViewのインスタンスの生成と追加
				myview = new MyView(this,BM,mtimageview);
				layout.addView(myview);
				
				//ペンカラーを反映させるViewを追加
				WindowManager wm = getWindowManager();
				Display d = wm.getDefaultDisplay();
				// The pen keeps its colour and width, and the swatch shows that colour.
				color_view = new ColorView(this, d.getWidth()-355, 35,25,mPaint.getColor());
				layout.addView(color_view);
				
				//ボタンの配置（その後いつも通りに）
				layout.addView(buttons);
				layout.addView(button3_finish);
						
			
		}
	     
		
	}

	
	//カラーの選択時処理
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                Intent data) {
        switch (requestCode) {
        case 123:
            // A cancelled pick leaves the colour unchanged.
            if (resultCode == RESULT_OK) {
            	//選択されたカラーの位置を取得
            	Integer position = data.getIntExtra("position", 0);
            	
                // The grid returns an index into ThumbIds.COLOR_TABLE, or 0 when the extra is
                // absent. Paint and swatch are set from the same entry so they stay in step.
                mPaint.setColor(ThumbIds.COLOR_TABLE[position]);
                color_view.set_color(ThumbIds.COLOR_TABLE[position]);
            }
            break;
        default:
        	break;
        }
    }
	
    
    //ボタン画像サイズの設定
	private static void setLLParams2(View view, Bitmap bmp) {
		// レイアウトを作成
		view.setLayoutParams(new LinearLayout.LayoutParams(bmp.getWidth(), bmp.getHeight()));
	}
	
	  //各画面サイズで画面を合わせる
    //横のサイズ取得
    public int get_width(){
    	// Read fresh from the default display on each call; undo uses this and get_height to size
    	// the new BM.
    	WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay();
		return d.getWidth();
    }
    
    //縦のサイズ取得
    public int get_height(){
    	WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay();
		return d.getHeight();
    }
    
	
	//手書き描画用Viewクラス

	public class MyView extends View {
		/**
		 * Screen-sized scratch layer that holds the stroke being committed. touch_up replaces it
		 * with a blank one after each copy.
		 */
		private Bitmap  mBitmap;
		/**
		 * The activity's BM at construction time; finished strokes are copied into it.
		 */
		private Bitmap  BM;
		private Canvas  mCanvas;
		private Path    mPath;
		private Paint   mBitmapPaint;
		/**
		 * Image view whose values array supplies the translation and scale used to map strokes
		 * into BM.
		 */
		private MultiTouchImageView MTIV;
		/**
		 * When false, onTouchEvent declines the gesture so it reaches the view below; the draw
		 * button sets it to true.
		 */
		public boolean event_touch = false ;

		//コンストラクタ
		public MyView(Context c,Bitmap bitmap,MultiTouchImageView multiTouchImageView) {
			super(c);
			BM = bitmap;
			MTIV = multiTouchImageView;

			//描画用、ビットマップ、キャンバス指定
			WindowManager wm = getWindowManager();
			Display d = wm.getDefaultDisplay();

			mBitmap = Bitmap.createBitmap(d.getWidth() , d.getHeight(), Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			mPath = new Path();
			mBitmapPaint = new Paint(Paint.DITHER_FLAG);

		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);

		}

		/**
		 * Only the stroke in progress is drawn here. Committed strokes go into BM and are not
		 * drawn by this view.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			  
				//描画
				canvas.drawPath(mPath, mPaint);
		}


		/**
		 * Last point accepted into the path. touch_move measures from it and touch_up ends the
		 * path there.
		 */
		private float mX, mY;
		/**
		 * Moves shorter than 4 pixels on both axes are ignored.
		 */
		private static final float TOUCH_TOLERANCE = 4;

		//線を引き始め
		private void touch_start(float x, float y) {
			// Resetting first drops any path left from a gesture whose UP never reached this view.
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
		}

		//線を引いている時
		private void touch_move(float x, float y) {
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				// Curving to the midpoint, with the last point as control, smooths the line. From
				// (10,10), a move to (20,14) passes the tolerance and adds a curve ending at
				// (15,12), while a move to (12,11) is skipped and mX stays 10.
				mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
				mX = x;
				mY = y;
			}
		}

		//線を引き終わったとき
		private void touch_up() {
			// Ending at the last accepted point closes the gap left by the midpoint curves.
			// Drawing into mCanvas puts the whole stroke on the scratch layer before it is copied.
			mPath.lineTo(mX, mY);
			mCanvas.drawPath(mPath, mPaint);
			mPath.reset();

			float trans_x,trans_y, scale_x, scale_y ;
			// Only translation and scale are taken from the image view's matrix values; any
			// rotation or skew is not applied.
			trans_x = MTIV.values[Matrix.MTRANS_X];
			trans_y = MTIV.values[Matrix.MTRANS_Y];
			scale_x = MTIV.values[Matrix.MSCALE_X];
			scale_y = MTIV.values[Matrix.MSCALE_Y];
			
			//画面サイズ変更を行なっていないとき
			if(trans_x == 0 && trans_y == 0 && scale_x == 0 && scale_y == 0){
				trans_x = 0;
				trans_y = 0;
				scale_x = 1 ;
				scale_y = 1 ;
			}
			
			int w = mBitmap.getWidth();
			int h = mBitmap.getHeight();
			
			Rect src = new Rect(0, 0, w, h);
			// dst is the screen rectangle taken back through the inverse transform, so screen
			// point x lands at (x - trans_x) / scale_x in BM. With trans_x = -200, scale_x = 2 and
			// w = 1080, the rectangle runs from 100 to 640, and screen x = 300 maps to 250. The
			// int casts truncate.
			Rect dst = new Rect(
					(int)(-trans_x/scale_x),
					(int)(-trans_y/scale_y), 
					(int)(-trans_x/scale_x + w/scale_x), 
					(int)(-trans_y/scale_y + h/scale_y));

			// Wrapping BM in a new Canvas writes the stroke straight into the shared bitmap.
			Canvas canvas = new Canvas(BM);
			//描画ペイントのあるレイヤーと描画ペイントからのキャンパス差分を差し引いてレイヤー化
			canvas.drawBitmap(mBitmap, src, dst, mBitmapPaint);	

				//描画用、ビットマップ、キャンバス指定
				WindowManager wm = getWindowManager();
				Display d = wm.getDefaultDisplay();

				// A fresh blank layer keeps each copy to a single stroke, so earlier strokes are
				// not pasted again under a later pan or zoom.
				mBitmap = Bitmap.createBitmap(d.getWidth() , d.getHeight(), Bitmap.Config.ARGB_8888);
				mCanvas = new Canvas(mBitmap);
			
		  
		}
		

		/**
		 * Every action is handled whether or not drawing is on; only the return value changes.
		 * Returning false on ACTION_DOWN makes the framework send the rest of that gesture to the
		 * view beneath, so in move mode no MOVE or UP arrives here and no stroke is committed.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {

			float x = event.getX();
			float y = event.getY();


			//描画
			switch (event.getAction()) {
			//フリック開始時
			case MotionEvent.ACTION_DOWN:

				touch_start(x, y);
				invalidate();	
				break;
			//フリック中
			case MotionEvent.ACTION_MOVE:

				touch_move(x, y);
				invalidate();
				break;
			//フリック終了時
			case MotionEvent.ACTION_UP:

				touch_up();
				invalidate();
				break;
			}

			//trueで描画可
			//falseで描画不可（イベントをとらないように）
			return event_touch;
		}

	}
	
	
	

}
