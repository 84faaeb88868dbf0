/*
 * Offers the actions for one lesson: training, three quiz types, an about screen and an unlock-all
 * purchase. Lesson id, name and grammar come from the constructor or from the setters that
 * LessonListFragment calls. A launch goes ahead only with the full-version flag or a lesson id of
 * at most 5; otherwise a purchase toast appears. Purchases go through MainActivity or
 * QuizzesActivity depending on Application.initialized, and results arrive in onPurchaseFinished.
 */
package air.com.llingo.fragments;

import air.com.llingo.Application;
import air.com.llingo.CachePrefs;
import air.com.llingo.activities.AboutUsActivity;
import air.com.llingo.activities.ExplorerActivity;
import air.com.llingo.activities.Grammar;
import air.com.llingo.activities.MainActivity;
import air.com.llingo.activities.QuizActivity;
import air.com.llingo.activities.QuizzesActivity;
import air.com.llingo.billing.PurchaseInfo;
import air.com.llingo.billing.PurchaseListener;
import air.com.llingo.billing.PurchaseResult;
import air.com.llingo.spa_l65_pro.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

/**
 * Buttons for one lesson's training and quizzes. lessonName is set by the three-argument
 * constructor and by setLessonName, so it stays null after the no-argument one until set.
 */
public final class QuizSelectorFragment
extends SherlockFragment 
implements View.OnClickListener, PurchaseListener {

  private String grammar;
  private int lessonId;
  private String lessonName;  

  public Button unlockAllButton;
  private Button checkoutButton;
  
  public QuizSelectorFragment(String grammar, int lessonId, String lessonName) {		
		super();
		this.grammar = grammar;
		this.lessonId = lessonId;
		this.lessonName = lessonName;
	}
	
	public QuizSelectorFragment() {		
		super();
	}
	
	public final void setLessonId(int id)
	{
		this.lessonId = id;
	}
	
	public final void setLessonName(String name)
	{
		this.lessonName = name;
	}
	
	@Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
	  View view = inflater.inflate(R.layout.fragment_quiz_selector, container, false);
	  
	  checkoutButton = (Button) view.findViewById(R.id.check_out);
	  checkoutButton.setTextColor(getResources().getColor(android.R.color.white));	
		    
	  unlockAllButton = (Button) view.findViewById(R.id.unlock_all);	  		
	  // The label gets the cached price in parentheses after the unlock text. The button is hidden
	  // once the full version is recorded.
	  unlockAllButton.setText(getString(R.string.unlock_all_lessons) + " (" + CachePrefs.getPrice(getActivity()) + ")");
	  unlockAllButton.setOnClickListener(this);
	  if(CachePrefs.isVersionChecked(getActivity()))
		  unlockAllButton.setVisibility(View.GONE);
	  
	  checkoutButton.setOnClickListener(this);	  
	  
	  Button trainingButton = (Button) view.findViewById(R.id.trainingButton);
	  trainingButton.setOnClickListener(this);	  
	  
	  Button guidedQuizButton = (Button) view.findViewById(R.id.guidedQuizButton);
	  guidedQuizButton.setOnClickListener(this);
	  
	  Button pictureQuizButton = (Button) view.findViewById(R.id.pictureQuizButton);
	  pictureQuizButton.setOnClickListener(this);
	  
	  Button translationQuizButton = (Button) view.findViewById(R.id.translationQuizButton);
	  translationQuizButton.setOnClickListener(this);
	    
  	// onStart runs after this and sets the checkout button from CachePrefs.getBanner, so that
  	// setting decides its final visibility.
  	if(Application.initialized)
	  	checkoutButton.setVisibility(View.GONE);
	  	
	  return view;
	}
	
	@Override
  public final void onStart() {	
		super.onStart();
		if(checkoutButton != null)
			if(CachePrefs.getBanner(getActivity())) {
				checkoutButton.setVisibility(View.GONE);		
			} else {
				checkoutButton.setVisibility(View.VISIBLE);
			}
  }	
  
  public final void setGrammar(String grammar) {
  	this.grammar = grammar;
  }
  
  @Override
  public final void onClick(View v) {  	
	  // only the first five lessons are open without the full version
	  if(CachePrefs.isVersionChecked(getActivity()) || lessonId <= 5) {
		  // recentlyWrong is replaced with an empty list before every launch from this fragment.
		  QuizActivity.recentlyWrong = new ArrayList();
	  
		  Intent intent;	    
		    switch (v.getId()) {			        
		      case R.id.trainingButton:
		      	// A null or empty grammar skips the grammar screen and goes straight to
		      	// ExplorerActivity with the lesson id and name.
		      	if(grammar == null || grammar.equals("")) {
		      		intent = new Intent(getActivity(), ExplorerActivity.class);
		      		intent.putExtra("lessonId", lessonId);
			        intent.putExtra("lessonName", lessonName);
			        startActivity(intent);
		      	} else {
		      		intent = new Intent(getActivity(), Grammar.class);
			        intent.putExtra("lessonId", lessonId);
			        intent.putExtra("grammar", grammar);
			        intent.putExtra("lessonName", lessonName);
			        startActivity(intent);
		      	}
		        break;
		      case R.id.guidedQuizButton:
			      intent = new Intent(getActivity(), QuizActivity.class);
			      intent.putExtra("lessonId", lessonId);
			      // Types 0, 1 and 2 pick the step sets in ItemSource.loadItemSource: 0 gives
			      // MixedItemSet, 1 gives PracticeItemSet and 2 gives TranslationItemSet.
			      intent.putExtra("type", 0);
			      startActivity(intent);			      
		        break;
		      case R.id.pictureQuizButton:
		      	intent = new Intent(getActivity(), QuizActivity.class);
			      intent.putExtra("lessonId", lessonId);
			      intent.putExtra("type", 1);
			      startActivity(intent);
			      
			      break;
		      case R.id.translationQuizButton:
		      	intent = new Intent(getActivity(), QuizActivity.class);
			      intent.putExtra("lessonId", lessonId);
			      intent.putExtra("type", 2);
			      startActivity(intent);			      
			      break;			      
		      // The checkout button is inside the same gate, so on a locked lesson it only shows
		      // the purchase toast.
		      case R.id.check_out:	        
		        intent = new Intent(getActivity(), AboutUsActivity.class);
		        startActivity(intent);
		        break;			     
		     }
	    }
	    
	    // On a locked lesson, every tap except unlock_all shows this toast, after the gated block
	    // above has skipped the launch.
	    if(!CachePrefs.isVersionChecked(getActivity()) && lessonId > 5 && 
					v.getId() != R.id.unlock_all)
	    	Toast.makeText(getActivity(), this.getActivity().getString(R.string.purchase_toast), Toast.LENGTH_SHORT).show();
	    // The cast must match the host activity: MainActivity when Application.initialized is set,
	    // QuizzesActivity otherwise.
	    if(v.getId() == R.id.unlock_all)
	    if(Application.initialized)
	      ((MainActivity) getActivity()).startPurchase(this);
	    else
	      ((QuizzesActivity) getActivity()).startPurchase(this);
		
	}
	
	@Override
	public final void onPurchaseFinished(PurchaseResult result, PurchaseInfo info) {	                                                   
		// Response code 7 is treated as a restored purchase: the full-version flag is saved and
		// the unlock button is hidden.
		if(result.getResponse() == 7) {
			Toast.makeText(getActivity(), "Purchase restored", Toast.LENGTH_LONG).show();	
			CachePrefs.setVersionChecked(getActivity());
			unlockAllButton.setVisibility(View.GONE);			
		} else
		if (result.isFailure()) {
			Toast.makeText(getActivity(), this.getString(R.string.purchase_error) + 			
					": " + result.getMessage(), Toast.LENGTH_LONG).show();			
		} else
		if(info.getSku().equals("android.test.canceled")) {
		  Toast.makeText(getActivity(), "Thank You!", Toast.LENGTH_LONG).show();
		  unlockAllButton.setVisibility(View.GONE);
			
			// The lesson list is refreshed through MainActivity, so this happens only when
			// Application.initialized is set.
			if(Application.initialized)				
				((MainActivity) getActivity()).listFragment.adapter.notifyDataSetChanged();				
		}			
	}
}
