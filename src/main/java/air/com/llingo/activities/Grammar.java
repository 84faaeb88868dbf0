/*
 * Shows a lesson's grammar notes in a GrammarNotesFragment added to the container view. The lesson
 * id, grammar text and lesson name come from the launching intent and are stored before the
 * fragment is created with this activity. The menu's slideshow item opens ExplorerActivity for the
 * same lesson and closes this screen. Up goes back.
 */
package air.com.llingo.activities;

import air.com.llingo.Application;
import air.com.llingo.spa_l65_pro.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Shows the grammar notes of a lesson.
 */
public class Grammar extends SherlockFragmentActivity {

    /**
     * Package-visible and filled from the "grammar" extra in onCreate, before the notes fragment
     * is created.
     */
    String grammar; 
    private String lessonName;
    private int lessonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Because the saved state is dropped, no fragments are restored, and the add below always
        // leaves exactly one notes fragment in the container.
        super.onCreate(null);
        if (!Application.initialized)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_grammar);
        Intent callingIntent = getIntent();
        lessonId = callingIntent.getIntExtra("lessonId", 0);
        grammar = callingIntent.getStringExtra("grammar");
        lessonName = callingIntent.getStringExtra("lessonName");
        getSupportActionBar().setTitle(getString(R.string.grammar_notes_title));
        // The subtitle uses the lesson id, which is 0 when the extra is missing.
        getSupportActionBar().setSubtitle(getString(R.string.lesson) + " " + lessonId);
      
        getSupportFragmentManager().beginTransaction()
            .add(R.id.container, new GrammarNotesFragment(this)).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.grammar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        // Handle item selection
        boolean returnValue = true;
        switch (item.getItemId()) {
        // The settings item is consumed with no action, and true is returned.
        case R.id.action_settings:
            break;
        case R.id.action_slideshow:
            Intent slideshow = new Intent(this, ExplorerActivity.class);
            slideshow.putExtra("lessonId", lessonId);
            slideshow.putExtra("lessonName", lessonName);
            startActivity(slideshow);
            finish();
            // falls through to the default handling
        default:
            returnValue = super.onOptionsItemSelected(item);
            break;
        // Placing this case after default has no effect on matching; Up still goes back and
        // returns true.
        case android.R.id.home:
            onBackPressed();
            break;
        }
        return returnValue;
    }
}
