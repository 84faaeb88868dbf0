/*
 * Backs a list view with a fixed list of 21 labeled language codes built in the constructor.
 * Because getCount and getItem are overridden, the base ArrayAdapter's own item storage goes
 * unused. getView inflates an app_item row only when no recycled view is given and caches its
 * views in a LanguageViewHolder tag. It then sets the icon from a drawable named after the code
 * and the text from the label.
 */
package air.com.llingo.a;

import air.com.llingo.entities.LabeledValue;
import air.com.llingo.utils.AssetLoader;
import air.com.llingo.spa_l65_pro.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class LanguageAdapter extends ArrayAdapter {

	private final ArrayList languages;
	private final Context context;
	
	public LanguageAdapter(final Context context) {
		super(context, R.id.app_name);
		this.context = context;
		
		// Positions are indexes into this list in insertion order, so inserting or reordering
		// entries changes which language each position maps to.
		languages = new ArrayList();
		languages.add(new LabeledValue("Arabic", "ara"));
		languages.add(new LabeledValue("English", "eng"));
		languages.add(new LabeledValue("Chinese(Mandarin)", "cma"));
		languages.add(new LabeledValue("Hindi", "hin"));
		languages.add(new LabeledValue("French", "fra"));
		languages.add(new LabeledValue("German", "ger"));
		languages.add(new LabeledValue("Indonesian", "ids"));
		languages.add(new LabeledValue("Italian", "ita"));
		languages.add(new LabeledValue("Japanese", "jpn"));
		languages.add(new LabeledValue("Korean", "kor"));
		languages.add(new LabeledValue("Malay", "mly"));
		languages.add(new LabeledValue("Burmese", "mya"));
		languages.add(new LabeledValue("Polish", "pol"));
		languages.add(new LabeledValue("Portuguese", "por"));
		languages.add(new LabeledValue("Russian", "rus"));
		languages.add(new LabeledValue("Serbian", "srp"));
		languages.add(new LabeledValue("Spanish", "spa"));
		languages.add(new LabeledValue("Thai", "tha"));
		languages.add(new LabeledValue("Tagalog", "tga"));
		languages.add(new LabeledValue("Ukrainian", "ukr"));
		languages.add(new LabeledValue("Vietnamese", "vie"));
	}
	
	public LabeledValue getLanguageAt(final int position) {
		// A position outside 0 to 20 throws IndexOutOfBoundsException from the list.
		return (LabeledValue) languages.get(position);
	}
	
	@Override
	public int getCount() {
		return languages.size();
	}
	
	@Override
	public Object getItem(final int position) {
		return getLanguageAt(position);
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		LanguageViewHolder holder;
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.app_item, null);
			holder = new LanguageViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so findViewById is skipped and only the
			// contents below are refreshed.
			holder = (LanguageViewHolder) convertView.getTag();
		}
		
		LabeledValue languageInfo = (LabeledValue) languages.get(position);
		
		// The drawable name is the code with "72" appended, so "spa" loads "spa72".
		final String drawableName = languageInfo.getValue() + "72";
		holder.iconView.setImageDrawable(AssetLoader.loadDrawable(context, drawableName));
		holder.nameView.setText(languageInfo.getLabel());
		
		return convertView;
	}
}
