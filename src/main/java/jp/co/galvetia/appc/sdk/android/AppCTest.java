/*
 * Test screen that stacks two custom views, a strip that redraws the current time in milliseconds,
 * and two buttons on the grid_4_kuro layout. One button gives the agreement-dialog helper a yes
 * listener that only cancels the dialog, then shows it. The other sends an ordered broadcast
 * asking for an internal GID to be removed and logs when that broadcast completes. The helper is
 * created in onCreate, and onCreateDialog hands it only the dialog IDs it reports as its own.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jp.co.galvetia.appc.sdk.android.utils.Logger;
import jp.norrilor.hibicame.alphabetframecamera.R;

public class AppCTest extends Activity {
	//ログタグ
	private static final String LOG_TAG_BASE = "appC";
	private static final String LOG_TAG_UTILITY = LOG_TAG_BASE + "-STARTER";
	/** Logger for the class */
    private static final Logger LOGGER = new Logger(LOG_TAG_UTILITY);
	//ラップコンテントの値
	private final int FILL_PARENT = LinearLayout.LayoutParams.FILL_PARENT;
	private final int WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;
	//使用ボタン
	private Button button_option;
	private Button button_option2;
	//コンテントレイアウト
	LinearLayout linearLayout;
	/** ダイアログ用ヘルパー */
    private AgreementDialogHelper agHelper = null;
	// レイアウト用変数
    private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
    private final int FP = LinearLayout.LayoutParams.FILL_PARENT;
    
    @Override
	protected Dialog onCreateDialog(int id) {
    	// IDs the helper does not claim yield null.
    	Dialog dialog = null;
    	if (agHelper.isAgreementDialogID(id)) {
	        dialog = agHelper.alterOnCreateDialog(id);
    	}
        return dialog;
    }


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the dialog callback and the first button's click use agHelper, so it has to exist
        // before either can run.
        agHelper = new AgreementDialogHelper(this);
        setContentView(R.layout.grid_4_kuro);
        LinearLayout ll = (LinearLayout)findViewById(R.id.linearLayout1);
        
        LinearFloatView lf1 =new LinearFloatView(this,"A","pink");
        LinearFloatView lf2 =new LinearFloatView(this,"B","green");
        
	    ll.addView(lf1);
	    ll.addView(lf2);
	    // add guraph view.
	    TestSurface agv = new TestSurface(this);
        // Inserted at index 0, so the full-width, 30-pixel-high time strip sits above the two
        // views added just before it.
        ll.addView(agv, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 30));
	    
		button_option2 = new Button(this);
	    button_option2.setText("ダイアログ起動");
	    //開始ボタンリスナ設定
	    button_option2.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View v) {
	    		// 「はい」クリック
	    		DialogInterface.OnClickListener clickYes = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    	// ダイアログを閉じるだけ
                        dialog.cancel();
                    }
                };
                // The listener is set again on each click, just before showing, so the dialog's
                // yes button always gets this cancel-only handler.
                agHelper.setOnClickListenerByYes(clickYes);
                // ダイアログを表示
                agHelper.showDialog();
        	}
        });
	    
	  //GID消去ボタン生成
	    button_option = new Button(this);
	    button_option.setText("内部GID削除");
	    //開始ボタンリスナ設定
	    button_option.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View v) {
	    		final Intent remove_intent = 
	                new Intent("jp.co.galvetia.appc.sdk.android.remote.command.gid.remove");
		        // The anonymous receiver is the ordered broadcast's final result receiver, so it
		        // runs once after every other receiver has handled the intent. It starts with
		        // result code RESULT_OK, data "r1" and empty extras, and a null permission means
		        // receivers need none.
		        sendOrderedBroadcast(remove_intent, null, new BroadcastReceiver() {
		            @Override
		            public void onReceive(Context context, Intent intent) {
		                LOGGER.info(":network:remove id");
		            }
		        },
		        null, Activity.RESULT_OK, "r1", new Bundle());
    	    }
        });
	    
	    //ボタン配置
	    ll.addView(button_option2);
	    ll.addView(button_option);
    	
    }
    
    class TestSurface extends SurfaceView implements SurfaceHolder.Callback {
        private ScheduledExecutorService mSchedule;
        public TestSurface(Context context) {
            super(context);
            setFocusable(true);
            getHolder().addCallback(this);
        }
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Draws one frame at once, then a single-thread scheduler redraws every 50 ms starting
            // at delay zero, about 20 frames a second, off the UI thread.
            doDraw(holder);
            mSchedule = Executors.newSingleThreadScheduledExecutor();
            mSchedule.scheduleAtFixedRate(repeatDraw, 0, 50, TimeUnit.MILLISECONDS);
        }
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Shutting the scheduler down stops further runs of repeatDraw once the surface is
            // gone; a new scheduler is made if the surface is created again.
            mSchedule.shutdown();
            mSchedule = null;
        }
        private void doDraw(SurfaceHolder holder) {
            // lockCanvas and unlockCanvasAndPost must be paired, and the post is what puts the
            // frame on screen.
            Canvas canvas = holder.lockCanvas();
            onDraw(canvas);
            holder.unlockCanvasAndPost(canvas);
        }
        private Runnable repeatDraw = new Runnable() {
            @Override
            public void run() {
                doDraw(getHolder());
            }
        };
        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.BLACK);
            Paint paint = new Paint();
            paint.setColor(Color.GREEN);
            paint.setTextSize(10);
            // The baseline at y 30 matches the strip's 30-pixel height, so the 10-pixel text sits
            // on its bottom edge.
            canvas.drawText(String.valueOf(System.currentTimeMillis()), 0, 30, paint);
        }
    }
    
}
