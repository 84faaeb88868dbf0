/*
 * Runs one lesson quiz. A background thread loads the lesson's steps and shuffled items, then
 * initViews and showQuestion build each step on the main thread from a ViewStub, as image options
 * or as text options. Each step first shows a touch overlay with a countdown, driven by a
 * one-second Timer that hands ticks to a main-thread Handler; the countdown starts at once, or
 * after the step's audio finishes playing. When it reaches zero, or the overlay is tapped,
 * showOptions reveals the options and onClick scores taps. A correct tap advances itemIndex after
 * one second, and past the last step the counts go to QuizResultActiviry.
 */
package air.com.llingo.activities;

import air.com.llingo.Application;
import air.com.llingo.CachePrefs;
import air.com.llingo.entities.Item;
import air.com.llingo.entities.ItemSource;
import air.com.llingo.entities.QuizStep;
import air.com.llingo.spa_l65_pro.R;
import air.com.llingo.utils.AssetLoader;
import air.com.llingo.utils.DeviceUtils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the next available quiz of the current lesson.
 * 
 */
public class QuizActivity extends SherlockActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener {
	
	/**
	 * Read from the launching intent's "type" extra and passed on unchanged to the result screen.
	 */
	int quizType;
	/**
	 * Holds at most one pending one-shot timer: scheduleHandler cancels the previous one before
	 * creating the next, and onDestroy and the next-step menu action cancel it too.
	 */
	private Timer hintTimer;
	/**
	 * Overlay shown at the start of each step; tapping it reveals the options before the countdown
	 * ends.
	 */
	RelativeLayout touchLayout;
	
	ProgressBar progressBar;
	/**
	 * Set once the correct option is tapped, so later taps on that step neither score nor schedule
	 * another advance; showQuestion clears it.
	 */
	boolean answered;
	/**
	 * Toggled by the transcription button; together with scriptMode it picks which of the item's
	 * two Spanish texts is shown.
	 */
	boolean reversed;
	/**
	 * Index of the current step in lesson.getItems(); reaching that list's size ends the quiz.
	 */
	int itemIndex;
	ItemSource lesson;
	Item currentItem;
	private View questionView;
	ViewStub viewStub;
	ImageView playButton;
	ImageView transcriptionButton;
	private boolean busy;
	
	/**
	 * Option views in creation order, so position i holds the view whose R.id.about tag is i;
	 * animateRandomOptions relies on that match.
	 */
	private ArrayList optionViews;
	private AlphaAnimation fadeOutAnimation;
	private String tag = "QuizActivity";
	/**
	 * Index of currentItem in items, derived from itemIndex modulo the item count.
	 */
	int itemPosition;
	private List items;
	/**
	 * Shuffled once in onCreate's loader thread; showQuestion copies the reference into items for
	 * each new step.
	 */
	List allItems;
	/**
	 * Index of the correct option, drawn at random from 0 to optionCount - 1 and compared with
	 * each tapped view's R.id.about tag.
	 */
	private int correctChoice;
	/**
	 * True once the options are revealed; a countdown tick still pending then returns without
	 * acting.
	 */
	boolean ready;
	MenuItem jokerItem;
	Button countButton;
	int tapCount;
	/**
	 * Item indices already used as distractors in the current step, so one step never shows the
	 * same wrong item twice; emptied after all options are added.
	 */
	private ArrayList usedIndices = new ArrayList();
	AlphaAnimation fadeInAnimation;
	int lessonId;
	TextView translationText;
	private int correctCount = 0;
	private int wrongCount = 0;
	boolean scriptMode;
	Button sensorButton;
	/**
	 * Static, so it outlives this activity and is shared by every instance; an item is added on
	 * its first wrong answer, and the contains check keeps it from being added again.
	 */
	public static ArrayList recentlyWrong = new ArrayList();
	
	
	/**
	 * Sets the headline according to the current step and translation direction.
	 */
	final void updateTranslationText() {
		// True exactly when scriptMode and reversed differ.
		boolean spanishQuiz;
		if (scriptMode) {
			spanishQuiz = !reversed;
		} else {
			spanishQuiz = reversed;
		}
		// The current step picks the branch: a "PP" step or a "<" direction only rewrites the
		// headline, while any other step swaps the text options instead, so calling this again
		// after toggling reversed flips them back.
		QuizStep currentQuestion = (QuizStep) lesson.getItems().get(itemIndex);
		if (currentQuestion.getType().equals("PP")) {
			if (spanishQuiz) {
				translationText.setText(currentItem.getLocalizedSpanishAlt());
			} else {
				translationText.setText(currentItem.getLocalizedSpanish());
			}
		} else if (currentQuestion.getDirection().equals("<")) {
			if (spanishQuiz) {
				translationText.setText(currentItem.getLocalizedSpanishAlt());
			} else {
				translationText.setText(currentItem.getLocalizedSpanish());
			}
		} else {
			swapTranslationTexts();
		}
		adjustTranslationTextSize();
	}

