/*
 * Exercises MainActivity's lesson list on a phone and on a large screen, along with the lock on
 * later lessons and its purchase through BillingHelper. Rows are built through the list adapter
 * and tapped with performItemClick, so the tests see what the adapter binds and what a click
 * starts without laying out the list. On a phone a tap starts QuizzesActivity; under the large
 * qualifier the selector sits in the same activity and follows the tapped lesson. The lock tests
 * first clear Application.enabled, then switch BillingHelper from a cancelled purchase to an owned
 * item, checking the toast, the unlock view and CachePrefs.isVersionChecked after each click.
 */
package air.com.llingo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.llingo.Application;
import air.com.llingo.CachePrefs;
import air.com.llingo.RobolectricHost;
import air.com.llingo.StartApp;
import air.com.llingo.activities.MainActivity;
import air.com.llingo.activities.QuizActivity;
import air.com.llingo.activities.QuizzesActivity;
import air.com.llingo.billing.BillingHelper;
import air.com.llingo.entities.Grammar;
import air.com.llingo.spa_l65_pro.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The lesson list, opening a lesson on a phone and on a large screen, and the locked lessons
 * with the purchase of the full version.
 */
public class LessonListTest extends RobolectricHost {

	/**
	 * Builds a fresh row for the position from the fragment's adapter, with no recycled view.
	 */
	private static View row(MainActivity main, int position) {
		ListView list = main.listFragment.lessonList;
		return list.getAdapter().getView(position, null, list);
	}

	private static void tap(MainActivity main, int position) {
		ListView list = main.listFragment.lessonList;
		// Passes that fresh row as the clicked view, so the listener gets both the position and a
		// bound row.
		list.performItemClick(row(main, position), position, 0);
	}

	/**
	 * Gives the drawable resource the row's icon was made from, or 0 when the icon is not visible.
	 */
	private static int icon(View row) {
		ImageView icon = (ImageView) row.findViewById(R.id.icon);
		return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
	}

	@Test
	public void rowsShowRunsLatestScoreAndADoneOrInProgressIcon() {
		// Lesson 1 gets two runs with 90 as the latest, and lesson 2 one run at 89; the first row
		// must count 2 runs, show the latest score rather than the best and carry the done icon,
		// while lesson 3 without runs shows none.
		CachePrefs.recordRun(1, 95, app());
		CachePrefs.recordRun(1, 90, app());
		CachePrefs.recordRun(2, 89, app());
		MainActivity main = startApp();
		// The text between "latest: " and the score is not compared.
		assertTrue(StartApp.texts(row(main, 0)).contains("Personal pronouns\nruns: 2, latest: "));
		assertTrue(StartApp.texts(row(main, 0)).endsWith(" - correct: 90%\n"));
		assertEquals(R.drawable.correct, icon(row(main, 0)));
		assertEquals(R.drawable.in_progress, icon(row(main, 1)));
		assertEquals(0, icon(row(main, 2)));
	}

