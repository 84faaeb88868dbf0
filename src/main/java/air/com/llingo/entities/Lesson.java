/*
 * Database model of a lesson: the annotations map each field to a column of the Lessons table, and
 * getAllLessons reads every row back through a Select query.
 */
package air.com.llingo.entities;

import air.com.llingo.activeandroid.Model;
import air.com.llingo.activeandroid.annotation.Column;
import air.com.llingo.activeandroid.annotation.Table;
import air.com.llingo.activeandroid.query.Select;

import java.util.List;

/**
 * One lesson of the course: its number (1 for the first), its name and its grammar topic.
 */
@Table(name = "Lessons")
public class Lesson
extends Model
{
	@Column(name = "lesson_ID")
	public int lessonId;
	
	@Column(name = "name")
	public String lessonName;
	
	@Column(name = "grammar")
	public String grammar;
	
	/**
	 * Every lesson, in lesson order.
	 */
	public static List getAllLessons() {
		// Sorted on the lesson_ID column, ascending by SQL default, so list position 0 holds
		// lesson 1.
		return new Select().from(Lesson.class).orderBy("lesson_ID").execute();
	}
	
	public final int getLessonId() {
		return lessonId;
	}
	
	public final String getLessonName() {
		return lessonName;
	}
	
	public final String getGrammar() {
		return grammar;
	}
}
