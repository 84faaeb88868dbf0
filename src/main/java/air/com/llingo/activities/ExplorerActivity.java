/*
 * Browses one lesson's vocabulary items, showing a picture, a text line and audio for one item at
 * a time. onCreate reads the lesson id and name from the intent and hides the main layout. It then
 * loads data on a separate thread, which reports back through a Handler created on the UI thread.
 * showWordList fills the list from items and wires the taps and swipes. The `position` field is
 * shared by list taps, swipes and the transcription toggle, and always names the item on screen.
 * Any menu item except Up opens a quiz for the same lesson and closes this screen.
 */
package air.com.llingo.activities;

import air.com.llingo.Application;
import air.com.llingo.CachePrefs;
import air.com.llingo.entities.Item;
import air.com.llingo.entities.SwipeTouchListener;
import air.com.llingo.spa_l65_pro.R;
import air.com.llingo.utils.AssetLoader;
import air.com.llingo.utils.DeviceUtils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Browse the vocab items of a lesson with image, audio and translation.
 */
public class ExplorerActivity extends SherlockActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    
    int lessonId;
    boolean scriptMode;
    /**
     * Index into items of the item currently shown, and the row the list keeps checked.
     */
    int position;
    /**
     * Starts false and is flipped by each transcription tap, so two taps bring back the first
     * text.
     */
    private boolean showTranslation;
    List items;
    ImageView image;
    TextView translation;
    
    /**
     * Redraws the text, image and audio for the item at the given index. The image fades in again
     * each time, even when the same index is shown twice.
     */
    final void showItem(int position) {
        this.updateTranslation(position);
        this.image.setImageBitmap(AssetLoader.loadImage(
                ((Item) this.items.get(position)).getResourceId(), this));
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this,
                R.anim.fade_in);
        this.image.startAnimation(fadeInAnimation);
        // The audio player is loaded from the same resource id as the image, so picture and sound
        // always belong to the same item.
        AssetLoader.loadAudioPlayer(((Item) this.items.get(position))
                .getResourceId(), this, null);
    }

    /**
     * Fills the word list with the loaded items and shows the first one.
     */
    static void showWordList(ExplorerActivity activity) {
        // Words are added at the same index as their items, so list row i always maps to
        // items.get(i).
        ArrayList words = new ArrayList();
        for (int i = 0; i < activity.items.size(); i++)
            words.add(i, ((Item) activity.items.get(i)).getLocalizedText());
        ListView wordList = (ListView) activity.findViewById(R.id.words);
        wordList.setOnItemClickListener(activity);
        activity.image = (ImageView) activity.findViewById(R.id.image);
        // Swiping the picture steps through the words: left to the next, right to the previous.
        activity.image.setOnTouchListener(new SwipeTouchListener(activity) {
            @Override
            public void onSwipeLeft() {
                showNeighbour(1);
            }

            @Override
            public void onSwipeRight() {
                showNeighbour(-1);
            }

            private void showNeighbour(int step) {
                // The step is bounds checked. At index 0 a right swipe gives -1 and is ignored; at
                // the last index a left swipe is ignored as well.
                int next = activity.position + step;
                if (next >= 0 && next < activity.items.size()) {
                    // The row is checked first, then the tap handler runs, so a swipe updates
                    // position and the display exactly as tapping that row would.
                    wordList.setItemChecked(next, true);
                    activity.onItemClick(wordList, null, next, 0);
                }
            }
        });
        activity.translation = (TextView) activity
                .findViewById(R.id.translation);
        // The script mode setting flips which localized text updateTranslation shows.
        activity.scriptMode = CachePrefs.getScriptMode(activity);
        ImageView transcription = (ImageView) activity
                .findViewById(R.id.transcription);
        // When this check fails the toggle is hidden, so showTranslation stays false and only the
        // scriptMode default text is ever shown.
        if (AssetLoader.isSpeakable("spa"))
            transcription.setOnClickListener(activity);
        else
            transcription.setVisibility(View.GONE);
        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.word_item,
                R.id.text, words);
        wordList.setAdapter(adapter);
        wordList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The first row is selected, scrolled to and checked before showItem(0), so the list
        // highlight matches the item on screen when it opens.
        adapter.getView(0, null, null).setSelected(true);
        wordList.setSelection(0);
        wordList.setItemChecked(0, true);
        adapter.notifyDataSetChanged();
        activity.position = 0;
        activity.showItem(activity.position);
    }

    private void updateTranslation(int position) {
        // With scriptMode false, the primary text shows while showTranslation is false. With
        // scriptMode true it flips: scriptMode true and showTranslation false shows
        // getLocalizedSpanishAlt.
        if (this.scriptMode ? this.showTranslation
                : !this.showTranslation)
            this.translation.setText(((Item) this.items.get(position))
                    .getLocalizedSpanish());
        else
            this.translation.setText(((Item) this.items.get(position))
                    .getLocalizedSpanishAlt());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.transcription:
            this.showTranslation = !this.showTranslation;
            this.updateTranslation(this.position);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Application.initialized)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Intent callingIntent = this.getIntent();
        // A missing extra gives lesson 0. For id 3 the title reads as the lesson string, then "
        // 3:".
        this.lessonId = callingIntent.getIntExtra("lessonId", 0);
        String lessonName = callingIntent.getStringExtra("lessonName");
        this.getSupportActionBar().setTitle(
                this.getResources().getString(R.string.lesson) + " "
                        + this.lessonId + ":");
        this.getSupportActionBar().setSubtitle(lessonName);
        this.setContentView(R.layout.activity_explorer);
        final RelativeLayout parent = (RelativeLayout) this
                .findViewById(R.id.parent);
        // The main layout starts hidden; the callback built below is given it, while loading runs
        // on the thread started at the end.
        parent.setVisibility(View.GONE);
        if (DeviceUtils.isSmallQnxDisplay(this)) {
            ImageView image = (ImageView) this.findViewById(R.id.image);
            // Layout params are in pixels, so the image becomes a fixed 300 by 225 pixel box on
            // small QNX displays, whatever the density.
            image.getLayoutParams().height = 225;
            image.getLayoutParams().width = 300;
            RelativeLayout block = (RelativeLayout) this
                    .findViewById(R.id.block);
            block.setMinimumHeight(100);
            TextView translation = (TextView) this
                    .findViewById(R.id.translation);
            translation.setTextSize(30);
            translation.setPadding(2, 2, 2, 2);
        }
        // The Handler is created in onCreate on the UI thread, so messages from the loader thread
        // are handled on the UI thread.
        final Handler messageHandler = new Handler(new ExplorerHandlerCallback(
                this, parent));
        new Thread(new ExplorerLoadRunnable(this, messageHandler)).start();
    }

    @Override
    public boolean onCreateOptionsMenu(
            com.actionbarsherlock.view.Menu menu) {
        this.getSupportMenuInflater().inflate(R.menu.grammar, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        this.position = position;
        this.showItem(this.position);
    }

    @Override
    public boolean onOptionsItemSelected(
            com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            this.onBackPressed();
            break;
        default:
            // Every non-Up item, whatever its id, opens QuizActivity with this lesson and type 1.
            // finish() takes this screen off the back stack.
            Intent quiz = new Intent(this, QuizActivity.class);
            quiz.putExtra("lessonId", this.lessonId);
            quiz.putExtra("type", 1);
            this.startActivity(quiz);
            this.finish();
        }
        return true;
    }
}
