/*
 * Shows the picture named by the "filepath" extra full screen, with a row of four buttons. They
 * delete the file, share it through a chooser, or open CutView or OekakiView with the same path.
 * When either of those returns, with any result, this screen closes, and so does a touch that no
 * button takes. filepath is read once in onCreate; when it is null no picture is shown and the
 * buttons do nothing.
 */
package jp.norrilor.hibicame.alphabetframecamera;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

public class ShowDetails extends Activity implements View.OnClickListener {
	/**
	 * Request codes for the two editors; onActivityResult finishes on either one.
	 */
	private static final int CUT_VIEW = 0;
	private static final int OEKAKI_VIEW = 1;
	private FrameLayout baseLayout;
	private ImageButton deleteBtn;
    private ImageButton sendBtn;
    private ImageButton cutBtn;
    private ImageButton oekakiBtn;
	private ImageView imageView;
	private LinearLayout buttons;
	/**
	 * Null when the extra is absent; onClick checks it before any action.
	 */
	String filepath = null;

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//ステータスバーを非表示
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Has to come before the setContentView call below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);                                                   
		
		//受け取ったパスの取得
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			filepath = extras.getString("filepath");
		}
		
		//表示設定
		baseLayout = new FrameLayout(this);
		setContentView(baseLayout);
		
		//受け取ったファイルの表示
		imageView = new ImageView(this);
		baseLayout.addView(
				imageView,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
				)
		);
		
		if(filepath != null){
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// decodeFile returns null for a file it cannot read, which leaves the view empty.
			imageView.setImageBitmap(BitmapFactory.decodeFile(filepath));
		}

		//ボタン類をレイアウトする
		buttons = new LinearLayout(this);
		//レイアウトのグラビティと方向の設定
		buttons.setOrientation(LinearLayout.HORIZONTAL);

		final Resources res = this.getResources() ;
		
		Bitmap gomi_button = BitmapFactory.decodeResource(res, R.drawable.gomi_button);
		Bitmap mail_button = BitmapFactory.decodeResource(res, R.drawable.mail_button);
		Bitmap cut_button = BitmapFactory.decodeResource(res, R.drawable.cut_button);
		Bitmap memo_button= BitmapFactory.decodeResource(res, R.drawable.memo_button);

		//Matrixのメイン処理
		Matrix cMatrix = new Matrix(); // 空のMatrix

		//引数は左から、処理する画像の幅、処理する画像の高さ、変更する幅指定値、変更する高さ指定値
		int srcWidth, srcHeight;
		
		//削除ボタン(gomi)
		//処理する画像の幅取得　
		srcWidth = gomi_button.getWidth();
		//処理する画像の高さ取得
		srcHeight = gomi_button.getHeight();
		//リサイズ後の画像の幅
		float distWidth = 100;
		//リサイズ後の画像の高さ
		float distHeight = 100;
		//リサイズ後の実際にわたす数値の計算
		distWidth = distWidth/srcWidth;
		distHeight = distHeight/srcHeight;

		// Same resizing as for the other icons: factors of 100 over the source size bring each
		// icon to about 100x100, so a 50x50 icon is scaled by 2.
		cMatrix.postScale(distWidth, distHeight);     // 生成するBitmapのサイズを指定
		//リサイズした画像を作成し値を渡す
		Bitmap dst_gomi_button = Bitmap.createBitmap(gomi_button, 0, 0, srcWidth, srcHeight, cMatrix, true);
		
		//send
		Matrix sendMatrix = new Matrix();
		//処理する画像の幅取得　
		srcWidth = mail_button.getWidth();
		//処理する画像の高さ取得
		srcHeight = mail_button.getHeight();
		//リサイズ後の画像の幅
		distWidth = 100;
		//リサイズ後の画像の高さ
		distHeight = 100;
		//リサイズ後の実際にわたす数値の計算
		distWidth = distWidth/srcWidth;
		distHeight = distHeight/srcHeight;

		sendMatrix.postScale(distWidth, distHeight);     // 生成するBitmapのサイズを指定
		//リサイズした画像を作成し値を渡す
		Bitmap dst_mail_button = Bitmap.createBitmap(mail_button, 0, 0, srcWidth, srcHeight, sendMatrix, true);
		
		//cut
		Matrix cutMatrix = new Matrix();
		//処理する画像の幅取得　
		srcWidth = cut_button.getWidth();
		//処理する画像の高さ取得
		srcHeight = cut_button.getHeight();
		//リサイズ後の画像の幅
		distWidth = 100;
		//リサイズ後の画像の高さ
		distHeight = 100;
		//リサイズ後の実際にわたす数値の計算
		distWidth = distWidth/srcWidth;
		distHeight = distHeight/srcHeight;

		cutMatrix.postScale(distWidth, distHeight);     // 生成するBitmapのサイズを指定
		//リサイズした画像を作成し値を渡す
		Bitmap dst_cut_button = Bitmap.createBitmap(cut_button, 0, 0, srcWidth, srcHeight, cutMatrix, true);
		
		//memo
		Matrix memoMatrix = new Matrix();
		//処理する画像の幅取得　
		srcWidth = memo_button.getWidth();
		//処理する画像の高さ取得
		srcHeight = memo_button.getHeight();
		//リサイズ後の画像の幅
		distWidth = 100;
		//リサイズ後の画像の高さ
		distHeight = 100;
		//リサイズ後の実際にわたす数値の計算
		distWidth = distWidth/srcWidth;
		distHeight = distHeight/srcHeight;

		memoMatrix.postScale(distWidth, distHeight);     // 生成するBitmapのサイズを指定
		//リサイズした画像を作成し値を渡す
		Bitmap dst_memo_button = Bitmap.createBitmap(memo_button, 0, 0, srcWidth, srcHeight, memoMatrix, true);
		
		//ボタン定義

		//削除ボタン
		deleteBtn = new ImageButton(this);
		deleteBtn.setImageBitmap(dst_gomi_button);
		deleteBtn.setOnClickListener(this);
		deleteBtn.setBackgroundColor(Color.TRANSPARENT);
		// Fixing each button to its bitmap size keeps the row about 400 pixels wide for the
		// padding calculation below.
		setLLParams2(deleteBtn,dst_gomi_button); 

		//送信ボタン
		sendBtn = new ImageButton(this);
		sendBtn.setImageBitmap(dst_mail_button);
		sendBtn.setOnClickListener(this);
		sendBtn.setBackgroundColor(Color.TRANSPARENT);
		setLLParams2(sendBtn,dst_mail_button); 
		
		//切り抜きボタン
		cutBtn = new ImageButton(this);
		cutBtn.setImageBitmap(dst_cut_button);
		cutBtn.setOnClickListener(this);
		cutBtn.setBackgroundColor(Color.TRANSPARENT);
		setLLParams2(cutBtn,dst_cut_button); 
		
		//落書きボタン
		oekakiBtn = new ImageButton(this);
		oekakiBtn.setImageBitmap(dst_memo_button);
		oekakiBtn.setOnClickListener(this);
		oekakiBtn.setBackgroundColor(Color.TRANSPARENT);
		setLLParams2(oekakiBtn,dst_memo_button); 
		
		//ボタンの調整
		buttons.addView(deleteBtn);
		buttons.addView(oekakiBtn);
		buttons.addView(cutBtn);
		buttons.addView(sendBtn);
		
		//ボタンの位置調整、レイアウトに張り付け
		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay();
		int w = d.getWidth();
		
		// A left padding of w-400 right-aligns the four buttons: on a 720-wide display the padding
		// is 320.
		buttons.setPadding(w-400, 0, 0, 0);
		baseLayout.addView(buttons);
	}


	public void onClick(View v) {
		// Without a picture there is nothing to delete, send, cut or draw on.
		if (filepath == null) {
			return;
		}
	    if (v == deleteBtn) {
	    	// 消去
	    	File f = new File(filepath);
	    	// The screen closes whether or not delete succeeded.
	    	f.delete();
	    	
	    	finish();
	        
	    } else if (v == sendBtn) {
	    	//送信の場合
	    	
	    	// ファイルをURIに変換
            Uri uri = Uri.fromFile(new File(filepath));
             
            // Intent生成
            Intent intent = new Intent(Intent.ACTION_SEND);
             
		    // The type is always image/png, and the null chooser title leaves the system default.
		    intent.setType("image/png");
            // URIをIntentで渡す
            intent.putExtra(Intent.EXTRA_STREAM, uri);
             
            // SNS等のインテントを呼び出して実行
            startActivity(Intent.createChooser(intent, null));
	    } else if(v == cutBtn){
	    	//切り抜きの場合
	    	
	    	Intent intent = new Intent(this, CutView.class);
	    	intent.putExtra("filepath", filepath);
	    	// The result comes back to onActivityResult with CUT_VIEW as its request code.
	    	startActivityForResult(intent, CUT_VIEW);
	    	
	    	
	    } else if(v == oekakiBtn){	    	
	    	
	    	Intent intent = new Intent(this, OekakiView.class);
	    	intent.putExtra("filepath", filepath);
	    	startActivityForResult(intent, OEKAKI_VIEW);
	    	
	    	
	    }
	}
	
	
	/**
	 * Activity.onTouchEvent runs only for touches that no view consumed. An ImageView is not
	 * clickable by default, so a tap on the picture rather than a button closes the screen.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: 
                // 指が触れた場合抜ける
                finish();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Any result, including a cancel, closes this screen; other request codes are ignored.
		switch(requestCode){
		case CUT_VIEW:
			finish();
			break;
		case OEKAKI_VIEW:
			finish();
			break;
		}
	}
    public static final int FP = LinearLayout.LayoutParams.FILL_PARENT;
    public static final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
    
    /**
     * Fixes the view's size in pixels to the bitmap's width and height.
     */
    private static void setLLParams2(View view, Bitmap bmp) {
        // レイアウトを作成
        view.setLayoutParams(new LinearLayout.LayoutParams(bmp.getWidth(), bmp.getHeight()));
    }
}
