/*
 * Prints the lesson list as a user would see it after start-up, going through RobolectricHost's
 * launch path. Its launch and texts helpers are also used by the tests to build activities and
 * read row text.
 */
package air.com.llingo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import air.com.llingo.activities.MainActivity;
import air.com.llingo.spa_l65_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test (its name keeps it out of the test run): Robolectric stands in for
 * Android and makes the Application from the manifest. This does the host's part: it launches
 * the launcher activity that the manifest names, runs the looper until that screen starts the
 * next, launches it and prints what a user sees there. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		// The splash and its loader run first, as on a device launch.
		MainActivity screen = RobolectricHost.startApp();
		System.out.println("== " + screen.getSupportActionBar().getTitle() + " ==");
		ListView lessons = (ListView) screen.findViewById(R.id.listView);
		// Each row is built fresh with a null convertView, so no recycled row affects the text.
		for (int i = 0; i < lessons.getAdapter().getCount(); i++) {
			System.out.println(texts(lessons.getAdapter().getView(i, null, lessons)).trim());
		}
	}

	static Activity launch(Intent intent) throws ClassNotFoundException {
		// setup() drives create, start and resume and makes the activity visible; a class that is
		// not an Activity fails in asSubclass with ClassCastException.
		return (Activity) Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/**
	 * The text of every TextView in a row, one per line.
	 */
	public static String texts(View view) {
		// Buttons and other TextView subclasses count too; image views add nothing. Example: a row
		// holding a name TextView and a grammar TextView yields "name\ngrammar\n".
		if (view instanceof TextView)
			return ((TextView) view).getText() + "\n";
		String text = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				text += texts(((ViewGroup) view).getChildAt(i));
		return text;
	}
}
