/*
 * Shows a bitmap with an overlay image painted onto its centre and lets the user move it with one
 * finger and pinch-zoom it with two. The constructor downloads the overlay, draws it into BM and
 * builds waku, a frame of four translucent bars. Touch handling snapshots the matrix at the start
 * of each gesture and rebuilds matrix from that snapshot on every move, so changes never pile up,
 * while filter caps the zoom. onDraw paints waku through that same matrix, so the frame follows
 * the picture, and values holds the entries of the last matrix applied.
 */
package jp.norrilor.hibicame.alphabetframecamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MultiTouchImageView
        extends ImageView
        implements View.OnTouchListener {

    /** 画像を移動するフラグ. */
    private static final int DRAG = 1;

    /** 画像を拡大縮小するフラグ. */
    private static final int ZOOM = 2;

    /** フラグをオフにする. */
    private static final int NONE = 0;

    /** 拡大縮小の最大値 */
    private static final float MAX_SCALE = 10.0f;

    /** 拡大縮小の最小値 */
    private static final float MIN_SCALE = 0.3f;

    /**
     * Smallest finger spread, in pixels, at which a pinch starts or a zoom step is applied.
     */
    private static final float MIN_LENGTH = 30.0f;

    /** マトリックスの値を得る為の配列 */
    public float[] values = new float[9];

    /** 状態を確認するフラグ */
    private int mode = NONE;

    /**
     * Finger spread when the pinch began; each zoom step divides the current spread by it.
     */
    private float initLength = 1.0f;
    /**
     * Where the dragging finger went down; move offsets are measured from here.
     */
    private PointF point = new PointF();
    /**
     * Pinch centre, fixed when the second finger lands; every zoom step scales about it.
     */
    private PointF middle = new PointF();
    /**
     * Copy of matrix taken at each gesture start, the base that every move rebuilds from.
     */
    private Matrix moveMatrix = new Matrix();
    /**
     * Matrix applied to the view on moves and used by onDraw for the frame; it starts as identity.
     */
    private Matrix matrix = new Matrix();
    
    private Bitmap image;
    
    private Bitmap waku;
    
    public boolean GRID_SET = true;
    
    private SampleMultiTouch smt;
    
    /**
     * Caller's bitmap, drawn on in place and then shown; it must be mutable, since a Canvas draws
     * into it.
     */
    private Bitmap BM;
    
    public MultiTouchImageView(Context context, Bitmap bm, String type, Integer position) {
        super(context);
        BM = bm;
        
        setBackgroundColor(0xFFBBBBBB);
        
        // type must be one of these four strings. Any other value, or a failed download, leaves
        // image null; an empty image then stands in for it, so the bitmap is shown alone.
        if (type.equals("cara")){
        	image = getImageFromURL(URLs.Cara_URLs[position]);
        }else if (type.equals("balloon")){
        	image = getImageFromURL(URLs.Balloon_URLs[position]);
        }else if (type.equals("item")){
        	image = getImageFromURL(URLs.Item_URLs[position]);
        }else if (type.equals("none")){
        	image = getImageFromURL(URLs.None_URLs[position]);
        }
        if (image == null) {
        	image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        
        //初期画像位置用*************************************************
        Canvas canvas = new Canvas(BM);
		// This local matrix shadows the field, which stays identity; it only places the overlay.
		Matrix matrix = new Matrix();
		
		matrix.setScale(1.0f, 1.0f);
		// Centres the overlay with integer halves: BM 720x1280 and image 200x100 give an offset of
		// (260, 590).
		matrix.postTranslate(BM.getWidth()/2-image.getWidth()/2, BM.getHeight()/2-image.getHeight()/2);
		setScaleType(ScaleType.MATRIX);
		

		canvas.drawBitmap(image, matrix, null);
		
		setImageBitmap(BM);
		
		//*************************************************************
		
		Matrix matrix1 = new Matrix();    
		
		matrix1.setScale(1.0f, 1.0f);
		setScaleType(ScaleType.MATRIX);
		// Starts the view at identity, matching the field matrix, so the first drag begins from
		// the untransformed picture.
		setImageMatrix(matrix1);

        this.setOnTouchListener(this);
        setFocusable(true);
        setClickable(true);
        
        
		
        // The context must be a SampleMultiTouch or this cast throws; its get_width and get_height
        // size waku.
        smt = (SampleMultiTouch) context;
        waku = Bitmap.createBitmap(smt.get_width(), smt.get_height(), Bitmap.Config.ARGB_8888);
        
		Canvas cwaku = new Canvas(waku);
        
		//グリッドの線を描写
        Paint P_grid = new Paint();
        

 		// The bar positions come from BM's size, not waku's.
 		float width_h = canvas.getWidth();
 		float height_h = canvas.getHeight();
 		
 		P_grid.setColor(0x880000FF);
		P_grid.setStrokeWidth(5.0f);
		
		// Four 20-pixel bars run along the left, top, bottom and right edges; an alpha of 0x88
		// lets the picture show through.
		cwaku.drawRect(0.0f, 0.0f, 20.0f, height_h, P_grid);
		cwaku.drawRect(0.0f, 0.0f, width_h, 20.0f, P_grid);
		cwaku.drawRect(0.0f, height_h-20.0f, width_h, height_h, P_grid);
		cwaku.drawRect(width_h-20.0f, 0.0f, width_h, height_h, P_grid);
		
		
    }
    
    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
		// Drawn after the image with the field matrix, so the frame lies on top and moves and
		// zooms with it.
		canvas.drawBitmap(waku, matrix, null);
    }
    
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // The action is not masked. The POINTER_2 constants match only the pointer at index 1;
        // POINTER_1_UP is the first finger lifting, which ends a pinch too.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A first finger always starts a drag and snapshots the current matrix as its base.
            mode = DRAG;
            point.set(event.getX(), event.getY());
            moveMatrix.set(matrix);
            break;
        case MotionEvent.ACTION_POINTER_2_DOWN:
            // Spread and centre are recorded even when too small; then mode is left as it was, so
            // a one-finger drag carries on.
            initLength = getLength(event);
            middle = getMiddle(event, middle);
            if (initLength > MIN_LENGTH) {
                moveMatrix.set(matrix);
                mode = ZOOM;
            }
            break;
        case MotionEvent.ACTION_POINTER_1_UP:
        case MotionEvent.ACTION_POINTER_2_UP:
        case MotionEvent.ACTION_UP:
            // Any finger lifting ends the gesture; a finger still down does nothing until a new
            // ACTION_DOWN.
            mode = NONE;
            break;
        case MotionEvent.ACTION_MOVE:
            switch (mode) {
            case DRAG:
                matrix.set(moveMatrix);
                // Offset is from the down point, not the last move: down at (100,100) and now at
                // (130,90) shifts the snapshot by (30,-10).
                matrix.postTranslate(event.getX() - point.x, event.getY() - point.y);
                view.setImageMatrix(matrix);
                matrix.getValues(values);
                break;
            case ZOOM:
                if (mode == ZOOM) {
                    float currentLength = getLength(event);
                    // Steps with the fingers closer than MIN_LENGTH are skipped, leaving the last
                    // matrix in place.
                    if (currentLength > MIN_LENGTH) {
                        matrix.set(moveMatrix);
                        // Relative to the pinch start: a spread growing from 100 to 150 pixels
                        // gives 1.5.
                        float scale = currentLength / initLength;
                        // 拡大率を加味する
                        scale = filter(matrix, scale);
                        // Scales about the fixed centre, so the point between the fingers stays
                        // put.
                        matrix.postScale(scale, scale, middle.x, middle.y);
                        view.setImageMatrix(matrix);
                        matrix.getValues(values);
                    }
                }
                break;
            case NONE:
                break;
            default:
                break;
            }
        }
        // Returning false passes the event on to the view's own handling; being clickable, the
        // view claims the gesture there, so later moves still reach this method.
        return false;
    }
    /**
     * 拡大縮小率によって、実際の縮小率を返す。
     * @param m マトリックス。
     * @param s 元の縮小率。
     * @return 補正した縮小率。
     */
    private float filter(Matrix m, float s) {
        // Reads the scale of the gesture-start matrix, since the caller has just reset m to
        // moveMatrix; values is rewritten again after postScale.
        m.getValues(values);

        // Clamps the total scale, not the step: at 4x a step of 3 would give 12, so s becomes 2.5
        // and lands on 10; at 0.5x a step of 0.5 becomes 0.6, landing on 0.3.
        float nextScale = (values[Matrix.MSCALE_X] * s);
        if (nextScale > MAX_SCALE) { // 拡大マックス
            s = MAX_SCALE / values[Matrix.MSCALE_X];
        } else if (nextScale < MIN_SCALE) { // 縮小マックス
            s = MIN_SCALE / values[Matrix.MSCALE_X];
        }
        return s;
    }
    /**
     * 2点間の距離を返す。
     * @param event 操作イベント。
     * @return 2点間の距離。
     */
    private float getLength(MotionEvent event) {
        // Uses pointer indices 0 and 1, so two pointers must be down; (0,0) and (30,40) give 50.
        float xx = event.getX(1) - event.getX(0);
        float yy = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(xx * xx + yy * yy);
    }
    /**
     * 2点間の中点を返す。
     * @param event 操作イベント。
     * @param p ２点間の中点。
     * @return ２点間の中点。
     */
    private PointF getMiddle(MotionEvent event, PointF p) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // Fills the passed point and returns it, so no new object is made; (0,0) and (30,40) give
        // (15,20).
        p.set(x / 2, y / 2);
        return p;
    }
    
    public void balloon_finish(){
    	// Translating by zero and scaling by one leave matrix unchanged; the method only reapplies
    	// it and redraws.
    	matrix.postTranslate(0, 0);
    	matrix.postScale(1, 1);
    	setImageMatrix(matrix);
    	invalidate();
    }
    
    
    /**
     * Runs the GET synchronously on the calling thread; any exception is printed and null
     * returned, as is a body BitmapFactory cannot decode.
     */
    private Bitmap getImageFromURL(String url){
		HttpURLConnection con = null;
		InputStream is = null;

		Bitmap bitmapImage = null;

		try {
			URL img_url = new URL(url);
			con = (HttpURLConnection)img_url.openConnection();
			con.setRequestMethod("GET");
			con.connect();
			is = con.getInputStream();
			bitmapImage = BitmapFactory.decodeStream(is);
		}catch(Exception ex){
			ex.printStackTrace();
		}finally {
			// Close errors are swallowed, including the exception raised when the stream or
			// connection was never opened.
			try { is.close(); } catch (Exception e) {}
			try { con.disconnect(); } catch (Exception e) {}
		}
		return bitmapImage;
    }

}
