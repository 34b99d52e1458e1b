/*
 * Robolectric test of the AppCTest screen. It first checks the kinds and order of the five views
 * in linearLayout1, then presses the two buttons. The first button must open an alert dialog that
 * its positive button closes. The second must send a broadcast with the gid remove action and log
 * a message under the starter tag. The main looper is idled after each click so work posted by the
 * click runs before the checks.
 */
package jp.co.galvetia.appc.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.norrilor.hibicame.alphabetframecamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppCScreenTest {
	@Test
	public void opensItsViewsAndTheDialogAndGidButtonsWork() {
		AppCTest screen = Robolectric.buildActivity(AppCTest.class).setup().get();
		LinearLayout views = (LinearLayout) screen.findViewById(R.id.linearLayout1);
		// A surface view, two LinearFloatViews, then the two buttons that are clicked below as
		// children 3 and 4.
		Class<?>[] order = {SurfaceView.class, LinearFloatView.class, LinearFloatView.class, Button.class, Button.class};
		assertEquals(order.length, views.getChildCount());
		for (int i = 0; i < order.length; i++) {
			assertTrue(order[i].isInstance(views.getChildAt(i)));
		}

		views.getChildAt(3).performClick();
		// The dialog opened by the first button is the latest one the shadow has recorded.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs work the click posted before checking that the dialog is gone.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		views.getChildAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("jp.co.galvetia.appc.sdk.android.remote.command.gid.remove",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		// The log check reads the first entry under that tag, so the button must log before
		// anything else does.
		assertEquals(":network:remove id", ShadowLog.getLogsForTag("appC-STARTER").get(0).msg);
	}
}
