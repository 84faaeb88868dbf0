/*
 * Static getters and setters over one SharedPreferences file hold app settings and per-lesson
 * progress. Each getter falls back to a fixed default when its key was never written. Lesson
 * progress is three entries per lesson number. recordRun writes them after a run, saveLessonResult
 * imports them from string fields, and getLessonStats reads them back as a map under the public
 * key constants.
 */
package air.com.llingo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Every value lives in the "llingo_cache" preferences file in private mode. Each setter
 * commits synchronously before returning.
 */
public final class CachePrefs {
	
	private static String positionKey = "position";
	private static String delayKey = "delay";
	private static String scriptModeKey = "script_mode";
	private static String bannerKey = "banner";
	private static String orientationKey = "orientation";
	private static String languageKey = "language";
	
	private static String lessonsCachedKey = "isLessonsCached";
	
	private static String lessonsSizeKey = "lessonsSize";
	
	private static String priceKey = "price";
	
	private static String selectedPositionKey = "position_selected";
	
	public static int getPosition(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences("llingo_cache", Context.MODE_PRIVATE);
		return preferences.getInt(positionKey, 0);
	}
	
	public static void setPosition(final int position, final Context context) {
		SharedPreferences preferences = context.getSharedPreferences("llingo_cache", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt(positionKey, position);
		editor.commit();
	}
	
	public static void setDelay(final Context context, final int delay) {
		SharedPreferences preferences = context.getSharedPreferences("llingo_cache", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt(delayKey, delay);
		editor.commit();
	}
	
	public static int getDelay(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences("llingo_cache", Context.MODE_PRIVATE);
		// With no delay saved yet, the delay is 3.
		return preferences.getInt(delayKey, 3);
	}
	
	public static void setScriptMode(final Context context, final boolean mode) {
		SharedPreferences preferences = context.getSharedPreferences("llingo_cache", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean(scriptModeKey, mode);
		editor.commit();
	}
	
	public static boolean getScriptMode(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences("llingo_cache", Context.MODE_PRIVATE);
		return preferences.getBoolean(scriptModeKey, false);
	}
	
	public static void setBanner(final Context context, final boolean banner) {
		SharedPreferences preferences = context.getSharedPreferences("llingo_cache", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean(bannerKey, banner);
		editor.commit();
	}
	
	public static boolean getBanner(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences("llingo_cache", Context.MODE_PRIVATE);
		return preferences.getBoolean(bannerKey, false);
	}
	
	public static int getLanguage(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences("llingo_cache", Context.MODE_PRIVATE);
		// Returns 0 until a language is stored; Application uses this as an index into the
		// languages array, so on first run the first entry is chosen.
		return preferences.getInt(languageKey, 0);
	}
	
	public static String getPrice(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences("llingo_cache", Context.MODE_PRIVATE);
		return preferences.getString(priceKey, "");
	}
	
	public static void setSelectedPosition(final int position, final Context context) {
		SharedPreferences preferences = context.getSharedPreferences("llingo_cache", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt(selectedPositionKey, position);
		editor.commit();
	}
	
	public static int getSelectedPosition(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences("llingo_cache", Context.MODE_PRIVATE);
		return preferences.getInt(selectedPositionKey, 0);
	}
	
	/**
	 * These three are map keys for the HashMap that getLessonStats returns, not preference keys.
	 * The stored entries use the lesson number plus a one-letter suffix.
	 */
	public static String resultKey = "result";
	public static String runsKey = "runs";
	public static String dateKey = "date";

	// Per-lesson stats are stored under the lesson number with suffix "r" (result), "d" (date) and "n" (runs).
	public static HashMap getLessonStats(final int number, final Context context) {
		SharedPreferences preferences = context.getSharedPreferences("llingo_cache", Context.MODE_PRIVATE);
		final int result = preferences.getInt(String.valueOf(number) + "r", 0);
		final long latestDate = preferences.getLong(String.valueOf(number) + "d", 0);
		int numberRuns = preferences.getInt(String.valueOf(number) + "n", 0);
		
		// Values are boxed as Integer, Long and Integer in that order, and LessonAdapter casts
		// them to exactly those types, so changing a type here breaks its casts. For example,
		// lesson 7 reads "7r", "7d" and "7n", and a lesson never run gives result 0, date 0 and
		// runs 0.
		final HashMap stats = new HashMap();
		stats.put(resultKey, result);
		stats.put(dateKey, latestDate);
		stats.put(runsKey, numberRuns);
		return stats;
	}
	
	/**
	 * Overwrites the result with this run's score rather than keeping the best. It stamps the
	 * current time in epoch milliseconds and bumps the run count, so a lesson with 2 runs is
	 * stored with 3.
	 */
	public static void recordRun(final int number, final int resultCorrect, final Context context) {
		SharedPreferences preferences = context.getSharedPreferences("llingo_cache", Context.MODE_PRIVATE);
		
		int runs = preferences.getInt(String.valueOf(number) + "n", 0);
		
		Editor editor = preferences.edit();
		editor.putInt(String.valueOf(number) + "r", resultCorrect);
		editor.putLong(String.valueOf(number) + "d", new Date().getTime());
		editor.putInt(String.valueOf(number) + "n", runs + 1);
		editor.commit();
	}
	
	/**
	 * Expects String values under "lesson_number", "latestScore", "latestDate" and "numberRuns". A
	 * non-numeric score or run count throws NumberFormatException, and a badly formed date throws
	 * ParseException. Because commit comes last, any such throw leaves all three stored entries
	 * untouched.
	 */
	public static void saveLessonResult(final Context context, final HashMap stat) throws ParseException {
		SharedPreferences preferences = context.getSharedPreferences("llingo_cache", Context.MODE_PRIVATE);
		
		Editor editor = preferences.edit();
		final String lessonNumberKey = (String) stat.get("lesson_number");
		// This local resultKey, and dateKey and runsKey below, shadow the static map-key fields of
		// the same names.
		final String resultKey = lessonNumberKey + "r";
		final String dateKey = lessonNumberKey + "d";
		final String runsKey = lessonNumberKey + "n";
		editor.putInt(resultKey, Integer.parseInt((String) stat.get("latestScore")));
		final String latestDate = (String) stat.get("latestDate");
		// Day and month names are English, as the old progress file writes them, whatever the
		// device's locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss 'GMT'Z yyyy", Locale.ENGLISH);
		// In the pattern, the literal GMT is followed by Z, which parses a numeric offset such as
		// +0100.
		Date date = dateFormat.parse(latestDate);
		editor.putLong(dateKey, date.getTime());
		editor.putInt(runsKey, Integer.parseInt((String) stat.get("numberRuns")));
		editor.commit();
	}
	
	/**
	 * The flag stays false until setVersionChecked is called, and no method here clears it;
	 * LessonAdapter reads it to unlock lessons beyond the fifth.
	 */
	public static boolean isVersionChecked(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences("llingo_cache", Context.MODE_PRIVATE);
		return preferences.getBoolean("version", false);
	}
	
	public static void setVersionChecked(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences("llingo_cache", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("version", true);
		editor.commit();
	}
}