	private void animateRandomOptions(int offset, int optionCount) {
		ArrayList removedOptions = new ArrayList();
		// The loop runs offset + 1 times, so offset 0 fades one option, 1 fades two and 2
		// fades three. The retry loop skips the correct option and any already faded one, so it
		// needs at least offset + 2 options or it never ends.
		for (int i = 0; i <= offset; i++) {
			int randomIndex;
			View option;
			do {
				randomIndex = (int) (Math.random() * optionCount);
				option = (View) optionViews.get(randomIndex);
			} while (((Integer) option.getTag(R.id.about)).intValue() == correctChoice ||
					removedOptions.contains(option.getTag(R.id.about)));
			
			// fadeOutAnimation has fillAfter set, so the option stays at 0.3 alpha after the
			// animation, and setEnabled(false) stops it taking clicks.
			option.startAnimation(fadeOutAnimation);
			option.setEnabled(false);
			removedOptions.add(option.getTag(R.id.about));
		}
	}

	/**
	 * Places option index into a row of the inflated page_images layout. Portrait on regular
	 * displays puts two per row, so indices 0-1 go to row one, 2-3 to row two and 4-5 to row
	 * three. In landscape or on small displays four options form two rows of two, and any other
	 * count puts up to three per row, e.g. six options as 0-2 and 3-5. An index past the last row
	 * of the chosen layout is not added.
	 */
	private void addOptionRows(int index, int correctIndex, int optionCount) {

		// Portrait on regular displays: up to three rows
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && !DeviceUtils.isSmallQnxDisplay(this)) {
			if (index <= 1)
				addImageOption(index, index == correctIndex, (LinearLayout) questionView.findViewById(R.id.one), optionCount);
			else if (index <= 3)
				addImageOption(index, index == correctIndex, (LinearLayout) questionView.findViewById(R.id.two), optionCount);
			else if (index <= 5)
				addImageOption(index, index == correctIndex, (LinearLayout) questionView.findViewById(R.id.three), optionCount);
		} else if (optionCount == 4) {
			if (index <= 1)
				addImageOption(index, index == correctIndex, (LinearLayout) questionView.findViewById(R.id.one), optionCount);
			else if (index <= 3)
				addImageOption(index, index == correctIndex, (LinearLayout) questionView.findViewById(R.id.two), optionCount);
		} else {
			if (index <= 2)
				addImageOption(index, index == correctIndex, (LinearLayout) questionView.findViewById(R.id.one), optionCount);
			else if (index <= 5)
				addImageOption(index, index == correctIndex, (LinearLayout) questionView.findViewById(R.id.two), optionCount);
		}
	}

	/**
	 * Builds one tappable text option and appends it to target and optionViews. The correct option
	 * shows currentItem, and the others show distinct random items from items, never the one at
	 * itemPosition. With a direction other than "<", the other Spanish form goes into the
	 * R.id.word tag so swapTranslationTexts can exchange the two.
	 */
	private void addTextOption(int index, int correctIndex, LinearLayout target, String direction) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 0, 10);
		TextView textOption = new TextView(this);
		textOption.setLayoutParams(params);
		textOption.setGravity(Gravity.CENTER);
		textOption.setPadding(10, 15, 10, 15);
		textOption.setTextColor(getResources().getColor(android.R.color.white));
		textOption.setBackgroundColor(getResources().getColor(R.color.blue));
		textOption.setGravity(Gravity.CENTER_HORIZONTAL);
		if (DeviceUtils.isSmallQnxDisplay(this)) {
			textOption.setTextSize(24);
		} else {
			textOption.setTextSize(30);
		}

		textOption.setTag(R.id.about, Integer.valueOf(index));
		if (index == correctIndex) {
			// Correct option. Given index is correct. Display current Item
			if (direction.equals("<")) {
				
				textOption.setText(currentItem.getLocalizedText());
			} else {
				textOption.setText(currentItem.getLocalizedSpanish());
				textOption.setTag(R.id.word, currentItem.getLocalizedSpanishAlt());
			}
		} else {
			// Incorrect option. Random index is needed
			int randomIndex;
			// The retry needs items to hold at least optionCount entries, since itemPosition and
			// every distractor drawn so far are excluded; with fewer it cannot finish.
			do {
				randomIndex = (int) (Math.random() * items.size());
			} while (randomIndex == itemPosition || usedIndices.contains(randomIndex));
			
			usedIndices.add(randomIndex);
			Item randomItem = (Item) items.get(randomIndex);
			if (direction.equals("<")) {
				
				textOption.setText(randomItem.getLocalizedText());
			} else {
				textOption.setText(randomItem.getLocalizedSpanish());
				textOption.setTag(R.id.word, randomItem.getLocalizedSpanishAlt());
			}
		}
		textOption.setOnClickListener(this);
		target.addView(textOption);
		optionViews.add(textOption);
		Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		target.startAnimation(fadeIn);
	}

	/**
	 * Builds one image option sized for the screen, loads the correct or a random distractor image
	 * through AssetLoader, and adds it to target and optionViews.
	 */
	private void addImageOption(int index, boolean correct, LinearLayout target, int optionCount) {

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		
		LinearLayout.LayoutParams params;
		float heightPixels = metrics.heightPixels;
		float density = getResources().getDisplayMetrics().density;
		int imagePadding = (int)density;

		// Portrait on regular displays: size images to fit three rows
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE &&
				!DeviceUtils.isSmallQnxDisplay(this)) {

			int width = 0;
			int rawHeight = 0;

			if (Application.initialized) {
				// Three rows share the height left after a fixed allowance, 400 dp when
				// Application.initialized is set and 270 dp otherwise. For example, 1920 px high
				// at density 3 and not initialized gives (1920 - 810) / 3 = 370 px, and the width
				// below becomes round(370 * 1.333) = 493 px.
				rawHeight = Math.round((heightPixels - 400 * density) / 3);
			} else {
				rawHeight = Math.round((heightPixels - 270 * density) / 3);
			}

			width = (int)Math.round(rawHeight * 1.333);
			// Screens over 1300 px high and the initialized case use the computed size; otherwise
			// the image wraps its content.
			if (heightPixels > 1300) {
				params = new LinearLayout.LayoutParams(
						width,
						rawHeight);
			} else if (Application.initialized) {
				params = new LinearLayout.LayoutParams(
						width,
						rawHeight);
			} else {
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}
		} else if (DeviceUtils.isSmallQnxDisplay(this)) {
			// Fixed image size on small displays
			params = new LinearLayout.LayoutParams(
					236,
					177);

		} else {
			
			// Two rows share the height left after 200 dp; for example, 720 px at density 2 gives
			// (720 - 400) / 2 = 160 px high and 213 px wide.
			int rawHeight = Math.round((heightPixels - 200 * density) / 2);
			int width = (int)Math.round(rawHeight * 1.333);
			
			params = new LinearLayout.LayoutParams(
					width,
					rawHeight);
		}
		
		// Small margin around each image
		params.setMargins(5, 5, 5, 5);
		// Low density display: adjust to better fit into screen width
		if (!Application.initialized && getResources().getDisplayMetrics().density <= 1.5) {
			// Every option but the last gets weight 1, and the last gets it only if its index is
			// odd. With three options, indices 0 and 1 stretch and index 2 keeps its own width;
			// with four, index 3 is odd, so all four stretch.
			if (index != optionCount - 1) {
				params.weight = 1;
			} else if (index % 2 == 1) {
				params.weight = 1;
			}
		}
		
		ImageView imageOption = new ImageView(this);
		imageOption.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageOption.setAdjustViewBounds(true);
		imageOption.setLayoutParams(params);
		// Padding is three pixels per whole density unit plus two, e.g. 8 px at density 2 and 5 px
		// at density 1.5, since the cast drops the fraction.
		imageOption.setPadding(imagePadding * 3 + 2, imagePadding * 3 + 2, imagePadding * 3 + 2, imagePadding * 3 + 2);


		imageOption.setTag(R.id.about, Integer.valueOf(index));
		if (correct) {
			imageOption.setImageBitmap(AssetLoader.loadImage(currentItem.getResourceId(), this));
		} else {
			// Same distractor rule as in addTextOption: a distinct index other than itemPosition,
			// recorded in usedIndices.
			int randomIndex;
			do {
				randomIndex = (int) (Math.random() * items.size());
			} while (randomIndex == itemPosition || usedIndices.contains(randomIndex));
			
			usedIndices.add(randomIndex);
			imageOption.setImageBitmap(AssetLoader.loadImage(((Item) items.get(randomIndex)).getResourceId(), this));
		}
		imageOption.setOnClickListener(this);
		imageOption.setBackgroundResource(R.color.frame);
		imageOption.invalidate();
		target.addView(imageOption);
		target.invalidate();
		optionViews.add(imageOption);
		Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		target.startAnimation(fadeIn);
		imageOption.setBackgroundResource(R.color.frame);
		
		adjustTranslationTextSize();
	}

	/**
	 * Looks up the views of the quiz screen, wires their listeners and shows the first question.
	 */
	private void initViews() {
		touchLayout = (RelativeLayout) findViewById(R.id.touch_layout);
		countButton = (Button) findViewById(R.id.touch_count);
		sensorButton = (Button) findViewById(R.id.touch_sensor);
		countButton.startAnimation(fadeInAnimation);
		// Three views lead to showOptions: the overlay, the count button and the sensor button, so
		// any of them ends the countdown early.
		touchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showOptions();
			}
		});
		countButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showOptions();
			}
		});
		sensorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showOptions();
			}
		});
		transcriptionButton = (ImageView) findViewById(R.id.transcription);
		// The reading toggle is only wired when AssetLoader reports "spa" as speakable; otherwise
		// the button is removed from the layout.
		if (AssetLoader.isSpeakable("spa")) {
			transcriptionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					reversed = !reversed;
					updateTranslationText();
				}
			});
		} else {
			transcriptionButton.setVisibility(View.GONE);
		}
		playButton = (ImageView) findViewById(R.id.play);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Replays the current item's audio; this activity is the completion listener, so
				// the countdown restarts each time playback ends.
				AssetLoader.loadAudioPlayer(currentItem.getResourceId(), QuizActivity.this, QuizActivity.this);
			}
		});
		scriptMode = CachePrefs.getScriptMode(this);
		translationText = (TextView) findViewById(R.id.translation);
		viewStub = (ViewStub) findViewById(R.id.viewStub);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// Each step is worth six progress units; for example, a 5-step lesson has a maximum of 30,
		// and reaching step 2 sets the bar to 12.
		progressBar.setMax(lesson.getItems().size() * 6);
		progressBar.setProgress(0);
		if (DeviceUtils.isSmallQnxDisplay(this)) {
			findViewById(R.id.include).setMinimumHeight(120);
			translationText.setTextSize(30);
			translationText.setPadding(5, 5, 5, 5);
		}
		// Must run after lesson and the views above are set, since showQuestion reads all of them.
		showQuestion(true);
	}


	/**
	 * Runs one tick a second later on the Timer's own thread. With a Handler, the tick goes to it
	 * as an empty message, so the countdown continues on the handler's thread. With null, the step
	 * counts as answered, and touchLayout.post moves the advance to the UI thread, since
	 * showQuestion changes views. Cancelling the previous timer first keeps at most one tick
	 * pending.
	 */
	private void scheduleHandler(final Handler targetHandler) {
		if (hintTimer != null) {
			hintTimer.cancel();
		}
		hintTimer = new Timer();
		hintTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (targetHandler != null) {
					targetHandler.sendEmptyMessage(0);
				} else {
					// Answered correctly: continue with the next step
					touchLayout.post(new Runnable() {
						public void run() {
							itemIndex++;
							showQuestion(true);
						}
					});
				}
			}
		}, 1000);
	}

	/**
	 * Resets per-step state. Once itemIndex passes the last step, it hands the totals to
	 * QuizResultActiviry; otherwise it builds the step's question view, hidden behind the touch
	 * overlay until showOptions. With next false, the bar only gains one unit, and items and
	 * itemPosition are kept.
	 */
	private void showQuestion(boolean next) {
		answered = false;
		optionViews = new ArrayList();
		busy = false;
		ready = false;
		if (next) {
			progressBar.setProgress(itemIndex * 6);
		} else {
			progressBar.setProgress(progressBar.getProgress() + 1);
		}
		// All items have been reviewed
		if (itemIndex >= lesson.getItems().size()) {
			Intent doneIntent = new Intent(QuizActivity.this, QuizResultActiviry.class);
			doneIntent.putExtra("id", lessonId);
			doneIntent.putExtra("type", quizType);
			doneIntent.putExtra("correct", correctCount);
			doneIntent.putExtra("wrong", wrongCount);
			QuizActivity.this.startActivity(doneIntent);
			finish();
		} else {
			QuizStep currentQuestion = (QuizStep) lesson.getItems().get(itemIndex);

			touchLayout.setVisibility(View.VISIBLE);
			touchLayout.startAnimation(fadeInAnimation);
			// The joker stays disabled while the overlay is up; showOptions and resetQuestionView
			// enable it again.
			if (jokerItem != null) {
				jokerItem.setEnabled(false);
			}
			
			// Reset screen
			if (questionView != null) {
				ViewGroup parent = (ViewGroup) questionView.getParent();
				int index = parent.indexOfChild(questionView);
				parent.removeView(questionView);
				parent.addView(viewStub, index);
			}

			if (next) {
				items = allItems;
				// Steps beyond the item count wrap around; for example, with 10 items, step 12
				// uses position 2.
				itemPosition = itemIndex % items.size();
			}
			
			currentItem = (Item) items.get(itemPosition);
			

			if (currentQuestion.getType().equals("PP")) {
				
				viewStub.setLayoutResource(R.layout.page_images);
				viewStub.invalidate();
				questionView = viewStub.inflate();
				questionView.invalidate();
				// Stays hidden until resetQuestionView shows it after the countdown or a tap.
				questionView.setVisibility(View.GONE);
				
				int options = currentQuestion.getOptionCount();

				// Toggle visibility of PP stage rows according to custom logic
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ||
						DeviceUtils.isSmallQnxDisplay(this)) {
					switch(options) {
					case 3:
						questionView.findViewById(R.id.one).setVisibility(View.VISIBLE);
						questionView.findViewById(R.id.two).setVisibility(View.GONE);
						questionView.findViewById(R.id.three).setVisibility(View.GONE);
						break;
					case 4:
						questionView.findViewById(R.id.one).setVisibility(View.VISIBLE);
						questionView.findViewById(R.id.two).setVisibility(View.VISIBLE);
						questionView.findViewById(R.id.three).setVisibility(View.GONE);
						break;
					case 6:
						questionView.findViewById(R.id.one).setVisibility(View.VISIBLE);
						questionView.findViewById(R.id.two).setVisibility(View.VISIBLE);
						questionView.findViewById(R.id.three).setVisibility(View.GONE);
						break;
					}					
				} else {
					switch(options) {
					case 3:
						questionView.findViewById(R.id.one).setVisibility(View.VISIBLE);
						questionView.findViewById(R.id.two).setVisibility(View.VISIBLE);
						questionView.findViewById(R.id.three).setVisibility(View.GONE);
						break;
					case 4:
						questionView.findViewById(R.id.one).setVisibility(View.VISIBLE);
						questionView.findViewById(R.id.two).setVisibility(View.VISIBLE);
						questionView.findViewById(R.id.three).setVisibility(View.GONE);
						break;
					case 6:
						questionView.findViewById(R.id.one).setVisibility(View.VISIBLE);
						questionView.findViewById(R.id.two).setVisibility(View.VISIBLE);
						questionView.findViewById(R.id.three).setVisibility(View.VISIBLE);
						break;						
					}					
				}
				
				Log.i(tag, "PP Step: " + itemIndex + " Item: " + itemPosition);
				
				updateTranslationText();
				
				int optionCount = currentQuestion.getOptionCount();
				// For example, with four options a random value of 0.6 makes option 2 correct.
				correctChoice = (int) (Math.random() * optionCount);
				for (int i = 0; i < optionCount; i++) {
					addOptionRows(i, correctChoice, optionCount);
				}
				
				// Cleared only after every option is built, so the distractors within the step
				// stay distinct.
				usedIndices = new ArrayList(); 
				
			} else {					
				
				viewStub.setLayoutResource(R.layout.page_translation);
				questionView = viewStub.inflate();
				questionView.setVisibility(View.GONE);			
				LinearLayout currentContainer = (LinearLayout) questionView.findViewById(R.id.tr_parent);
				
				// The result equals scriptMode != reversed. The same rule is used in
				// updateTranslationText.
				boolean spanishQuiz = true;
				if (scriptMode) {
					if (!reversed) {
						spanishQuiz = true;
					} else {
						spanishQuiz = false;
					}
				} else {
					if (reversed) {
						spanishQuiz = true;
					} else {
						spanishQuiz = false;
					}					
				}

				// Set headline
				if (currentQuestion.getDirection().equals("<")) {
					if (spanishQuiz) {
						translationText.setText(currentItem.getLocalizedSpanishAlt());
					} else {
						translationText.setText(currentItem.getLocalizedSpanish());						
					}
				} else {
					translationText.setText(currentItem.getLocalizedText());
				}

				// Add options
				int optionCount = currentQuestion.getOptionCount();
				correctChoice = (int) (Math.random() * optionCount);
				for (int i = 0; i < optionCount; i++) {
					addTextOption(i, correctChoice, currentContainer, currentQuestion.getDirection());
				}

				usedIndices = new ArrayList(); 
				
				// Swap options for Spanish quizzes
				if (currentQuestion.getDirection().equals(">") && spanishQuiz) {
					swapTranslationTexts();					
				}
			}

			// Update audio player
			if (currentQuestion.hasAudio()) {
				AssetLoader.loadAudioPlayer(currentItem.getResourceId(), this, this);
				playButton.setVisibility(View.VISIBLE);
			} else {
				playButton.setVisibility(View.INVISIBLE);
				
				int delay = CachePrefs.getDelay(this);
				countButton.setText(String.valueOf(delay) + "    ");
				createTimeoutHandler(delay);
			}
			
			if (!currentQuestion.isTranslationShown()) {
				translationText.setVisibility(View.GONE);
				transcriptionButton.setVisibility(View.INVISIBLE);
			} else {
				transcriptionButton.setVisibility(View.VISIBLE);
				translationText.setVisibility(View.VISIBLE);
			}
			
			// Preload resources of the upcoming step
			if (next && (itemIndex + 1) < lesson.getItems().size()) {
				final QuizStep nextQuestion = (QuizStep) lesson.getItems().get(itemIndex + 1);
				final int nextPosition = (itemIndex + 1) % allItems.size();
				final Thread loader = new Thread(new Runnable() {
					@Override
					public void run() {
						if (nextQuestion.getType().equals("PP")) {
							AssetLoader.loadImage(((Item) allItems.get(nextPosition)).getResourceId(), QuizActivity.this);
						}
					}							
				});
				final Timer loadTimer = new Timer();
				// Waits two seconds before starting the loader thread.
				loadTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						loader.start();
						// Its one task has run, so the timer's thread may end.
						loadTimer.cancel();
					}						
				}, 2000);
			}
			
			// Hide transcription button if it is not available
			if (!AssetLoader.isSpeakable("spa")) {
				transcriptionButton.setVisibility(View.GONE);				
			}
			
			adjustTranslationTextSize();
		}
	}

	/**
	 * Picks an sp size from the headline length. Empty gives 40; 1 to 10 characters give 46, 11 to
	 * 15 give 36, 16 to 30 give 32, 31 to 50 give 30, 51 to 70 give 28, 71 to 100 give 25 and
	 * longer text gives 20; for example, 20 characters give 32 sp. Each later check overrides the
	 * earlier ones, so their order matters.
	 */
	private void adjustTranslationTextSize() {
		int textSize = 40;

		if (translationText.getText().length() > 0) {
			textSize = 46;
		}
		if (translationText.getText().length() > 10) {
			textSize = 36;
		}
		if (translationText.getText().length() > 15) {
			textSize = 32;
		}
		if (translationText.getText().length() > 30) {
			textSize = 30;
		}
		if (translationText.getText().length() > 50) {
			textSize = 28;
		}
		if (translationText.getText().length() > 70) {
			textSize = 25;
		}
		if (translationText.getText().length() > 100) {
			textSize = 20;
		}
		
		translationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}
	
	/**
	 * Exchanges each text option's shown text with its R.id.word tag, so running it twice restores
	 * the original texts; every child of tr_parent must be a TextView.
	 */
	private void swapTranslationTexts() {
		// Swap headline and text
		LinearLayout thisContainer = (LinearLayout) questionView.findViewById(R.id.tr_parent);
		for (int i = 0; i < thisContainer.getChildCount(); i++) {
			TextView thisOption = (TextView) thisContainer.getChildAt(i);
			String tmpText = (String) thisOption.getTag(R.id.word);
			thisOption.setTag(R.id.word, (String) thisOption.getText());
			thisOption.setText(tmpText);
		}
	}

	/**
	 * Updates action bar score.
	 */
	private void updateTitle() {
		getSupportActionBar().setTitle("\u2713 " + correctCount + " -  \u2717" + wrongCount);		
	}

	
	/**
	 * Creates a Handler on the calling thread's looper. Its one message either shows the next
	 * lower count and chains a new handler, or calls showOptions at zero. For example, seconds 3
	 * shows 2, then 1, then reveals the options about three seconds after the first call; once
	 * ready is set, the chain stops at the next tick.
	 */
	private Handler createTimeoutHandler(final int seconds) {
		Handler timeoutHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (ready) {
					return true;
				}
				int remaining = seconds - 1;
				if (remaining > 0) {
					countButton.setText(String.valueOf(remaining) + "    ");
					createTimeoutHandler(remaining);
				} else {
					showOptions();
				}
				return true;
			}
			
		});
		scheduleHandler(timeoutHandler);
		return timeoutHandler;
	}
	

	/**
	 * Hides the touch layout and fades in the answer options.
	 */
	final void resetQuestionView() {
		
		if (jokerItem != null) {
			jokerItem.setEnabled(true);
		}
		
		touchLayout.setVisibility(View.GONE);
		questionView.setVisibility(View.VISIBLE);
		Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		questionView.startAnimation(fadeIn);
		
		
		tapCount = 0;
		countButton.setText("");
	}

	/**
	 * Setting ready first makes any countdown tick still pending return without acting.
	 */
	private void showOptions() {
		ready = true;
		if (jokerItem != null) {
			jokerItem.setEnabled(true);
		}
		resetQuestionView();
	}


	/**
	 * Each option's R.id.about tag holds its index, which is compared with correctChoice. Every
	 * wrong tap counts until the correct one is found, and after that answered blocks further
	 * scoring.
	 */
	@Override
	public void onClick(View target) {

		Log.e(this.getPackageName()+".Quiz", "Click!!! " + answered);

		if (!answered) {
			if (((Integer) target.getTag(R.id.about)).intValue() == correctChoice) {
				answered = true;
				correctCount++;
				target.setBackgroundResource(R.color.green);
				
				translationText.setVisibility(View.VISIBLE);
				translationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
				translationText.setText(getString(R.string.correct));
				
				updateTitle();
				
				// With no handler, the timer posts the advance to the next step one second later.
				scheduleHandler(null);
			} else {
				wrongCount ++;
				AssetLoader.playLowBing(this);
				target.setBackgroundResource(R.color.red);
				
				// contains compares by Item's equals.
				if (!recentlyWrong.contains(currentItem)) {
					recentlyWrong.add(currentItem);
				}
				updateTitle();
			}
		}
	}

	/**
	 * Releases the finished player, then starts the countdown from the stored delay, the same as a
	 * step without audio.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		Log.e("air.com.llingo.utils", "Player onCompletion ");
		
		player.release();

		int delay = CachePrefs.getDelay(this);
		countButton.setText(String.valueOf(delay) + "    ");
		createTimeoutHandler(delay);
	}

	

	/**
	 * The lesson is loaded on a separate thread, and its message goes to a Handler created here on
	 * the main thread. So initViews runs there only once lesson and allItems are set, and the
	 * content container stays hidden until then.
	 */
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);

		if (!Application.initialized) {
			// Lock to portrait mode
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);			
		}
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("\u2713 " + correctCount + " -  \u2717" + wrongCount);
		setContentView(R.layout.activity_quiz);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// fillAfter keeps options faded by the joker at 0.3 alpha.
		fadeOutAnimation = new AlphaAnimation(1.0f, 0.3f);
		fadeOutAnimation.setDuration(500);
		fadeOutAnimation.setFillAfter(true);
		
		fadeInAnimation = new AlphaAnimation(.1f, 1.0f);
		fadeInAnimation.setDuration(500);
		
		Intent caller = getIntent();
		// Missing extras default to 0.
		lessonId = caller.getIntExtra("lessonId", 0);
		quizType = caller.getIntExtra("type", 0);
		
		itemIndex = 0;
		final RelativeLayout container = (RelativeLayout) findViewById(R.id.parent);
		container.setVisibility(View.GONE);		
		final Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message arg0) {
				initViews();
				container.setVisibility(View.VISIBLE);	
				return false;
			}
			
		});
		Thread loader = new Thread(new Runnable() {
			@Override
			public void run() {
				lesson = ItemSource.loadItemSource(QuizActivity.this, lessonId);
				// Copied into a new list before shuffling, so the lesson's own list order is left
				// unchanged.
				allItems = new ArrayList(lesson.getLocalizedItems(QuizActivity.this));
				Collections.shuffle(allItems);
				itemPosition = 0;
				handler.sendMessage(Message.obtain());
			}
		});
		loader.start();
	}

	@Override
	protected void onDestroy() {
		// A pending countdown tick or advance must not run on the finished quiz.
		if (hintTimer != null) {
			hintTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * The joker starts disabled and is enabled when the options appear; the second item is a
	 * submenu filled from quiz_menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		jokerItem = menu.add("");
		jokerItem.setIcon(getResources().getDrawable(R.drawable.icon_joker));
		jokerItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		jokerItem.setEnabled(false);
		
		SubMenu actionSubMenu = menu.addSubMenu("");
		actionSubMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		actionSubMenu.getItem().setIcon(R.drawable.menu_icon);
		this.getSupportMenuInflater().inflate(R.menu.quiz_menu, actionSubMenu);
		
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem selection) {

		if (selection.getItemId() == R.id.action_lessons) {
			Intent lessonsIntent = new Intent(this, MainActivity.class);
			startActivity(lessonsIntent);
			finish();
		} else if (selection.getItemId() == android.R.id.home) {
			onBackPressed();
		} else if (selection.getItemId() == R.id.action_next) {
			if (hintTimer != null) {
				hintTimer.cancel();
			}
			touchLayout.setVisibility(View.GONE);
			countButton.setText("");
			itemIndex = itemIndex + 1;
			showQuestion(true);
		} else if (selection.getItemId() == R.id.action_quizzes) {
			finish();
		} else if (selection.getSubMenu() == null) {
			if (!busy) {
				busy = true;
				int offset = 0;
				final QuizStep step = (QuizStep) lesson.getItems().get(itemIndex);
				int optionCount = step.getOptionCount();
				if (optionCount <= 3) {
					animateRandomOptions(offset, optionCount);
				} else if (optionCount <= 5){
					offset = 1;
					animateRandomOptions(offset, optionCount);					
				} else {
					offset = 2;
					animateRandomOptions(offset, optionCount);										
				}
			}
		}
		
		return true;
	}
	
}
