/*
 * Turns a tap in the language list into a view intent for a Google Play details page. The page's
 * package id is derived from this app's own package name.
 */
package air.com.llingo.activities;

import air.com.llingo.a.LanguageAdapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the store page of the course for the tapped language: this app's package with that
 * language's code in place of "spa".
 */
final class AppItemClickListener implements AdapterView.OnItemClickListener {

	final AboutUsActivity activity;
	final LanguageAdapter adapter;
	AppItemClickListener(AboutUsActivity activity, LanguageAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The tapped position indexes the same adapter that fills the list, so the code belongs to
		// the row that was tapped.
		String code = adapter.getLanguageAt(position).getValue();
		Intent storeLink = new Intent(Intent.ACTION_VIEW);
		// replace swaps every occurrence of "spa", so a package such as air.com.llingo.spa_l65_pro
		// with the code "ger" becomes air.com.llingo.ger_l65_pro.
		storeLink.setData(Uri.parse("https://play.google.com/store/apps/details?id="
				+ activity.getPackageName().replace("spa", code)));
		activity.startActivity(storeLink);
	}
}
