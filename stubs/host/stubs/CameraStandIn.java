// Stand-in for the camera device (a device is not rebuilt): a Robolectric shadow of
// android.hardware.Camera whose takePicture hands the JPEG callback the picture in
// stubs/camera.jpg, where Robolectric's own ShadowCamera hands it an empty array.
package stubs;

import android.hardware.Camera;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {
	@RealObject private Camera camera;

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		try {
			jpeg.onPictureTaken(Files.readAllBytes(Paths.get("stubs/camera.jpg")), camera);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