	@Test
	public void onAPhoneALessonOpensItsQuizSelector() {
		MainActivity main = startApp();
		// Position 1 is lesson 2, Numbers, and its grammar extra carries that lesson's notes.
		tap(main, 1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(QuizzesActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("lessonId", 0));
		assertEquals(Grammar.getGrammarText(main, 2), open.getStringExtra("grammar"));
		QuizzesActivity quizzes = (QuizzesActivity) launch(open);
		assertEquals("Numbers", quizzes.getSupportActionBar().getTitle());
		// The guided quiz button passes type 0.
		quizzes.findViewById(R.id.guidedQuizButton).performClick();
		Intent quiz = shadowOf(quizzes).getNextStartedActivity();
		assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
		assertEquals(2, quiz.getIntExtra("lessonId", 0));
		assertEquals(0, quiz.getIntExtra("type", -1));
	}

	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenTheSelectorStandsBesideTheListAndFollowsIt() {
		MainActivity main = startApp();
		assertTrue(Application.initialized);
		// On a large screen the tap starts nothing; the selector beside the list switches to
		// lesson 4, whose buttons then start the picture quiz as type 1 and the training with the
		// name Food.
		tap(main, 3);
		assertNull(shadowOf(main).getNextStartedActivity());
		main.findViewById(R.id.pictureQuizButton).performClick();
		Intent quiz = shadowOf(main).getNextStartedActivity();
		assertEquals(4, quiz.getIntExtra("lessonId", 0));
		assertEquals(1, quiz.getIntExtra("type", -1));
		main.findViewById(R.id.trainingButton).performClick();
		assertEquals("Food", shadowOf(main).getNextStartedActivity().getStringExtra("lessonName"));
	}

	@Test
	@Config(qualifiers = "large")
	public void turningALargeScreenKeepsOneListAndOneSelector() {
		// setup() and then recreate() runs a full teardown and rebuild, as on a configuration
		// change; each container must still hold one child, so the fragments are not added twice.
		MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.list_lessons)).getChildCount());
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.quizzes)).getChildCount());
		assertEquals(6, main.listFragment.lessonList.getCount());
	}

	@Test
	public void lessonsPastTheFifthAreLockedUntilThePurchase() {
		Application.enabled = false;
		MainActivity main = startApp();
		// With enabled cleared, position 5 (lesson 6) shows the lock icon and position 4 shows
		// none.
		assertEquals(R.drawable.encrypted, icon(row(main, 5)));
		assertEquals(0, icon(row(main, 4)));
		View unlock = main.findViewById(R.id.unlock_all);
		// Tapping a locked lesson shows the unlock view and starts nothing.
		tap(main, 5);
		assertEquals(View.VISIBLE, unlock.getVisibility());
		assertNull(shadowOf(main).getNextStartedActivity());
		unlock.performClick();
		// The first purchase comes back cancelled and the version flag stays off; after
		// setItemOwned(true) the owned-item answer counts as a purchase, so the flag is set, the
		// unlock view hides, lesson 6 opens and its lock icon goes.
		assertEquals("Purchase failed User canceled", ShadowToast.getTextOfLatestToast());
		assertFalse(CachePrefs.isVersionChecked(main));
		BillingHelper.setItemOwned(true);
		unlock.performClick();
		assertTrue(CachePrefs.isVersionChecked(main));
		assertEquals(View.GONE, unlock.getVisibility());
		assertEquals(6, shadowOf(main).getNextStartedActivity().getIntExtra("lessonId", 0));
		assertEquals(0, icon(row(main, 5)));
	}

	@Test
	public void theSelectorOfALockedLessonOnlyOffersThePurchase() {
		Application.enabled = false;
		// Opens the selector for lesson 6 directly with the lock still on, so training only shows
		// the purchase toast and starts nothing.
		Intent open = new Intent(app(), QuizzesActivity.class).putExtra("lessonId", 6)
				.putExtra("lessonName", "Travel").putExtra("grammar", "notes");
		Activity quizzes = launch(open);
		quizzes.findViewById(R.id.trainingButton).performClick();
		assertEquals(quizzes.getString(R.string.purchase_toast), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(quizzes).getNextStartedActivity());
		View unlock = quizzes.findViewById(R.id.unlock_all);
		unlock.performClick();
		// This screen's failure message has a colon that the list's message lacks.
		assertEquals("Purchase failed : User canceled", ShadowToast.getTextOfLatestToast());
		BillingHelper.setItemOwned(true);
		unlock.performClick();
		// On this screen an owned item is reported as restored; training then opens the notes,
		// since the grammar extra is not empty.
		assertEquals("Purchase restored", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, unlock.getVisibility());
		quizzes.findViewById(R.id.trainingButton).performClick();
		assertEquals("air.com.llingo.activities.Grammar", shadowOf(quizzes).getNextStartedActivity().getComponent().getClassName());
	}
}
