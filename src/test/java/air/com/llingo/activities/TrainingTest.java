/*
 * Checks how the training button of the quiz selector leads either into a lesson's grammar notes
 * or straight to the word slideshow, and how the slideshow steps between words. The training
 * helper launches QuizzesActivity with the lesson's grammar text as an extra, clicks training and
 * returns the recorded start without running it. Lesson 2 has notes and lesson 3 has none, and
 * that decides the first target. The slideshow test drives ExplorerActivity by list clicks and
 * synthetic swipes on its picture, then checks the translation shown, the list's checked row and
 * RobolectricHost's playersMade count.
 */
package air.com.llingo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.llingo.RobolectricHost;
import air.com.llingo.spa_l65_pro.R;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * Training: the grammar notes of a lesson and the slideshow of its words.
 */
public class TrainingTest extends RobolectricHost {

	/**
	 * The entities Grammar is written out in full because the bare name Grammar in this package
	 * means the notes activity; its text for the lesson goes in as the grammar extra.
	 */
	private static Intent training(int lessonId) {
		Intent open = new Intent(app(), QuizzesActivity.class).putExtra("lessonId", lessonId)
				.putExtra("lessonName", "Lesson name")
				.putExtra("grammar", air.com.llingo.entities.Grammar.getGrammarText(app(), lessonId));
		Activity quizzes = launch(open);
		quizzes.findViewById(R.id.trainingButton).performClick();
		// Returns the start the click recorded without launching it, so each test can check it or
		// launch it itself.
		return shadowOf(quizzes).getNextStartedActivity();
	}

	@Test
	public void aLessonWithGrammarShowsItsNotesThenTheSlideshow() {
		Intent notes = training(2);
		assertEquals(Grammar.class.getName(), notes.getComponent().getClassName());
		Grammar grammar = (Grammar) launch(notes);
		run(10);
		TextView text = (TextView) grammar.findViewById(R.id.grammar_text);
		assertEquals(air.com.llingo.entities.Grammar.getGrammarText(app(), 2), text.getText().toString());
		// The subtitle uses the lesson number rather than the name passed in, while that name is
		// handed on to the slideshow.
		assertEquals("Lesson 2", grammar.getSupportActionBar().getSubtitle());
		shadowOf(grammar).clickMenuItem(R.id.action_slideshow);
		Intent slideshow = shadowOf(grammar).getNextStartedActivity();
		assertEquals(ExplorerActivity.class.getName(), slideshow.getComponent().getClassName());
		assertEquals(2, slideshow.getIntExtra("lessonId", 0));
		assertEquals("Lesson name", slideshow.getStringExtra("lessonName"));
		// The notes screen finishes itself as it opens the slideshow, so Back from the slideshow
		// does not return to it.
		assertTrue(grammar.isFinishing());
	}

	@Test
	public void aLessonWithoutGrammarGoesStraightToTheSlideshow() {
		// Lesson 3's grammar text is empty, as DataTest checks, so training starts the slideshow
		// at once.
		Intent slideshow = training(3);
		assertEquals(ExplorerActivity.class.getName(), slideshow.getComponent().getClassName());
		assertEquals(3, slideshow.getIntExtra("lessonId", 0));
	}

	/**
	 * A three-event drag along y = 50 over 100 ms, with the move at the midpoint; for 300 to 50
	 * the move is at 175.
	 */
	private static void swipe(ImageView image, float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	@Test
	public void theSlideshowShowsEachWordWithPictureSoundAndSpanishText() {
		ExplorerActivity explorer = (ExplorerActivity) launch(
				new Intent(app(), ExplorerActivity.class).putExtra("lessonId", 1).putExtra("lessonName", "Greetings"));
		waitVisible(explorer.findViewById(R.id.parent));
		ListView words = (ListView) explorer.findViewById(R.id.words);
		// Lesson 1 lists 8 phrases; the first is selected at start, with its Spanish shown and one
		// player made for its sound.
		assertEquals(8, words.getAdapter().getCount());
		assertEquals("How are you?", words.getAdapter().getItem(0));
		assertEquals("¿Cómo estás?", explorer.translation.getText().toString());
		assertNotNull(explorer.image.getDrawable());
		assertEquals(1, playersMade);
		// Clicking row 3 shows that word and makes a second player, one for each word shown.
		words.performItemClick(null, 3, 0);
		assertEquals("por favor", explorer.translation.getText().toString());
		assertEquals(2, playersMade);
		// A right-to-left swipe moves forward from row 3 to row 4 and checks that row in the list;
		// the two left-to-right swipes are then expected to step back to position 2.
		swipe(explorer.image, 300, 50);
		assertEquals("bienvenido", explorer.translation.getText().toString());
		assertEquals(4, words.getCheckedItemPosition());
		swipe(explorer.image, 50, 300);
		swipe(explorer.image, 50, 300);
		assertEquals("I speak Spanish", words.getAdapter().getItem(explorer.position));
		// The menu item with the settings id starts a quiz of type 1 for the same lesson and
		// finishes the slideshow.
		shadowOf(explorer).clickMenuItem(R.id.action_settings);
		Intent quiz = shadowOf(explorer).getNextStartedActivity();
		assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
		assertEquals(1, quiz.getIntExtra("type", 0));
		assertEquals(1, quiz.getIntExtra("lessonId", 0));
		assertTrue(explorer.isFinishing());
	}
}
