/*
 * Opens the quiz selector for one lesson as a full screen. The lesson name, grammar text and id
 * arrive as intent extras, and the name also becomes the action bar title. A QuizSelectorFragment
 * built from them fills the content area.
 */
package air.com.llingo.activities;

import air.com.llingo.Application;
import air.com.llingo.fragments.QuizSelectorFragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * The quiz selector of one lesson on a screen of its own, where the main screen has no room for it.
 */
public class QuizzesActivity extends BasicPurchaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// With null, no old fragment is restored, so the add below does not duplicate it.
		super.onCreate(null);
		if (!Application.initialized)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent callingIntent = getIntent();
		String lessonName = callingIntent.getStringExtra("lessonName");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(lessonName);
		// lessonId defaults to 0 when the caller did not put it; the fragment is placed directly
		// in the activity's content root.
		getSupportFragmentManager().beginTransaction()
		    .add(android.R.id.content, new QuizSelectorFragment(callingIntent.getStringExtra("grammar"),
		        callingIntent.getIntExtra("lessonId", 0), lessonName)).commit();
	}

	/**
	 * Up behaves like Back; other menu items fall through to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}
}
