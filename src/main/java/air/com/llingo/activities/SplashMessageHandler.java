package air.com.llingo.activities;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callback for the splash screen's loading messages.
 */
final class SplashMessageHandler implements Handler.Callback {

	final SplashActivity activity;
	SplashMessageHandler(SplashActivity activity) { this.activity = activity; }

	/**
	 * Opens the main screen once loading succeeded and the splash is done.
	 */
	@Override
	public final boolean handleMessage(Message msg) {
		SplashActivity.onLoadFinished(activity);
		// onLoadFinished runs first; the main screen opens only for error code 0 once loaded is
		// set.
		if (msg.what == 0 && activity.loaded)
			SplashActivity.openMain(activity);
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
