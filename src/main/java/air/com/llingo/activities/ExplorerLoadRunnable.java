/*
 * Runs off the main thread, loads the lesson's items into activity.items, then sends message 0 to
 * the handler so the words get shown. The items must be assigned before the message is sent,
 * because whatever handles it reads them.
 */
package air.com.llingo.activities;

import air.com.llingo.entities.ItemSource;

import android.os.Handler;

/**
 * Background loader of the slideshow's words.
 */
final class ExplorerLoadRunnable implements Runnable {

	final ExplorerActivity activity;
	final Handler handler;
	ExplorerLoadRunnable(ExplorerActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Loads the lesson's items, the same that a quiz of the lesson asks, then tells the handler.
	 */
	@Override
	public final void run() {
		activity.items = ItemSource.loadItemSource(activity, activity.lessonId)
				.getLocalizedItems(activity);
		handler.sendEmptyMessage(0);
	}
}
