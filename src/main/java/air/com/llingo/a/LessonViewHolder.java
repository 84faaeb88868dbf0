/*
 * Groups the three views of one lesson row: its name, its grammar topic and its icon.
 */
package air.com.llingo.a;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Kept as a row tag so recycled rows skip findViewById.
 */
final class LessonViewHolder {
	public TextView nameView;
	public TextView grammarView;
	public ImageView iconView;
}
