// Stand-in for the appC ad SDK's agreement dialog helper (ad services are not rebuilt): a plain
// Yes dialog shown through the activity's own dialogs, whose Yes runs the listener set.
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class AgreementDialogHelper {
	private static final int AGREEMENT_DIALOG = 0x61707043;
	private final Activity activity;
	private DialogInterface.OnClickListener yes;

	public AgreementDialogHelper(Activity activity) {
		this.activity = activity;
	}

	public boolean isAgreementDialogID(int id) {
		return id == AGREEMENT_DIALOG;
	}

	public Dialog alterOnCreateDialog(int id) {
		return new AlertDialog.Builder(activity)
				.setMessage("appC")
				.setPositiveButton("Yes", (dialog, which) -> yes.onClick(dialog, which))
				.create();
	}

	public void setOnClickListenerByYes(DialogInterface.OnClickListener listener) {
		yes = listener;
	}

	public void showDialog() {
		activity.showDialog(AGREEMENT_DIALOG);
	}
}
