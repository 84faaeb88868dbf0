/*
 * Tests start-up through the real launcher. It checks the lesson list and the version flag, and
 * the one-off import of an old progress.xml written before launch. It also checks quitting with
 * the list position kept, and how the interface language follows either the device locale or the
 * stored setting.
 */
package air.com.llingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.llingo.activities.ExplorerActivity;
import air.com.llingo.activities.MainActivity;
import air.com.llingo.spa_l65_pro.R;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/**
 * Start, import of old progress, quit and the interface language.
 */
public class StartTest extends RobolectricHost {

	/**
	 * Reads row text the same way StartApp prints it, building the row with no recycled view.
	 */
	private static String row(MainActivity main, int position) {
		ListView list = main.listFragment.lessonList;
		return StartApp.texts(list.getAdapter().getView(position, null, list));
	}

	/**
	 * Writes into the files directory under the name that SplashActivity passes to its loader, so
	 * the next start imports it.
	 */
	private static File progress(String lessons) throws Exception {
		File progress = new File(app().getFilesDir(), "progress.xml");
		FileWriter writer = new FileWriter(progress);
		writer.write(lessons);
		writer.close();
		return progress;
	}

	@Test
	public void splashOpensTheLessonListAndSetsTheFullVersion() {
		MainActivity main = startApp();
		assertEquals("Spanish Lessons", main.getSupportActionBar().getTitle());
		assertEquals(6, main.listFragment.lessonList.getAdapter().getCount());
		// Each row joins the lesson line and the grammar topic, one per line.
		assertEquals("Lesson 1: Greetings\nPersonal pronouns\n", row(main, 0));
		assertEquals("Lesson 6: Travel\nThe verb ir (to go)\n", row(main, 5));
		// Set during start-up even with no stored progress.
		assertTrue(CachePrefs.isVersionChecked(main));
	}

	@Test
	public void oldProgressIsImportedShownAndDeleted() throws Exception {
		// Current lesson 2, a delay of 5500 and two lessons, the second with zero runs.
		File progress = progress("<progress><currentLesson>2</currentLesson><answerGroupDelay>5500</answerGroupDelay>"
				+ "<showMenuBanner>true</showMenuBanner><lessons>"
				+ "<lesson><lesson_number>1</lesson_number><numberRuns>3</numberRuns>"
				+ "<latestScore>95</latestScore><latestDate>Mon Dec 14 10:00:00 GMT+0000 2026</latestDate></lesson>"
				+ "<lesson><lesson_number>2</lesson_number><numberRuns>0</numberRuns>"
				+ "<latestScore>40</latestScore><latestDate>Mon Dec 14 10:00:00 GMT+0000 2026</latestDate></lesson>"
				+ "</lessons></progress>");
		MainActivity main = startApp();
		assertFalse(progress.exists());
		// currentLesson 2 becomes list position 1, since positions count from 0.
		assertEquals(1, CachePrefs.getPosition(main));
		// 5500 becomes 5, milliseconds turned into whole seconds.
		assertEquals(5, CachePrefs.getDelay(main));
		assertTrue(CachePrefs.getBanner(main));
		// Lesson 1's three runs and its score of 95 reach its row.
		assertTrue(row(main, 0).contains("runs: 3, latest: "));
		assertTrue(row(main, 0).endsWith(" - correct: 95%\n"));
		// a lesson never run is skipped
		assertEquals(0, CachePrefs.getLessonStats(2, main).get(CachePrefs.runsKey));
	}

	@Test
	public void aBrokenProgressFileWritesNothingAndIsDeletedAll() throws Exception {
		// The date "yesterday" cannot be parsed, so this lesson is unreadable.
		File progress = progress("<progress><lessons><lesson><lesson_number>1</lesson_number><numberRuns>3</numberRuns>"
				+ "<latestScore>95</latestScore><latestDate>yesterday</latestDate></lesson></lessons></progress>");
		// Called directly, without the splash; it reports 1 for this file.
		assertEquals(1, air.com.llingo.utils.AssetLoader.importProgressXml(app(), progress.getPath()));
		assertFalse(progress.exists());
		// Nothing from the broken lesson is stored.
		assertEquals(0, CachePrefs.getLessonStats(1, app()).get(CachePrefs.runsKey));
		// The file is already gone, so a second import finds nothing and reports 0.
		assertEquals(0, air.com.llingo.utils.AssetLoader.importProgressXml(app(), progress.getPath()));
	}

	/**
	 * Under a German locale the English day and month names still have to parse; the three stored
	 * runs show that the date was read.
	 */
	@Test
	@Config(qualifiers = "de")
	public void theEnglishDatesOfOldProgressAreReadOnAGermanDevice() throws Exception {
		File progress = progress("<progress><lessons><lesson><lesson_number>1</lesson_number><numberRuns>3</numberRuns>"
				+ "<latestScore>95</latestScore><latestDate>Mon Dec 14 10:00:00 GMT+0000 2026</latestDate></lesson></lessons></progress>");
		air.com.llingo.utils.AssetLoader.importProgressXml(app(), progress.getPath());
		assertEquals(3, CachePrefs.getLessonStats(1, app()).get(CachePrefs.runsKey));
	}

	/**
	 * A 240 dp high screen shows only some of the six rows, so selecting row 3 scrolls the list.
	 */
	@Test
	@Config(qualifiers = "w320dp-h240dp")
	public void quitSavesTheListPositionForTheNextStart() {
		MainActivity main = startApp();
		main.listFragment.lessonList.setSelection(3);
		run(50);
		int first = main.listFragment.lessonList.getFirstVisiblePosition();
		// The list really scrolled, so the saved position cannot be a default 0.
		assertTrue(first > 0);
		shadowOf(main).clickMenuItem(R.id.quit);
		assertTrue(main.isFinishing());
		// Quit both finishes the screen and kills the process, which ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals(first, CachePrefs.getPosition(main));
		// A second start reads the saved position back and scrolls to it.
		MainActivity again = startApp();
		run(50);
		assertEquals(first, again.listFragment.lessonList.getFirstVisiblePosition());
	}

	/**
	 * With a German device locale, start-up picks the code "de" and the internal name "ger", the
	 * slideshow of lesson 1 shows German words, and the grammar text is not empty.
	 */
	@Test
	@Config(qualifiers = "de")
	public void theInterfaceLanguageFollowsTheDevice() {
		startApp();
		assertEquals("de", Application.languageCode);
		assertEquals("ger", Application.currentLanguage);
		Intent slideshow = new Intent(app(), ExplorerActivity.class).putExtra("lessonId", 1);
		ExplorerActivity explorer = (ExplorerActivity) launch(slideshow);
		ListView words = (ListView) explorer.findViewById(R.id.words);
		// The parent view turns visible only after the background load, so the list is filled by
		// then.
		waitVisible(explorer.findViewById(R.id.parent));
		// the guided steps name cluster 2 first; its third item fills in the language
		assertEquals("Wie geht es dir?", ((TextView) words.getAdapter().getView(0, null, words)).getText());
		assertEquals("Ich spreche Spanisch", ((TextView) words.getAdapter().getView(2, null, words)).getText());
		assertTrue(air.com.llingo.entities.Grammar.getGrammarText(app(), 1).length() > 0);
	}

	@Test
	public void theApplicationTakesTheStoredLanguage() {
		// Index 1 stored under "language" must select German even though the device locale is left
		// at its default.
		app().getSharedPreferences("llingo_cache", 0).edit().putInt("language", 1).commit();
		((Application) app()).onCreate();
		assertEquals("de", Application.languageCode);
		assertEquals("ger", Application.currentLanguage);
	}
}
