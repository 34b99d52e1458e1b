// Stand-in for the appC ad SDK's logger (ad services are not rebuilt): writes to the Android log.
package jp.co.galvetia.appc.sdk.android.utils;

import android.util.Log;

public class Logger {
	private final String tag;

	public Logger(String tag) {
		this.tag = tag;
	}

	public void info(String message) {
		Log.i(tag, message);
	}
}
