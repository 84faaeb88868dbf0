/*
 * Reads the bundled lesson data through the entity classes the app uses and checks counts, order
 * and texts against known content of the Spanish course. Lessons, items, grammar notes and asset
 * names are each compared with fixed values, so any change to the database or assets shows up
 * here. The last test builds an ItemSource from a bare Activity whose intent carries only the quiz
 * type, with the lesson number passed beside it.
 */
package air.com.llingo.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import air.com.llingo.RobolectricHost;
import air.com.llingo.utils.AssetLoader;

import android.app.Activity;
import android.content.Intent;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The lesson data as the app reads it: the database through the ORM stand-in, the grammar notes,
 * pictures and sounds.
 */
public class DataTest extends RobolectricHost {

	@Test
	public void lessonsComeInOrder() {
		// Six lessons come back in id order from 1; lesson 1's grammar field holds "Personal
		// pronouns", the line its list row shows.
		List lessons = Lesson.getAllLessons();
		assertEquals(6, lessons.size());
		for (int i = 0; i < 6; i++)
			assertEquals(i + 1, ((Lesson) lessons.get(i)).getLessonId());
		assertEquals("Greetings", ((Lesson) lessons.get(0)).getLessonName());
		assertEquals("Personal pronouns", ((Lesson) lessons.get(0)).getGrammar());
	}

	@Test
	public void itemsAreFoundByLessonAndClusterWithTheirTextsFilledIn() {
		// Lesson 1, cluster 2 holds three items, and the third carries both its English and its
		// Spanish text; an unknown lesson 7 gives an empty list rather than null.
		List items = Item.findByLessonAndCluster(1, 2);
		assertEquals(3, items.size());
		Item speak = (Item) items.get(2);
		assertEquals(1, speak.lessonId);
		assertEquals(2, speak.clusterId);
		assertEquals("I speak Spanish", speak.getLocalizedText());
		assertEquals("Hablo español", speak.getLocalizedSpanish());
		assertEquals("I am going to Spain", ((Item) Item.findByLessonAndCluster(6, 1).get(1)).getLocalizedText());
		assertEquals(0, Item.findByLessonAndCluster(7, 1).size());
	}

	@Test
	public void grammarTextOfALessonAndNoneForLessonThree() {
		// Lessons 1 and 2 have different notes; lesson 3 has none, and an unknown lesson 7 also
		// gives an empty string.
		assertEquals(true, Grammar.getGrammarText(app(), 1).length() > 0);
		assertEquals(false, Grammar.getGrammarText(app(), 1).equals(Grammar.getGrammarText(app(), 2)));
		assertEquals("", Grammar.getGrammarText(app(), 3));
		assertEquals("", Grammar.getGrammarText(app(), 7));
	}

	@Test
	public void everyItemHasAPictureAndASound() {
		// Walks lessons 1 to 6 and clusters 1 to 3, passing the resource id as the assertion
		// message so that a failure names the missing asset.
		for (int lesson = 1; lesson <= 6; lesson++)
			for (int cluster = 1; cluster <= 3; cluster++)
				for (Object item : Item.findByLessonAndCluster(lesson, cluster)) {
					String resourceId = ((Item) item).getResourceId();
					assertNotNull(resourceId, AssetLoader.loadImage(resourceId, app()));
					assertNotNull(resourceId, AssetLoader.loadAudioPlayer(resourceId, app(), null));
				}
		// words get "w", the listed phrases "spa-"
		assertEquals("w1-1-1-1", ((Item) Item.findByLessonAndCluster(1, 1).get(0)).getResourceId());
		assertEquals("spa-1-2-1-2", ((Item) Item.findByLessonAndCluster(2, 1).get(1)).getResourceId());
		// Some ids carry neither prefix, as the third item of lesson 1, cluster 1 shows.
		assertEquals("1-1-1-3", ((Item) Item.findByLessonAndCluster(1, 1).get(2)).getResourceId());
		// An unknown name gives null rather than throwing.
		assertNull(AssetLoader.loadImage("no-such-picture", app()));
	}

	private static ItemSource source(int type) {
		Intent intent = new Intent().putExtra("type", type);
		// The activity is only built, not created, and serves only to hand its intent with the
		// type extra to loadItemSource for lesson 2.
		return ItemSource.loadItemSource(Robolectric.buildActivity(Activity.class, intent).get(), 2);
	}

	@Test
	public void theQuizTypePicksTheStepsAndEachClusterIsReadOnce() {
		// Type 1 gives only PP steps, type 2 only TR, and type 0 a mix of the two.
		for (Object step : source(1).getItems())
			assertEquals("PP", ((QuizStep) step).getType());
		for (Object step : source(2).getItems())
			assertEquals("TR", ((QuizStep) step).getType());
		HashSet types = new HashSet();
		for (Object step : source(0).getItems())
			types.add(((QuizStep) step).getType());
		assertEquals(2, types.size());
		List items = source(0).getLocalizedItems(app());
		assertEquals(8, items.size());
		// A set of the same size as the list means no item repeats under Item's equality; all 8
		// belong to lesson 2.
		assertEquals(8, new HashSet(items).size());
		for (Object item : items)
			assertEquals(2, ((Item) item).lessonId);
	}
}
