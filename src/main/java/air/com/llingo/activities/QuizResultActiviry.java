/*
 * Summary screen reached after a quiz. The counts and the lesson come in as intent extras, and the
 * wrong words come from QuizActivity's static recentlyWrong list. The computed percent is stored
 * with CachePrefs.recordRun. The Again button clears that shared list and reopens QuizActivity
 * with the same lesson and type, then closes this screen.
 */
package air.com.llingo.activities;

import air.com.llingo.Application;
import air.com.llingo.CachePrefs;
import air.com.llingo.entities.Item;
import air.com.llingo.spa_l65_pro.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;

/**
 * The result of a finished quiz: the right and wrong answers, the score and the words answered
 * wrong. The run is recorded for the lesson list.
 */
public class QuizResultActiviry extends SherlockActivity implements View.OnClickListener {

	/**
	 * Kept from the incoming intent so the Again button can restart the same lesson and quiz type.
	 */
	private int lessonId;
	private int quizType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// While Application.initialized is false the screen is locked to portrait, as in the other
		// activities shown.
		if (!Application.initialized)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.quiz_result));
		setContentView(R.layout.activity_quiz_result);
		Intent caller = getIntent();
		lessonId = caller.getIntExtra("id", 0);
		quizType = caller.getIntExtra("type", 0);
		int correct = caller.getIntExtra("correct", 0);
		// Missing extras read as 0. Example: 5 right and 2 wrong give 500 / 7 = 71, because int
		// division rounds down; no taps at all give 0 instead of a division by zero.
		int wrong = caller.getIntExtra("wrong", 0);
		// Every wrong tap counts, so the score is the share of right ones among all taps.
		int percent = correct + wrong == 0 ? 0 : correct * 100 / (correct + wrong);
		((TextView) findViewById(R.id.score)).setText(getString(R.string.score, correct, wrong, percent));
		ArrayList words = new ArrayList();
		// Each row reads "Spanish - translation" for one item answered wrong; the raw list holds
		// Item objects.
		for (Object item : QuizActivity.recentlyWrong)
			words.add(((Item) item).getLocalizedSpanish() + " - " + ((Item) item).getLocalizedText());
		((ListView) findViewById(R.id.wrong_words)).setAdapter(
				new ArrayAdapter(this, android.R.layout.simple_list_item_1, words));
		findViewById(R.id.again).setOnClickListener(this);
		// Recorded once, not again when the screen is recreated.
		if (savedInstanceState == null)
			CachePrefs.recordRun(lessonId, percent, this);
	}

	/**
	 * Starts the same quiz of the same lesson again.
	 */
	@Override
	public void onClick(View v) {
		// A fresh list, so the next run collects only its own wrong words; the result screen reads
		// this same static list.
		QuizActivity.recentlyWrong = new ArrayList();
		Intent quiz = new Intent(this, QuizActivity.class);
		quiz.putExtra("lessonId", lessonId);
		quiz.putExtra("type", quizType);
		startActivity(quiz);
		// Finishing removes this result, so Back from the new quiz does not return to it.
		finish();
	}

	/**
	 * The action bar's Up arrow acts like Back; other items go to the superclass.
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
