package air.com.llingo.activities;

import air.com.llingo.Application;
import air.com.llingo.CachePrefs;
import air.com.llingo.utils.AssetLoader;

/**
 * Background loader for the splash screen.
 */
final class SplashLoader implements Runnable {
	
	final SplashActivity activity;
	final String progressPath;
	SplashLoader(SplashActivity activity, String progressPath) {
		this.activity = activity;
		this.progressPath = progressPath; 
	}

	/**
	 * Runs the import, updates the cache prefs if enabled, then sends the result to the handler.
	 */
	@Override
	public final void run() {
		// Runs off the UI thread, so results reach the activity only through the handler.
		int errorCode = AssetLoader.importProgressXml(activity, progressPath);
		// The version check is recorded only when Application.enabled, after the import, whatever
		// its result.
		if (Application.enabled)
			CachePrefs.setVersionChecked(activity);
		// The error progressPath travels as Message.what, and SplashMessageHandler treats 0 as success.
		activity.handler.sendEmptyMessage(errorCode);
	}
}
