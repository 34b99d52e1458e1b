/*
 * Movable, pinch-zoomable overlay image placed on the Gousei screen, which must be the context it
 * is built with. The image is either downloaded from one of three URL arrays, picked by a type
 * string and index, or passed in directly. show then centres it in Gousei's area through a matrix.
 * The view listens to its own touches: one finger drags the image, and two fingers placed more
 * than 30 pixels apart scale it about their midpoint. Both gestures work from a snapshot of the
 * matrix taken when the gesture began, and the public matrix and values array expose the current
 * placement.
 */
package jp.norrilor.hibicame.alphabetframecamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CaraImageView extends ImageView implements View.OnTouchListener {
	private Gousei gousei;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * mode decides what ACTION_MOVE does; finger-down events set it and any finger lifting resets
     * it to NONE.
     */
    private int mode = NONE;
    private float initLength = 1f;
    public float[] values = new float[9];
    private static final float MAX_SCALE = 10f;
    private static final float MIN_SCALE = 0.3f;
    public Bitmap image;
    private static final float MIN_LENGTH = 30f;
    private PointF point = new PointF();
    private PointF middle = new PointF();
    private Matrix moveMatrix = new Matrix();
    public Matrix matrix = new Matrix();
    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
    }
    @Override
	public boolean onTouch(View v, MotionEvent event) {
    	ImageView view = (ImageView) v;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                // The matrix is snapshotted at touch start, so each move applies the whole offset
                // from the start point to that snapshot instead of adding up per-event deltas.
                point.set(event.getX(), event.getY());
                moveMatrix.set(matrix);
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN:
                initLength = getLength(event);
                middle = getMiddle(event, middle);
                // If the two fingers start 30 pixels apart or less, the pinch is ignored and the
                // mode stays DRAG.
                if (initLength > MIN_LENGTH){
                	moveMatrix.set(matrix);
                	mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            // The first finger lifting ends a pinch as the second one's does.
            case MotionEvent.ACTION_POINTER_1_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                switch(mode){
                    case DRAG:
                        matrix.set(moveMatrix);
                        matrix.postTranslate(event.getX() - point.x, event.getY() - point.y);
                        view.setImageMatrix(matrix);
                        // After a drag, values holds the new matrix entries.
                        matrix.getValues(values);
                        break;
                    case ZOOM:
                        if (mode == ZOOM){
                            float currentLength = getLength(event);
                            if (currentLength > MIN_LENGTH)
                            {
                                matrix.set(moveMatrix);
                                // The scale is the ratio of current to starting finger distance,
                                // for example 150 / 100 = 1.5. filter clamps it before it is
                                // applied around the midpoint.
                                float scale = filter(matrix, currentLength / initLength);
                                matrix.postScale(scale, scale, middle.x, middle.y);
                                view.setImageMatrix(matrix);
                            }
                        }
                        break;
                }
                break;
        }
		return false;
	}
    
    // 拡大率を MIN_SCALE から MAX_SCALE の範囲に収める
    private float filter(Matrix m, float s) {
        // Only the X scale entry is checked, and values is overwritten as a side effect. With
        // MSCALE_X 2 and s 6 the product 12 exceeds 10, so s becomes 5. With MSCALE_X 0.5 and s
        // 0.4 the product 0.2 is below 0.3, so s becomes 0.6.
        m.getValues(values);
        float nextScale = values[Matrix.MSCALE_X] * s;
        if(nextScale > MAX_SCALE) {
            s = MAX_SCALE / values[Matrix.MSCALE_X]; 
        } else if(nextScale < MIN_SCALE) {
            s = MIN_SCALE / values[Matrix.MSCALE_X]; 
        }
        return s;
    }

    private float getLength(MotionEvent event){
        // Straight-line distance between the first two pointers, so at least two pointers must be
        // down.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }
    private PointF getMiddle(MotionEvent e, PointF p){
        // Writes the midpoint into p and returns that same object.
        float x = e.getX(0) + e.getX(1);
        float y = e.getY(0) + e.getY(1);
        p.set(x / 2, y / 2);
        return p;
    }
	public CaraImageView(Context context , String type , Integer position)
    {
        super(context);
        gousei = (Gousei) context;
        // Any other type, or a failed download, leaves image null; an empty image then stands in
        // for it, so nothing is shown or fixed. position must be a valid index into the chosen array.
        if(type.equals("cara")){
	        image = getImageFromURL(URLs.Cara_URLs[position]);
	    }else if(type.equals("balloon")){
	    	image = getImageFromURL(URLs.Balloon_URLs[position]);
	    }else if(type.equals("item")){
	    	image = getImageFromURL(URLs.Item_URLs[position]);
	    }
	    if(image == null){
	    	image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	    }
	    show();
    }

	/**
	 * An overlay of a picture already at hand, such as Balloon2ImageView's.
	 */
	protected CaraImageView(Context context, Bitmap bitmap)
    {
        super(context);
        gousei = (Gousei) context;
        image = bitmap;
        show();
    }

	private void show()
    {
	    setImageBitmap(image);
	    matrix = new Matrix();
        matrix.setScale(1, 1);
        // The translation puts the image's centre on the centre of Gousei's area. With a width of
        // 480 and an image 101 pixels wide, integer division gives 240 - 50 = 190. ScaleType
        // MATRIX is what makes setImageMatrix take effect.
        matrix.postTranslate(gousei.get_width()/2 - image.getWidth()/2, gousei.get_height()/2 - image.getHeight()/2);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        setOnTouchListener(this);
        setFocusable(true);
        setClickable(true);
    }

	private Bitmap getImageFromURL(String location) {
		URL url;
		HttpURLConnection http = null;
		Bitmap bm = null;
		InputStream in = null;
		// Fetches with a plain GET on the calling thread and decodes the body; any failure is
		// printed and yields null. Each close in finally is guarded on its own, so a stream or
		// connection left null by an early failure does not block the other.
		try {
			try {
				url = new URL(location);
				http = (HttpURLConnection) url.openConnection();
				http.setRequestMethod("GET");
				http.connect();
				in = http.getInputStream();
				bm = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
			try {
				http.disconnect();
			} catch (Exception e) {
			}
		}
		return bm;
	}

}
