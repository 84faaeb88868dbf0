/*
 * Drives the settings and About screens through Robolectric shadows and checks what each screen
 * starts, without running the screens it starts. Every read through getNextStartedActivity
 * consumes one recorded start, so clicks and reads must alternate in the order written. The
 * settings test follows the stored values into new launches and into a quiz, whose countdown must
 * begin at the delay just saved. The About test follows the app links and the app-list dialog to
 * the view intents they fire.
 */
package air.com.llingo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.llingo.CachePrefs;
import air.com.llingo.RobolectricHost;
import air.com.llingo.spa_l65_pro.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings and About.
 */
public class SettingsAboutTest extends RobolectricHost {

	/**
	 * Takes the next recorded start off the activity's shadow and gives its target class name;
	 * when the click started nothing, the null start makes the test fail here with a
	 * NullPointerException.
	 */
	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theMenuOpensSettingsAndAbout() {
		MainActivity main = startApp();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(), started(main));
		shadowOf(main).clickMenuItem(R.id.about);
		assertEquals(AboutUsActivity.class.getName(), started(main));
	}

	@Test
	@Config(qualifiers = "large")
	public void aLargeScreenHasSettingsAndAboutIcons() {
		MainActivity main = startApp();
		// Under the large qualifier the menu is clicked by item ids 4 and 3 instead of the
		// resource ids the phone test uses, and the same two screens are expected.
		shadowOf(main).clickMenuItem(4);
		assertEquals(SettingsActivity.class.getName(), started(main));
		shadowOf(main).clickMenuItem(3);
		assertEquals(AboutUsActivity.class.getName(), started(main));
	}

	@Test
	public void settingsAreSavedAtOnceAndTakeEffect() {
		Activity settings = launch(new Intent(app(), SettingsActivity.class));
		SeekBar delay = (SeekBar) settings.findViewById(R.id.delay);
		CheckBox banner = (CheckBox) settings.findViewById(R.id.banner);
		// Before any change the screen is expected to show a delay of 3 and the banner box
		// cleared.
		assertEquals(3, delay.getProgress());
		assertFalse(banner.isChecked());
		// Spanish has no transcription
		assertEquals(View.GONE, settings.findViewById(R.id.script_mode).getVisibility());
		delay.setProgress(5);
		banner.setChecked(true);
		// CachePrefs is read right after each widget change, with no save step or finish in
		// between, so the widgets' listeners must store every change at once.
		assertEquals(5, CachePrefs.getDelay(app()));
		assertTrue(CachePrefs.getBanner(app()));
		// The label beside the bar follows the progress and ends in ": 5" after the move from 3.
		assertTrue(((TextView) settings.findViewById(R.id.delay_value)).getText().toString().endsWith(": 5"));

		// A second launch must show the stored values, which proves the widgets are filled from
		// CachePrefs and not from the first activity's state.
		Activity again = launch(new Intent(app(), SettingsActivity.class));
		assertEquals(5, ((SeekBar) again.findViewById(R.id.delay)).getProgress());
		assertTrue(((CheckBox) again.findViewById(R.id.banner)).isChecked());

		Activity quizzes = launch(new Intent(app(), QuizzesActivity.class).putExtra("lessonId", 1));
		// With the banner setting now on, the quizzes screen is expected to hide its check_out
		// view.
		assertEquals(View.GONE, quizzes.findViewById(R.id.check_out).getVisibility());
		QuizActivity quiz = (QuizActivity) launch(new Intent(app(), QuizActivity.class).putExtra("lessonId", 1));
		waitVisible(quiz.findViewById(R.id.parent));
		// the first step's sound plays, then the countdown starts
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// The countdown starts at the stored delay of 5, and the trailing spaces are part of the
		// button text; after run(1500) it reads 4, so one tick is expected within that span.
		assertEquals("5    ", quiz.countButton.getText().toString());
		run(1500);
		assertEquals("4    ", quiz.countButton.getText().toString());
	}

	@Test
	public void aboutLinksToTheStoreAndTheOtherLanguagesApps() {
		Activity about = launch(new Intent(app(), AboutUsActivity.class));
		// Each app link starts an ACTION_VIEW intent whose data ends in that app's id query.
		about.findViewById(R.id.phrasepack).performClick();
		Intent link = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertTrue(link.getDataString().endsWith("?id=com.example.app.first"));
		about.findViewById(R.id.voclab).performClick();
		assertTrue(shadowOf(about).getNextStartedActivity().getDataString().endsWith("?id=com.example.app.second"));

		about.findViewById(R.id.list_apps).performClick();
		// The app list opens as a dialog, and getLatestDialog gives the one just shown.
		Dialog apps = ShadowDialog.getLatestDialog();
		assertTrue(apps.isShowing());
		ListView list = (ListView) apps.findViewById(R.id.list);
		// 21 entries are expected; the row at position 5 is built through getView with no recycled
		// view, so its name and icon come from fresh binding.
		assertEquals(21, list.getAdapter().getCount());
		View german = list.getAdapter().getView(5, null, list);
		assertEquals("German", ((TextView) german.findViewById(R.id.app_name)).getText());
		assertNotNull(((ImageView) german.findViewById(R.id.app_icon)).getDrawable());
		// Clicking that row opens the German app's store page, and the whole URL is compared.
		list.performItemClick(german, 5, 0);
		assertEquals("https://play.google.com/store/apps/details?id=air.com.llingo.ger_l65_pro",
				shadowOf(about).getNextStartedActivity().getDataString());
	}
}
