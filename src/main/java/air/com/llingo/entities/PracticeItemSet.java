/*
 * Fixed list of five PP QuizStep entries that ItemSource.loadItemSource uses for quiz type 1. The
 * list is public, and getItems returns it directly.
 */
package air.com.llingo.entities;

import java.util.ArrayList;

public final class PracticeItemSet
implements ItemSource
{
  public ArrayList items = new ArrayList();
  
  public PracticeItemSet()
  {
    this.items.add(new QuizStep(1, 2, "PP", 6, true, true, "0"));
    this.items.add(new QuizStep(2, 1, "PP", 4, true, false, "0"));
    this.items.add(new QuizStep(3, 3, "PP", 4, true, true, "0"));
    this.items.add(new QuizStep(4, 1, "PP", 3, false, true, "0"));
    this.items.add(new QuizStep(5, 2, "PP", 6, true, false, ">"));
  }
  
  @Override
  public final ArrayList getItems()
  {
    return this.items;
  }
}
