/*
 * Splash screen that runs two things side by side: a thread given the path of files/progress.xml,
 * and a one-second timer. Their outcomes are kept in the loaded and timedOut flags. openMain
 * starts MainActivity at most once, stopping the timer and closing the splash.
 */
package air.com.llingo.activities;

import air.com.llingo.spa_l65_pro.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.io.File;
import java.util.Timer;

/**
 * The launcher: imports the old progress file, if there is one, while the splash shows, then
 * opens the main screen.
 */
public class SplashActivity extends Activity {

	Handler handler;
	boolean loaded;
	boolean timedOut;
	private Timer timer;
	private int ticks;
	private boolean mainOpened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// The handler is built on the main thread, so messages sent to it from the loader or the
		// timer run on the UI thread.
		handler = new Handler(new SplashMessageHandler(this));
		String progressPath = new File(getFilesDir(), "progress.xml").getAbsolutePath();
		new Thread(new SplashLoader(this, progressPath)).start();
		timer = new Timer();
		// The first tick comes after one second, then one every second; since three ticks are
		// needed, timedOut becomes true about three seconds in.
		timer.schedule(new SplashTimerTask(this), 1000, 1000);
	}

	static void onLoadFinished(SplashActivity activity) {
		activity.loaded = true;
	}

	/**
	 * The splash times out after three ticks of a second.
	 */
	static void onTimerTick(SplashActivity activity) {
		activity.ticks++;
		if (activity.ticks >= 3)
			activity.timedOut = true;
	}

	/**
	 * Opens the main screen once, whichever of the loader and the timer asks first.
	 */
	static synchronized void openMain(SplashActivity activity) {
		// Being static synchronized, the method locks on the class, so two callers cannot both
		// pass this check and start the main screen twice.
		if (activity.mainOpened)
			return;
		activity.mainOpened = true;
		activity.timer.cancel();
		activity.startActivity(new Intent(activity, MainActivity.class));
		// Finishing removes the splash, so Back from the main screen does not return to it.
		activity.finish();
	}
}
