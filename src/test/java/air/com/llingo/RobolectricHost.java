/*
 * Shared base of the Robolectric tests. setUpHost runs before every test: it fixes sound
 * durations, counts media players and resets the app's static flags. The static helpers drive the
 * main looper in short real-time slices, so the app's background threads and timers can finish
 * while the work they post is run.
 */
package air.com.llingo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import air.com.llingo.activities.MainActivity;
import air.com.llingo.billing.BillingHelper;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Base of the tests: the host's part that a device does (a touch screen, and any sound plays for
 * 100 ms) and the app's static switches back at their shipped values; helpers that run the main
 * looper while the app's threads and timers work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricHost {

	/** Sound players the app has made so far. */
	protected static int playersMade;

	/**
	 * Instrumentation is put in touch mode, as on a finger-driven device.
	 */
	@Before
	public void setUpHost() {
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
		// Every data source reports a 100 ms duration and prepares without delay, so any played
		// sound ends quickly.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(100, 0);
			}
		});
		// Counted per test; a test can compare the count before and after taps to see how many
		// sounds were started.
		playersMade = 0;
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				playersMade++;
			}
		});
		// Reset before every test so each one starts from the same values, whatever an earlier
		// test set.
		Application.enabled = true;
		Application.initialized = false;
		BillingHelper.setItemOwned(false);
	}

	protected static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets the app's threads and timers run for a while, handling what they post. */
	protected static void run(long millis) {
		// At least one idle runs even for 0 ms, and a 10 ms sleep between idles gives other
		// threads wall-clock time; a call lasts at least millis.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the looper until the view is shown. */
	protected static void waitVisible(View view) {
		// Up to 1000 slices of at least 10 ms each, so a failure comes only after roughly ten
		// seconds or more.
		for (int i = 0; i < 1000 && view.getVisibility() != View.VISIBLE; i++)
			run(10);
		if (view.getVisibility() != View.VISIBLE)
			fail("not shown: " + view);
	}

	/** Runs the looper until the activity starts another, and returns its intent. */
	protected static Intent nextIntent(Activity activity) {
		for (int i = 0; i < 1000; i++) {
			// Checked before running the looper, so an activity that was already started is
			// returned at once.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null)
				return next;
			run(10);
		}
		fail("nothing started by " + activity);
		// fail throws, so this return is never reached.
		return null;
	}

	/** Launches what the activity starts next. */
	protected static Activity next(Activity activity) {
		return launch(nextIntent(activity));
	}

	protected static Activity launch(Intent intent) {
		try {
			return StartApp.launch(intent);
		} catch (ClassNotFoundException e) {
			// An unknown activity class becomes an assertion failure, so callers need no throws
			// clause.
			throw new AssertionError(e);
		}
	}

	/** The launcher, then the screen it opens. */
	protected static MainActivity startApp() {
		// The manifest's launcher (the splash) is built first; next then waits for it to start the
		// main screen and launches that.
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return (MainActivity) next(launch(launcher));
	}

	/** Every view below root (root included) that carries a tag under key. */
	protected static List tagged(View root, int key) {
		// Depth-first: the root comes before its children, and children come in layout order.
		List views = new ArrayList();
		if (root.getTag(key) != null)
			views.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				views.addAll(tagged(((ViewGroup) root).getChildAt(i), key));
		return views;
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
