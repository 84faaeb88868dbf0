/*
 * Drives whole quizzes as a user would: launch with lesson and type extras, wait for each step and
 * its sound, reveal the options and tap them. It then checks colours, titles, the result screen,
 * the stored statistics and the menu actions. Two further tests check that the next step's picture
 * is prepared in advance and, with native text layout, that the word at the top does not overlap
 * the Play button.
 */
package air.com.llingo.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.llingo.CachePrefs;
import air.com.llingo.RobolectricHost;
import air.com.llingo.StartApp;
import air.com.llingo.entities.Item;
import air.com.llingo.spa_l65_pro.R;
import air.com.llingo.utils.AssetLoader;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The three quizzes and their result.
 */
public class QuizTest extends RobolectricHost {

	private static QuizActivity quiz(int lessonId, int type) {
		// recentlyWrong is static and shared with the result screen, so each quiz starts with an
		// empty one.
		QuizActivity.recentlyWrong = new ArrayList();
		Intent intent = new Intent(app(), QuizActivity.class).putExtra("lessonId", lessonId).putExtra("type", type);
		QuizActivity quiz = (QuizActivity) launch(intent);
		// The parent view becomes visible only after the quiz data has loaded.
		waitVisible(quiz.findViewById(R.id.parent));
		return quiz;
	}

	/** Waits for the step and its sound, then taps the touch area: the options show at once. */
	private static List showOptions(QuizActivity quiz) {
		waitVisible(quiz.touchLayout);
		// 200 ms of looper time outlasts the 100 ms that every sound takes under RobolectricHost.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Tapping skips the wait, after which the touch area must be gone.
		quiz.touchLayout.performClick();
		assertEquals(View.GONE, quiz.touchLayout.getVisibility());
		// The option views are exactly those carrying a tag under R.id.about, however deeply they
		// are nested.
		return tagged(quiz.findViewById(R.id.parent), R.id.about);
	}

	private static int color(View option) {
		// Fails with ClassCastException if an option's background is not a plain colour.
		return ((ColorDrawable) option.getBackground()).getColor();
	}

	/** Taps the options in turn until the right one; wrong ones turn red, the right one green. */
	private static void answer(QuizActivity quiz, List options) {
		for (Object option : options) {
			// Once the right option has been tapped, the rest are left alone.
			if (quiz.answered)
				return;
			((View) option).performClick();
			// The colour depends on whether this tap answered the step: green for the right
			// option, red otherwise.
			int expected = quiz.answered ? R.color.green : R.color.red;
			assertEquals(quiz.getResources().getColor(expected), color((View) option));
		}
	}

	private static String title(QuizActivity quiz) {
		return quiz.getSupportActionBar().getTitle().toString();
	}

	@Test
	public void eachQuizRunsItsStepsToTheResultThatTheLessonListShows() {
		// Types 0, 1 and 2 run in turn on lesson 2, five steps each, and the statistics accumulate
		// across them.
		for (int type = 0; type <= 2; type++) {
			QuizActivity quiz = quiz(2, type);
			for (int step = 1; step <= 5; step++) {
				List options = showOptions(quiz);
				// Type 2 shows text options at every step and type 1 shows pictures at every step.
				// Type 0 mixes them, with text at steps 3 and 5 and pictures at steps 1, 2 and 4.
				assertEquals(type == 2 || type == 0 && (step == 3 || step == 5), options.get(0) instanceof TextView);
				assertEquals(type == 1 || type == 0 && step != 3 && step != 5, options.get(0) instanceof ImageView);
				answer(quiz, options);
				// After each answer the title starts with the tick and the running count of right
				// answers.
				assertTrue(title(quiz).startsWith("\u2713 " + step + " "));
				assertEquals("Correct!", quiz.translationText.getText().toString());
			}
			// The fifth answer makes the quiz start the result screen by itself.
			Intent done = nextIntent(quiz);
			assertEquals(QuizResultActiviry.class.getName(), done.getComponent().getClassName());
			assertEquals(5, done.getIntExtra("correct", 0));
			int wrong = done.getIntExtra("wrong", 0);
			// Every red tap counts as wrong, so this number depends on the order in which the
			// options were laid out.
			assertEquals("\u2713 5 -  \u2717" + wrong, title(quiz));
			QuizResultActiviry result = (QuizResultActiviry) launch(done);
			// Same rounding as the result screen: for example, 2 wrong taps give 500 / 7 = 71.
			int percent = 500 / (5 + wrong);
			assertEquals("Right: 5, wrong: " + wrong + ", score: " + percent + "%",
					((TextView) result.findViewById(R.id.score)).getText().toString());
			ListView words = (ListView) result.findViewById(R.id.wrong_words);
			assertEquals(QuizActivity.recentlyWrong.size(), words.getAdapter().getCount());
			// One more recorded run per quiz type: 1, then 2, then 3.
			assertEquals(type + 1, CachePrefs.getLessonStats(2, app()).get(CachePrefs.runsKey));
			// The latest stored result is the percent just shown.
			assertEquals(percent, CachePrefs.getLessonStats(2, app()).get(CachePrefs.resultKey));
			result.findViewById(R.id.again).performClick();
			// Again restarts the same lesson and type; the intent is only read here, not launched.
			Intent again = shadowOf(result).getNextStartedActivity();
			assertEquals(2, again.getIntExtra("lessonId", 0));
			assertEquals(type, again.getIntExtra("type", -1));
		}
		// A fresh start shows lesson 2's three runs in its row.
		ListView list = startApp().listFragment.lessonList;
		String row = StartApp.texts(list.getAdapter().getView(1, null, list));
		assertTrue(row, row.contains("runs: 3, latest: "));
	}

