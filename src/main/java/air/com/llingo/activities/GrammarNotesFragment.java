/*
 * Displays a lesson's grammar text inside a grammar screen. The text is copied out of the hosting
 * activity when the fragment is built, and it is set on a freshly inflated view each time the view
 * is made.
 */
package air.com.llingo.activities;

import air.com.llingo.spa_l65_pro.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Shows the grammar text of the lesson that its activity was opened for, in a scrolling view.
 */
public final class GrammarNotesFragment extends SherlockFragment {

	private final String grammar;

	/**
	 * Two constructors take the text from either of the two grammar activities; both read that
	 * activity's grammar field.
	 */
	GrammarNotesFragment(Grammar activity) {
		grammar = activity.grammar;
	}

	GrammarNotesFragment(GrammarActivity activity) {
		grammar = activity.grammar;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_grammar, container, false);
		((TextView) view.findViewById(R.id.grammar_text)).setText(grammar);
		return view;
	}
}
