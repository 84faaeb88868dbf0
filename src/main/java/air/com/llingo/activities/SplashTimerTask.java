package air.com.llingo.activities;

import java.util.TimerTask;

/**
 * Timer task for the splash screen.
 */
final class SplashTimerTask extends TimerTask {
	final SplashActivity activity;
	SplashTimerTask(SplashActivity activity) { this.activity = activity; }

	/**
	 * Ticks the splash timer and opens the main screen once timed out.
	 */
	@Override
	public final void run() {
		// Runs on the Timer thread, not the UI thread. The tick comes first so the timedOut check
		// sees its effect.
		SplashActivity.onTimerTick(activity);
		if (activity.timedOut)
			SplashActivity.openMain(activity);
	}
}
