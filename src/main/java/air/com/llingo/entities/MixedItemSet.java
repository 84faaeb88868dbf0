/*
 * Fixed list of five QuizStep entries, mixing PP and TR steps, which ItemSource.loadItemSource
 * uses when the quiz type is neither 1 nor 2. getItems returns the list itself, not a copy.
 */
package air.com.llingo.entities;

import java.util.ArrayList;

public final class MixedItemSet
implements ItemSource
{
  private ArrayList items = new ArrayList();
  
  public MixedItemSet()
  {
    this.items.add(new QuizStep(1, 2, "PP", 3, true, true, "0"));
    this.items.add(new QuizStep(2, 3, "PP", 4, true, false, "0"));
    this.items.add(new QuizStep(3, 1, "TR", 3, true, true, "<"));
    this.items.add(new QuizStep(4, 1, "PP", 4, true, false, "0"));
    this.items.add(new QuizStep(5, 2, "TR", 4, false, true, ">"));
  }
  
  @Override
  public final ArrayList getItems()
  {
    return this.items;
  }
}
