/*
 * Renders a caller-supplied list of Lesson entities as rows and pairs each lesson with its saved
 * stats from CachePrefs. Played lessons show a done or in-progress icon and a summary line.
 * Unplayed lessons are either listed plainly or marked as locked.
 */
package air.com.llingo.a;

import air.com.llingo.CachePrefs;
import air.com.llingo.entities.Lesson;
import air.com.llingo.utils.TimeFormatter;
import air.com.llingo.spa_l65_pro.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LessonAdapter extends ArrayAdapter {

	/**
	 * The constructor replaces this initial list with its argument, which may be null.
	 */
	private List lessons = new ArrayList();
	private final Context context;
	
	public LessonAdapter(final Context context, final List lessons) {
		super(context, R.id.lessom_name);
		this.context = context;
		this.lessons = lessons;
	}
	
	public Lesson getLessonAt(final int position) {
		return (Lesson) lessons.get(position);
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty, giving zero rows.
		return this.lessons == null ? 0 : this.lessons.size();
	}
	
	@Override
	public Object getItem(final int position) {
		return getLessonAt(position);
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		LessonViewHolder holder;
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lesson_item, null);
			holder = new LessonViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.lessom_name);
			holder.grammarView = (TextView) convertView.findViewById(R.id.lessom_grammar);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (LessonViewHolder) convertView.getTag();
		}
		
		Lesson lesson = (Lesson) lessons.get(position);
		// The label uses list position plus one, not lesson.getLessonId(), so it can differ from the
		// number the stats are stored under.
		holder.nameView.setText(context.getResources().getString(R.string.lesson) + " " + (position + 1) + ": " + lesson.getLessonName());
		
		// Stats are looked up by lesson id, not by position, so a reordered list still shows each
		// lesson's own progress.
		HashMap stats = CachePrefs.getLessonStats(lesson.getLessonId(), context);
		int runs = ((Integer) stats.get(CachePrefs.runsKey)).intValue();
		int correct = ((Integer) stats.get(CachePrefs.resultKey)).intValue();
		long date = ((Long) stats.get(CachePrefs.dateKey)).longValue();
		
		if (runs != 0) {
			// A score of 90 gets the correct icon, while 89 keeps the in-progress icon.
			if (correct >= 90) {
				holder.iconView.setImageResource(R.drawable.correct);
			} else {
				holder.iconView.setImageResource(R.drawable.in_progress);
			}
			
			// For 3 runs at 75 percent, the subtitle is the grammar line followed by "runs: 3,
			// latest: <relative time> - correct: 75%".
			holder.grammarView.setText(lesson.getGrammar() + "\nruns: " + runs + ", latest: " + TimeFormatter.formatRelativeTime(date) + " - correct: " + correct + "%");
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			// Lessons after the fifth are shown as locked unless the version flag is set
			if (CachePrefs.isVersionChecked(context) || lesson.getLessonId() <= 5) {
				holder.grammarView.setText(lesson.getGrammar());
				holder.iconView.setImageResource(R.drawable.in_progress);
				// Every branch sets both image and visibility because a recycled row may still
				// show the previous lesson's icon; INVISIBLE keeps the icon's space in the layout.
				holder.iconView.setVisibility(View.INVISIBLE);
			} else {
				holder.grammarView.setText(lesson.getGrammar());
				// With the flag unset, lesson id 5 falls in the branch above and id 6 lands here.
				holder.iconView.setImageResource(R.drawable.encrypted);
				holder.iconView.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}
}
