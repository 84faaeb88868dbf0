/*
 * Caches a language row's icon and name views as its view tag.
 */
package air.com.llingo.a;

import android.widget.ImageView;
import android.widget.TextView;

final class LanguageViewHolder {
	public ImageView iconView;
	public TextView nameView;
}