	/**
	 * Uses a picture quiz of lesson 1 with six options. The joker greys three; tapping those three
	 * counts three wrong taps and makes three sound players, but the word is listed as wrong only
	 * once. Then the menu moves on, back to the lessons, and back to the quizzes.
	 */
	@Test
	public void aWrongAnswerTheJokerAndTheMenu() {
		QuizActivity quiz = quiz(1, 1);
		List options = showOptions(quiz);
		assertEquals(6, options.size());
		// The menu item with id 0 is the joker; the three options it greys are all wrong, since
		// tapping them never answers the step.
		shadowOf(quiz).clickMenuItem(0);
		List greyed = new ArrayList();
		for (Object option : options)
			if (!((View) option).isEnabled())
				greyed.add(option);
		assertEquals(3, greyed.size());
		int sounds = playersMade;
		answer(quiz, greyed);
		assertFalse(quiz.answered);
		assertEquals("\u2713 0 -  \u2717" + 3, title(quiz));
		// One new player per wrong tap.
		assertEquals(sounds + 3, playersMade);
		// The same word answered wrong three times is listed once.
		assertEquals(1, QuizActivity.recentlyWrong.size());
		assertTrue(QuizActivity.recentlyWrong.contains(quiz.currentItem));
		answer(quiz, options);
		assertTrue(quiz.answered);

		Item first = quiz.currentItem;
		// Next moves to the second item even after the step was answered.
		shadowOf(quiz).clickMenuItem(R.id.action_next);
		assertEquals(1, quiz.itemIndex);
		assertTrue(first != quiz.currentItem);
		// Lessons starts the main screen and closes the quiz; Quizzes only closes it.
		shadowOf(quiz).clickMenuItem(R.id.action_lessons);
		assertEquals(MainActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
		assertTrue(quiz.isFinishing());
		QuizActivity another = quiz(1, 0);
		shadowOf(another).clickMenuItem(R.id.action_quizzes);
		assertTrue(another.isFinishing());
	}

	/**
	 * Skips all five steps with Next. Each step shows a new item, and the result gets zero right
	 * and zero wrong, which the result screen handles without dividing by zero.
	 */
	@Test
	public void everyStepAsksAnotherWord() {
		QuizActivity quiz = quiz(4, 2);
		HashSet asked = new HashSet();
		for (int step = 0; step < 5; step++) {
			asked.add(quiz.currentItem);
			shadowOf(quiz).clickMenuItem(R.id.action_next);
		}
		assertEquals(5, asked.size());
		Intent done = shadowOf(quiz).getNextStartedActivity();
		assertEquals(0, done.getIntExtra("correct", -1));
		assertEquals(0, ((QuizResultActiviry) launch(done)).getIntent().getIntExtra("wrong", -1));
	}

	/** The picture files that the app has written to its cache. */
	private static List pictures() {
		List pictures = new ArrayList();
		// Only .jpg files count; other files in the cache are ignored.
		for (File file : app().getCacheDir().listFiles())
			if (file.getName().endsWith(".jpg"))
				pictures.add(file);
		return pictures;
	}

	@Test
	public void whileAStepShowsThePictureOfTheNextIsReadAhead() throws IOException {
		QuizActivity quiz = quiz(3, 1);
		// Two and a half seconds let the first step show and the next picture be prepared in the
		// background.
		run(2500);
		List written = pictures();
		File readAhead = (File) written.get(0);
		// The most recently modified picture is taken to be the one read ahead.
		for (Object file : written)
			if (((File) file).lastModified() > readAhead.lastModified())
				readAhead = (File) file;
		// Loading item 1's picture directly writes another file. Its bytes must equal the
		// read-ahead file, which shows that the read-ahead prepared the right picture.
		AssetLoader.loadImage(((Item) quiz.allItems.get(1)).getResourceId(), app());
		List next = pictures();
		next.removeAll(written);
		assertArrayEquals(Files.readAllBytes(((File) next.get(0)).toPath()), Files.readAllBytes(readAhead.toPath()));
	}

	/** Real text measures: each line of the word at the top lies right of Play, inside the screen. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theWordAtTheTopStaysClearOfPlayOnNarrowScreens() {
		// The check runs at widths of 320 and 360 dp.
		for (String screen : new String[] { "w320dp", "w360dp" }) {
			// Qualifiers are set before the quiz launches, so its layout uses that width.
			RuntimeEnvironment.setQualifiers(screen);
			QuizActivity quiz = quiz(5, 1);
			int checked = 0;
			for (int step = 0; step < 5; step++) {
				waitVisible(quiz.touchLayout);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				TextView word = quiz.translationText;
				View top = (View) word.getParent();
				// Steps whose word is hidden are skipped; at least three of the five must be
				// measured.
				if (word.getVisibility() == View.VISIBLE) {
					Layout lines = word.getLayout();
					String text = screen + " " + word.getText();
					// Left edge of the text area in the parent's coordinates; Layout line
					// positions are relative to it.
					int start = word.getLeft() + word.getPaddingLeft();
					for (int line = 0; line < lines.getLineCount(); line++) {
						// Each line must begin at or right of Play's right edge and end inside the
						// parent's right padding.
						assertTrue(text, start + lines.getLineLeft(line) >= quiz.playButton.getRight());
						assertTrue(text, start + lines.getLineRight(line) <= top.getWidth() - top.getPaddingRight());
					}
					checked++;
				}
				// Next moves on without answering.
				shadowOf(quiz).clickMenuItem(R.id.action_next);
			}
			assertTrue(checked >= 3);
		}
	}
}
