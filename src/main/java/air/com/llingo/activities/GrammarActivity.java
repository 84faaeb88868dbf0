package air.com.llingo.activities;

import air.com.llingo.Application;
import air.com.llingo.spa_l65_pro.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Shows the grammar of a lesson in a fragment.
 */
public class GrammarActivity extends SherlockFragmentActivity {

    String grammar; 
    private String lessonName;
    private int lessonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Null keeps the superclass from restoring the previous fragment, so the add below never
        // stacks a second one.
        super.onCreate(null);
        // Orientation is locked to portrait only while Application.initialized is still false.
        if (!Application.initialized)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_grammar);
        Intent callingIntent = getIntent();
        lessonId = callingIntent.getIntExtra("lessonId", 0);
        grammar = callingIntent.getStringExtra("grammar");
        lessonName = callingIntent.getStringExtra("lessonName");
        getSupportActionBar().setTitle(getString(R.string.grammar_notes_title));
        getSupportActionBar().setSubtitle(getString(R.string.lesson) + " " + lessonId);
      
        // Grammar and lessonName are set before the notes fragment is created with this
        // activity.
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
        // Settings is a no-op that returns true, and slideshow falls through so super supplies the
        // return value. The home case sits after default, so it is never reached by fall-through.
        switch (item.getItemId()) {
        case R.id.action_settings:
            break;
        case R.id.action_slideshow:
            Intent slidesIntent = new Intent(this, ExplorerActivity.class);
            slidesIntent.putExtra("lessonId", lessonId);
            slidesIntent.putExtra("lessonName", lessonName);
            startActivity(slidesIntent);
            finish();
            // falls through to the default handling
        default:
            returnValue = super.onOptionsItemSelected(item);
            break;
        case android.R.id.home:
            this.onBackPressed();
            break;
        }
        return returnValue;
    }
}
