/*
 * Main screen: on creation it derives the app language keys from the device locale and adds a
 * lesson list fragment. When the layout has a quizzes container, it also adds a quiz selector and
 * sets Application.initialized, which the other screens read to decide whether to lock portrait.
 * Billing setup comes from BasicPurchaseActivity's onCreate, which runs through the super call.
 * The menu adds about and settings icons only on large screens. A submenu holds the entries that
 * route to settings, about or quit.
 */
package air.com.llingo.activities;

import air.com.llingo.Application;
import air.com.llingo.CachePrefs;
import air.com.llingo.fragments.LessonListFragment;
import air.com.llingo.fragments.QuizSelectorFragment;
import air.com.llingo.spa_l65_pro.R;
import air.com.llingo.utils.AssetLoader;
import air.com.llingo.utils.DeviceUtils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.util.Locale;

/**
 * The main activity which holds the lesson list and the menu.
 */
public class MainActivity extends BasicPurchaseActivity {

	public QuizSelectorFragment quizzesFragment;
	public LessonListFragment listFragment;
	private MenuItem aboutItem;
	private MenuItem settingsItem;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// handleActivityResult returning true means the billing helper consumed the result, so the
		// superclass only sees results it did not take.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Adds the quizzes fragment if the layout has room for it,
	 * otherwise disables rotation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// With null, no old fragment is restored, so the adds below do not duplicate them.
		super.onCreate(null);
		// Only the first two characters of the locale string are used, so "es_ES" and "es_MX" both
		// give "es".
		Application.languageCode = AssetLoader.getAssetLanguageKey(Locale
				.getDefault().toString().substring(0, 2));
		// Derived from languageCode, so it must be computed after the line above.
		Application.currentLanguage = AssetLoader.getItemLanguageKey(Application.languageCode);
		setContentView(R.layout.activity_main);
	    getSupportActionBar().setDisplayShowHomeEnabled(false); 
	    getSupportActionBar().setTitle(getString(R.string.hello));
		listFragment = new LessonListFragment(this);
		// The quizzes fragment gets the list fragment's grammar, lessonId and lessonName as they
		// are right after construction. Later reassignments of those fields in listFragment do not
		// reach it.
		quizzesFragment = new QuizSelectorFragment(listFragment.grammar, listFragment.lessonId,
		        listFragment.lessonName);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getSupportFragmentManager().beginTransaction()
		    .add(R.id.list_lessons, listFragment).commit();
		// Only layouts that contain a quizzes container get the quiz selector. Showing both panes
		// is also what sets the shared initialized flag.
		if (findViewById(R.id.quizzes) != null) {
			Application.initialized = true;
			getSupportFragmentManager().beginTransaction()
			    .add(R.id.quizzes, quizzesFragment).commit();
		}
		if (!Application.initialized) {
		    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (DeviceUtils.isSmallQnxDisplay(this)) 
	        findViewById(R.id.imageView).setVisibility(View.GONE);
	}

	/**
	 * Inflates the menu with the action bar selector.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The masked size must equal LARGE exactly, so small, normal and xlarge screens all skip
		// the icons.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
		        == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			// Ids 3 and 4 are plain numbers, matched by cases 3 and 4 in onOptionsItemSelected.
			aboutItem = menu.add(1, 3, 1, "");
			aboutItem.setIcon(getResources().getDrawable(R.drawable.action_about));
			aboutItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			aboutItem.setEnabled(true);
			settingsItem = menu.add(1, 4, 1, "");
			settingsItem.setIcon(getResources().getDrawable(R.drawable.action_settings));
			settingsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			settingsItem.setEnabled(true);
		}
		// The submenu item id 5 has no case of its own, so selecting the submenu header reaches
		// the default branch.
		SubMenu submenu = menu.addSubMenu(1, 5, 1, "");
		submenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		submenu.getItem().setIcon(R.drawable.menu_icon);
		getSupportMenuInflater().inflate(R.menu.main, submenu);
		return true;
	}

	/**
	 * Handles the settings, about and quit items.
	 */
	@Override
    public boolean onOptionsItemSelected(
            com.actionbarsherlock.view.MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
	    case R.id.action_settings:
	        startActivity(new Intent(this, SettingsActivity.class));
	        break;
	    case R.id.about:
	        startActivity(new Intent(this, AboutUsActivity.class));
	        break;
	    case R.id.quit:
	        // The lesson list's first visible row is saved before the process ends, so the scroll
	        // position can be stored for later use.
	        CachePrefs.setPosition(listFragment.lessonList.getFirstVisiblePosition(), this);
	        this.finish();
	        android.os.Process.killProcess(android.os.Process.myPid());
	        returnValue = super.onOptionsItemSelected(item);
	        break;
	    case 3:
	        startActivity(new Intent(this, AboutUsActivity.class));
	        break;
	    case 4:
            startActivity(new Intent(this, SettingsActivity.class));
            break;
	    default:
	        returnValue = super.onOptionsItemSelected(item);
	    }
	    return returnValue;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
}
