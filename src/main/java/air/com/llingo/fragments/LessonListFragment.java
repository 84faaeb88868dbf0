/*
 * Shows all lessons in a single-choice list and opens the one tapped. Lessons from the sixth
 * position on stay locked until the full version is bought. The selected and scroll positions are
 * kept in CachePrefs across stops. Opening a lesson loads its grammar text, then either starts
 * QuizzesActivity with lesson extras or, when Application.initialized is set, hands the lesson to
 * MainActivity's quizzesFragment. The unlock button starts a purchase whose result comes back to
 * onPurchaseFinished.
 */
package air.com.llingo.fragments;

import air.com.llingo.Application;
import air.com.llingo.CachePrefs;
import air.com.llingo.a.LessonAdapter;
import air.com.llingo.activities.MainActivity;
import air.com.llingo.activities.QuizzesActivity;
import air.com.llingo.billing.PurchaseInfo;
import air.com.llingo.billing.PurchaseListener;
import air.com.llingo.billing.PurchaseResult;
import air.com.llingo.entities.Grammar;
import air.com.llingo.entities.Lesson;
import air.com.llingo.spa_l65_pro.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.List;

public final class LessonListFragment 
extends SherlockFragment 
implements AdapterView.OnItemClickListener, View.OnClickListener, PurchaseListener {

	public  ListView lessonList;
	private Lesson selectedLesson;	
	
	public  LessonAdapter adapter;
	private Button unlockButton;
	
	public  String grammar;
	public  int    lessonId;
	public  String lessonName;
	
	private List lessons;
	
	public LessonListFragment() {		
	}
	
	/**
	 * Loads the lessons and the saved lesson's id, name and grammar so onCreateView has data. The
	 * saved selected position must be a valid index into getAllLessons.
	 */
	public LessonListFragment(Context context) {		
		lessons = Lesson.getAllLessons();
		int selectedPosition = CachePrefs.getSelectedPosition(context);
        lessonId = ((Lesson) lessons.get(selectedPosition)).getLessonId();
        lessonName = ((Lesson) lessons.get(selectedPosition)).getLessonName();
        grammar = Grammar.getGrammarText(context, lessonId);
	}
	
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

  	View view;
  	view = inflater.inflate(R.layout.fragment_main, container, false);
    
    unlockButton = (Button) view.findViewById(R.id.unlock_all);
    unlockButton.setOnClickListener(this);
    
    lessonList = (ListView)view.findViewById(R.id.listView);
    adapter = new LessonAdapter(getActivity(), lessons);
    lessonList.setAdapter(adapter);    
    lessonList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lessonList.setOnItemClickListener(this);
    
    return view;
  }
  
  @Override
  public final void onStart() {
  	super.onStart();
  	
  	// The saved first visible row restores the scroll. The checked row comes separately, from the
  	// saved selected position.
  	int position = CachePrefs.getPosition(getActivity());
   	lessonList.setSelection(position);
   	lessonList.setItemChecked(CachePrefs.getSelectedPosition(getActivity()), true);
  	adapter.notifyDataSetChanged();
  }
  
  @Override
  public final void onStop() {  	
  	// The first visible row is saved so that onStart can scroll back to it.
  	CachePrefs.setPosition(lessonList.getFirstVisiblePosition(), getActivity());
  	super.onStop();
  }
  
  @Override
  public final void onDestroy() {  	
  	CachePrefs.setPosition(lessonList.getFirstVisiblePosition(), getActivity());
  	super.onDestroy();
  }
  
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
    selectedLesson = adapter.getLessonAt(position);
    lessonList.setItemChecked(position, true);
    
    // lessons from the sixth on stay locked until the full version is bought
    if(!CachePrefs.isVersionChecked(getActivity()) && position >= 5 && !Application.initialized) {
    	// position is zero-based, so 5 is the sixth row. A locked tap only reveals the unlock
    	// button and does not save the selection, but selectedLesson is already set for a later
    	// restore.
    	unlockButton.setVisibility(View.VISIBLE);
    } else {
		  unlockButton.setVisibility(View.GONE);
      // Only an opened lesson becomes the saved selection that onStart and the constructor read.
      CachePrefs.setSelectedPosition(position, getActivity());
		  openLesson();
		}
  }
	
	private void openLesson() {
  	lessonId = selectedLesson.getLessonId();
    lessonName = selectedLesson.getLessonName();
    grammar = Grammar.getGrammarText(getActivity(), lessonId);
    
		// Without Application.initialized a new QuizzesActivity gets lessonName, lessonId and
		// grammar as extras. Otherwise the same three values go to MainActivity's quizzesFragment.
		if (!Application.initialized) {
			Intent i = new Intent(getActivity(), QuizzesActivity.class);
			i.putExtra("lessonName", lessonName);
	    i.putExtra("lessonId", lessonId);
	    i.putExtra("grammar", grammar);
			startActivity(i);
		}
		else { 
			((MainActivity) getActivity()).quizzesFragment.setLessonId(lessonId);
			((MainActivity) getActivity()).quizzesFragment.setLessonName(lessonName);
	    ((MainActivity) getActivity()).quizzesFragment.setGrammar(grammar);
		}
  }
  
	@Override
	public final void onPurchaseFinished(PurchaseResult result, PurchaseInfo info) {	                                                   
		// Response code 7 is treated as a restored purchase. openLesson uses selectedLesson, which
		// onItemClick sets before the unlock button can appear.
		if(result.getResponse() == 7) {
			Toast.makeText(getActivity(), "Purchase restored", Toast.LENGTH_LONG).show();	
			CachePrefs.setVersionChecked(getActivity());
			if(!Application.initialized)
				openLesson();
			else
				((MainActivity) getActivity()).quizzesFragment.unlockAllButton.setVisibility(View.GONE);
			
			unlockButton.setVisibility(View.GONE);
		  Toast.makeText(getActivity(), "Thank You!", Toast.LENGTH_LONG).show();
	      
			// Redraws the lesson rows after the version flag has changed.
			adapter.notifyDataSetChanged();
		} else
		if (result.isFailure()) {
			Toast.makeText(getActivity(), this.getActivity().getString(R.string.purchase_error) + 
					result.getMessage(), Toast.LENGTH_LONG).show();			
		}		
	}
	
	@Override
	public final void onClick(View v) {
	  switch (v.getId()) {
	    case R.id.unlock_all:
	      ((MainActivity) getActivity()).startPurchase(this);	              
	      break;
	   }
	}	
}
