/*
 * Lets the user draw freehand over a photo and saves both as one PNG. The photo path arrives as
 * the "filepath" extra, and MyView, stacked above the photo, collects strokes into its own bitmap
 * and copies it into BM as each stroke ends. The outer mPaint serves MyView for both the live
 * stroke and committed ones, so the pen button's width cycle and the colour picked in ColorGrid
 * affect later strokes only. The OK button draws the photo and then BM onto a screen-sized bitmap,
 * writes it under a timestamp name and closes the screen.
 */
package jp.norrilor.hibicame.alphabetframecamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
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

public class OekakiView extends Activity implements View.OnClickListener {

	public static final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	public static final int FP = LinearLayout.LayoutParams.FILL_PARENT;

	/**
	 * Stays null when the starting intent has no extras; then no photo is shown.
	 */
	String filepath = null;

	private Bitmap BM;

	private FrameLayout layout;
	private LinearLayout buttons;
	private ImageButton okBtn;
	private ImageButton pen_button;
	private ImageButton color_button;

	private Bitmap dst_pen_01_button;
	private Bitmap dst_pen_02_button;
	private Bitmap dst_pen_03_button;

	private MyView myview;

	/**
	 * Current pen width in pixels, always 8, 16 or 24, kept equal to mPaint's stroke width.
	 */
	private int width_flg = 8;

	private ImageView imageView;

	private Paint mPaint;
	
	private ColorView color_view;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // タイトル非表示

