package air.com.llingo.entities;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out a list of quiz entries; the sets here return QuizStep lists.
 */
public abstract interface ItemSource
{
  public abstract ArrayList getItems();
  
  /**
   * A bare step set names no lesson, so it has no items; loadItemSource binds it to one.
   */
  public default List getLocalizedItems(Context context)
  {
    return new ArrayList();
  }
  
  /**
   * The steps of the quiz type that the calling activity was started with (extra "type": 1
   * pictures, 2 translations, any other the guided mix), bound to the given lesson: its items are
   * those of the lesson in the clusters that the steps name, each cluster once.
   */
  public static ItemSource loadItemSource(Context context, final int lessonId)
  {
    final int type = ((Activity) context).getIntent().getIntExtra("type", 0);
    final ItemSource steps = type == 1 ? new PracticeItemSet()
        : type == 2 ? new TranslationItemSet() : new MixedItemSet();
    return new ItemSource() {
      @Override
      public ArrayList getItems()
      {
        return steps.getItems();
      }
      
      @Override
      public List getLocalizedItems(Context context)
      {
        ArrayList clusters = new ArrayList();
        ArrayList items = new ArrayList();
        for (Object step : steps.getItems()) {
          Integer cluster = Integer.valueOf(((QuizStep) step).getCluster());
          if (!clusters.contains(cluster)) {
            clusters.add(cluster);
            items.addAll(Item.findByLessonAndCluster(lessonId, cluster.intValue()));
          }
        }
        return items;
      }
    };
  }
}
