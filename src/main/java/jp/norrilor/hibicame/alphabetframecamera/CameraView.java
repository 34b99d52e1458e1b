/*
 * Shows the live camera preview on its own surface and turns a shutter press into a saved JPEG
 * followed by a switch to Gousei. The surface callbacks bracket the camera's lifetime:
 * surfaceCreated opens it and starts the preview, and surfaceDestroyed stops and releases it, so
 * shutter_on has a camera only between the two. takePicture returns the JPEG bytes to
 * onPictureTaken, which writes them to a fixed file in external storage and, once the file is
 * closed, starts Gousei.
 */
package jp.norrilor.hibicame.alphabetframecamera;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera preview for MyCamera. The camera is open while the surface exists; shutter_on takes a
 * picture, writes it to the file Gousei opens and starts Gousei.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PictureCallback {
	/**
	 * Set in surfaceCreated and set back to null in surfaceDestroyed, so it is null whenever the
	 * surface does not exist.
	 */
	private Camera camera;

	public CameraView(Context context) {
		super(context);
		// Registers this view for the surface callbacks that open and release the camera.
		getHolder().addCallback(this);
		// Needed for the camera preview before Android 3.0.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();
		try {
			// The preview is bound to this view's holder before startPreview, so frames appear on
			// this surface.
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
		}
		camera.startPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	public void shutter_on() {
		// Only the third, JPEG callback is given, so onPictureTaken receives the compressed
		// picture; there is no shutter or raw callback.
		camera.takePicture(null, null, this);
	}

	public void onPictureTaken(byte[] data, Camera camera) {
		try {
			String fileFullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hibicame_picture2.jpg";
			FileOutputStream out = new FileOutputStream(fileFullPath);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			// Gousei is started by explicit package and class names only after out.close(), so it
			// reads a complete file.
			Intent i = new Intent();
			i.setClassName("jp.norrilor.hibicame.alphabetframecamera","jp.norrilor.hibicame.alphabetframecamera.Gousei");
			getContext().startActivity(i);
		} catch (IOException e) {
		}
	}
}