		// 画面サイズを取得
		Display d = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Screen-sized bitmap that receives every finished stroke; it is the drawing layer the OK
		// button saves.
		BM = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.filepath = bundle.getString("filepath");
		}

		layout = new FrameLayout(this);
		setContentView(layout);

		buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);

		imageView = new ImageView(this);
		layout.addView(imageView, new LinearLayout.LayoutParams(WC, WC));

		// 写真を表示
		if (filepath != null) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(filepath));
		}

		myview = new MyView(this, BM);
		// Added after the photo, so its transparent bitmap lets the photo show beneath the
		// strokes.
		layout.addView(myview);

		// ボタンの画像を読み込み
		Bitmap kettei_button_b = BitmapFactory.decodeResource(getResources(), R.drawable.kettei_button);
		Bitmap pen_01_button = BitmapFactory.decodeResource(getResources(), R.drawable.pen_button_01);
		Bitmap pen_02_button = BitmapFactory.decodeResource(getResources(), R.drawable.pen_button_02);
		Bitmap pen_03_button = BitmapFactory.decodeResource(getResources(), R.drawable.pen_button_03);
		Bitmap color_button_b = BitmapFactory.decodeResource(getResources(), R.drawable.pen_palette);

		int srcWidth = kettei_button_b.getWidth();
		int srcHeight = kettei_button_b.getHeight();

		Matrix m = new Matrix();
		float dstWidth = 100; // 縮小させる幅
		float dstHeight = 100; // 縮小させる高さ
		// Every button image is scaled to 100x100, each axis on its own.
		m.postScale(dstWidth / srcWidth, dstHeight / srcHeight);

		Bitmap dst_kettei_button_b = Bitmap.createBitmap(kettei_button_b, 0, 0, srcWidth, srcHeight, m, true);

		srcWidth = pen_01_button.getWidth();
		srcHeight = pen_01_button.getHeight();

		m = new Matrix();
		dstWidth = 100; // 縮小させる幅
		dstHeight = 100; // 縮小させる高さ
		m.postScale(dstWidth / srcWidth, dstHeight / srcHeight);

		dst_pen_01_button = Bitmap.createBitmap(pen_01_button, 0, 0, srcWidth, srcHeight, m, true);

		srcWidth = pen_02_button.getWidth();
		srcHeight = pen_02_button.getHeight();

		m = new Matrix();
		dstWidth = 100; // 縮小させる幅
		dstHeight = 100; // 縮小させる高さ
		m.postScale(dstWidth / srcWidth, dstHeight / srcHeight);

		dst_pen_02_button = Bitmap.createBitmap(pen_02_button, 0, 0, srcWidth, srcHeight, m, true);

		srcWidth = pen_03_button.getWidth();
		srcHeight = pen_03_button.getHeight();

		m = new Matrix();
		dstWidth = 100; // 縮小させる幅
		dstHeight = 100; // 縮小させる高さ
		m.postScale(dstWidth / srcWidth, dstHeight / srcHeight);

		dst_pen_03_button = Bitmap.createBitmap(pen_03_button, 0, 0, srcWidth, srcHeight, m, true);

		srcWidth = color_button_b.getWidth();
		srcHeight = color_button_b.getHeight();

		m = new Matrix();
		dstWidth = 100; // 縮小させる幅
		dstHeight = 100; // 縮小させる高さ
		m.postScale(dstWidth / srcWidth, dstHeight / srcHeight);

		Bitmap dst_color_button = Bitmap.createBitmap(color_button_b, 0, 0, srcWidth, srcHeight, m, true);

		// ボタン作成
		okBtn = new ImageButton(this);
		okBtn.setImageBitmap(dst_kettei_button_b);
		okBtn.setOnClickListener(this);
		okBtn.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		setLLParams2(okBtn, dst_kettei_button_b);

		// ボタン作成
		pen_button = new ImageButton(this);
		// Starts with the pen_03 image, the one the width cycle pairs with 8 pixels.
		pen_button.setImageBitmap(dst_pen_03_button);
		pen_button.setOnClickListener(this);
		pen_button.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		setLLParams2(pen_button, dst_pen_03_button);

		// ボタン作成
		color_button = new ImageButton(this);
		color_button.setImageBitmap(dst_color_button);
		color_button.setOnClickListener(this);
		color_button.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		setLLParams2(color_button, dst_color_button);
		
		// Given black, the colour mPaint starts with; onActivityResult keeps it in step with the
		// chosen colour.
		color_view = new ColorView(this, d.getWidth()-160, 35, 25, android.graphics.Color.BLACK);
		layout.addView(color_view);
		
		// 各ボタンを配置
		buttons.addView(okBtn);
		buttons.addView(color_button);
		buttons.addView(pen_button);
		// Three 100-pixel buttons take 300 pixels, so this leaves a 15-pixel right margin; a
		// 720-wide screen gives a padding of 405.
		buttons.setPadding(d.getWidth() - 315, 0, 0, 0);

		// 各ボタンを配置
		layout.addView(buttons);

		// MyView reads this paint for all drawing, so these settings are the pen's starting state.
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(android.graphics.Color.BLACK); // ペイントの色の設定
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(8); // ペイントの太さ
	}

	// ボタン動作用
	public void onClick(View v) {
		if (v == okBtn) {
			// Decoded again from the file at full size rather than taken from imageView.
			Bitmap src = BitmapFactory.decodeFile(filepath); // 読込
			Display d_h = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Screen-sized; the photo is drawn at its own pixel size from the top-left, so any
			// part beyond the screen is cut off.
			Bitmap gousei = Bitmap.createBitmap(d_h.getWidth(), d_h.getHeight(), Bitmap.Config.ARGB_8888);

			// 単純にbitmapをcanvasへ描画指定
			Canvas cv = new Canvas(gousei);
			// Photo first, drawing second. Reversing the order would hide the drawing.
			// A picture that cannot be read is left out, as onCreate leaves it unshown.
			if (src != null) {
				cv.drawBitmap(src, 0, 0, null);
			}

			// BM holds only finished strokes; a stroke still under a finger is not saved.
			cv.drawBitmap(BM, 0, 0, null);

			try {
				// If the folder cannot be made, opening the file throws and the catch below
				// reports it.
				File sdcard = Environment.getExternalStorageDirectory();
				File file = new File(sdcard, "AlphabetFrameCamera");
				if (!file.exists()) {
					file.mkdir();
				}

				String saveName;
				// Names are unique only to the second, so two saves in the same second produce the
				// same name.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				Date date = new Date();

				saveName = sdf.format(date);

				saveName = saveName + ".png";

				// Filepathの形作り。このファイルは既に存在してもしなくても大丈夫！
				String fileFullPath = (new File(file, saveName)).getAbsolutePath();
				// ByteArrayOutputStreamの準備。
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				// ビットマップの内容を書き込む
				gousei.compress(Bitmap.CompressFormat.PNG, 100, os);
				// ファイルの出力ストリームを取得。
				FileOutputStream fos = new FileOutputStream(fileFullPath);
				// バイト配列を書き込む。
				try {
					fos.write(os.toByteArray());
				} finally {
					// Closes the file even when the write fails; the write's exception still
					// reaches the outer catch.
					fos.close();
				}

				// Reached only after the file is written, so a failed save leaves the screen open.
				finish();
			} catch (Exception e) {
				// Nothing was saved: the screen stays open with the drawing, and says so.
				Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
			}
		} else if (v == pen_button) {
			// Cycles 8 to 16 to 24 and back to 8, swapping the button image to match.
			if (width_flg == 8) {
				width_flg = 16;
				mPaint.setStrokeWidth(16);
				pen_button.setImageBitmap(dst_pen_02_button);
			} else if (width_flg == 16) {
				width_flg = 24;
				mPaint.setStrokeWidth(24);
				pen_button.setImageBitmap(dst_pen_01_button);
			} else if (width_flg == 24) {
				width_flg = 8;
				mPaint.setStrokeWidth(8);
				pen_button.setImageBitmap(dst_pen_03_button);
			}
		}else if (v == color_button) {
			Intent intent = new Intent();
			intent.setClassName("jp.norrilor.hibicame.alphabetframecamera", "jp.norrilor.hibicame.alphabetframecamera.ColorGrid");
			// Request code 123 is what onActivityResult checks to recognise this reply.
			startActivityForResult(intent, 123);
		}

	}

	/** 別アクティビティ（画面）の結果を受け取った時の処理 */
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
	  // 結果コードと要求コードを検証する
	  // 結果コードが RESULT_OK ならエラーはない
	  if (requestCode == 123 && resultCode == RESULT_OK) {
		  // A missing extra gives 0; the value indexes ThumbIds.COLOR_TABLE and must lie within
		  // it.
		  Integer position = data.getIntExtra("position", 0);
		  
		  // Paint and indicator are set together, so the shown colour matches the next stroke.
		  mPaint.setColor(ThumbIds.COLOR_TABLE[position]);
		  color_view.set_color(ThumbIds.COLOR_TABLE[position]);
	  }
	}

	// ボタンのサイズを設定
	private static void setLLParams2(View v, Bitmap b) {
		v.setLayoutParams(new LinearLayout.LayoutParams(b.getWidth(), b.getHeight()));
	}
	
	public class MyView extends View {

		/**
		 * Holds every finished stroke; mCanvas draws into it, while mPath is the stroke in
		 * progress.
		 */
		private Bitmap mBitmap;
		private Canvas mCanvas;
		private Path mPath;
		private Paint mBitmapPaint;

		// 描画中のフラグ
		public boolean event_touch = false;

		private static final float TOUCH_TOLERANCE = 4;

		private float mX, mY;

		/**
		 * The same bitmap as the outer BM, passed in at construction; touch_up copies finished
		 * strokes into it.
		 */
		private Bitmap BM;

		public MyView(Context c, Bitmap bm) {
			super(c);
			BM = bm;
			// 画面サイズを取得
			Display d = ((WindowManager) OekakiView.this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			mBitmap = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);

			// キャンバスを生成
			mCanvas = new Canvas(mBitmap);

			mPath = new Path();

			mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Finished strokes go first, then the live path with the current paint on top.
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			canvas.drawPath(mPath, mPaint);
		}

		// スタートを記録
		private void touch_start(float x, float y) {
			// Drops any leftover path so each stroke starts fresh at the touch point.
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
		}

		// 繰り返しの座標取得
		private void touch_move(float x, float y) {
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			// Moves under 4 pixels on both axes are skipped and keep the old anchor, so small
			// jitter adds no segments.
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				// 曲線で座標を辿っている
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
			}
		}

		// 描画を終了
		private void touch_up() {
			// イベントの終了

			// 最終座標
			mPath.lineTo(mX, mY);

			// 一筆を描画
			mCanvas.drawPath(mPath, mPaint);

			// 一筆ごとにリセット
			mPath.reset();

			Canvas cv_s = new Canvas(BM);
			// Copies the whole stroke bitmap, which already holds all earlier strokes, so BM keeps
			// every finished stroke.
			cv_s.drawBitmap(mBitmap, 0f, 0f, mBitmapPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();

			// The action is not masked, so other fingers' pointer events match no case and are
			// ignored.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touch_start(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				touch_move(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touch_up();
				invalidate();
				break;
			}
			// Claiming every event keeps MOVE and UP arriving after DOWN.
			return true;
		}
	}

}
