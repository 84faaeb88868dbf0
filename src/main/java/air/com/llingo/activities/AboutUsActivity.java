/*
 * Shows an about screen with two tappable rows and a button, all wired in onCreate to the same
 * onClick. Each row opens a store page through an ACTION_VIEW intent. The button opens a dialog
 * listing entries from a LanguageAdapter. Which of the three stay visible depends on the reported
 * OS name and on two AssetLoader checks for the "spa" assets.
 */
package air.com.llingo.activities;

import air.com.llingo.Application;
import air.com.llingo.a.LanguageAdapter;
import air.com.llingo.spa_l65_pro.R;
import air.com.llingo.utils.AssetLoader;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * About screen linking to other apps.
 */
public class AboutUsActivity extends SherlockActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phrasepack:
			Intent phrasepackLink = new Intent(Intent.ACTION_VIEW);
			phrasepackLink.setData(Uri.parse(
					"https://play.google.com/store/apps/details?id=com.example.app.first"));
			startActivity(phrasepackLink);
			break;
		case R.id.voclab:
			Intent voclabLink = new Intent(Intent.ACTION_VIEW);
			voclabLink.setData(Uri.parse(
					"https://play.google.com/store/apps/details?id=com.example.app.second"));
			startActivity(voclabLink);
			break;
		case R.id.list_apps:
			// The dialog's view is inflated fresh on each button press, so every press builds a
			// new adapter and listener rather than reusing earlier ones.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			View dialogView = inflater.inflate(R.layout.apps_dialog, null);

			// fill the apps list
			ListView listView = (ListView) dialogView.findViewById(R.id.list);
			final LanguageAdapter adapter = new LanguageAdapter(this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AppItemClickListener(this, adapter));

			// create the dialog and launch it
			alertDialog.setView(dialogView);
			final AlertDialog alert = alertDialog.create();
			alert.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null means no saved instance state reaches the superclass, so the screen is
		// always built from scratch.
		super.onCreate(null);
		// Application.initialized is set true by MainActivity when its layout has a quizzes pane,
		// so portrait is locked only when that pane is absent.
		if (!Application.initialized)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.about_us));
		setContentView(R.layout.activity_about);
		LinearLayout phrasepack = ((LinearLayout) findViewById(R.id.phrasepack));
		phrasepack.setOnClickListener(this);
		LinearLayout voclab = ((LinearLayout) findViewById(R.id.voclab));
		voclab.setOnClickListener(this);
		Button listApps = ((Button) findViewById(R.id.list_apps));
		listApps.setOnClickListener(this);
		// When os.name is exactly "qnx", all three controls are hidden.
		if ("qnx".equals(System.getProperty("os.name"))) {
			phrasepack.setVisibility(View.GONE);
			voclab.setVisibility(View.GONE);
			listApps.setVisibility(View.GONE);
		}
		// These checks only ever hide views and never make them visible again. A control hidden by
		// the QNX branch stays hidden whatever they return.
		if (!AssetLoader.isTranslatable("spa"))
			voclab.setVisibility(View.GONE);
		if (!AssetLoader.isCharacterBased("spa"))
			phrasepack.setVisibility(View.GONE);
	}

	/**
	 * Goes back on Up pressed, otherwise uses super.
	 */
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// Home returns true after going back, and any other item returns whatever the superclass
		// returns.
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
