/*
 * Second half of the slideshow load: when the loader's message reaches the handler, this fills the
 * word list from the activity's items and only then reveals the hidden parent view.
 */
package air.com.llingo.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the slideshow once its words are loaded.
 */
final class ExplorerHandlerCallback implements Handler.Callback {

	final ExplorerActivity activity;
	final View parent;
	ExplorerHandlerCallback(ExplorerActivity activity, View parent) {
		this.activity = activity;
		this.parent = parent;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		ExplorerActivity.showWordList(activity);
		parent.setVisibility(View.VISIBLE);
		// Returning true marks the message as handled, so the Handler does not pass it on to its
		// own handleMessage.
		return true;
	}
}
