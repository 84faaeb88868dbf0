/*
 * Each control is loaded from CachePrefs, shown, and then given a listener that writes straight
 * back. There is no save button, and leaving the screen loses nothing. The delay slider's value is
 * also echoed in a label.
 */
package air.com.llingo.activities;

import air.com.llingo.Application;
import air.com.llingo.CachePrefs;
import air.com.llingo.spa_l65_pro.R;
import air.com.llingo.utils.AssetLoader;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * The user's settings: the answer delay, the script mode and the banner. Each change is saved at
 * once.
 */
public class SettingsActivity extends SherlockActivity {

	/**
	 * Label next to the slider, kept so showDelay can rewrite it on every move.
	 */
	private TextView delayValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!Application.initialized)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.action_settings));
		setContentView(R.layout.activity_settings);

		delayValue = (TextView) findViewById(R.id.delay_value);
		// The stored delay is in whole seconds, and the slider's position equals it one to one.
		int seconds = CachePrefs.getDelay(this);
		showDelay(seconds);
		SeekBar delay = (SeekBar) findViewById(R.id.delay);
		// Progress is set before the listener is attached, so the initial value is not written
		// back.
		delay.setProgress(seconds);
		delay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Called on every step while dragging as well as on taps, so each intermediate
				// value is saved; the range is whatever maximum the layout gives the slider.
				CachePrefs.setDelay(SettingsActivity.this, progress);
				showDelay(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// Like the transcription buttons, shown only where the language has a transcription.
		CheckBox scriptMode = (CheckBox) findViewById(R.id.script_mode);
		// The check uses the fixed code "spa", the course language, not the interface language.
		if (AssetLoader.isSpeakable("spa")) {
			// The checked state is set before the listener is attached, so opening the screen
			// writes nothing.
			scriptMode.setChecked(CachePrefs.getScriptMode(this));
			scriptMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					CachePrefs.setScriptMode(SettingsActivity.this, checked);
				}
			});
		} else {
			// GONE also frees the box's space in the layout.
			scriptMode.setVisibility(View.GONE);
		}

		CheckBox banner = (CheckBox) findViewById(R.id.banner);
		banner.setChecked(CachePrefs.getBanner(this));
		banner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				CachePrefs.setBanner(SettingsActivity.this, checked);
			}
		});
	}

	private void showDelay(int seconds) {
		// For example, a stored 3 shows as the answer_delay string followed by ": 3".
		delayValue.setText(getString(R.string.answer_delay) + ": " + seconds);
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
