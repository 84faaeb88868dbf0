/*
 * On process start, reads the saved language index from CachePrefs and looks it up in the
 * languages string array. It derives a language key and an item key into static fields, then
 * initializes ActiveAndroid, which onTerminate disposes.
 */
package air.com.llingo;

import air.com.llingo.activeandroid.ActiveAndroid;
import air.com.llingo.utils.AssetLoader;
import air.com.llingo.spa_l65_pro.R;

public class Application extends android.app.Application {

	public static boolean enabled = true;
	
	public static String languageCode;
	public static String currentLanguage;
	
	public static boolean initialized;
	
	@Override
	public void onCreate() {
		super.onCreate();
		final int languageIndex = CachePrefs.getLanguage(this);
		languageCode = AssetLoader.getLanguageKey(getResources().getStringArray(R.array.languages)[languageIndex]);
		currentLanguage = AssetLoader.getItemLanguageKey(languageCode);
		ActiveAndroid.initialize(this);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		ActiveAndroid.dispose();
	}
}
