/*
 * Fixed list of five TR QuizStep entries that ItemSource.loadItemSource uses for quiz type 2.
 * getItems returns the public list itself.
 */
package air.com.llingo.entities;

import java.util.ArrayList;

public final class TranslationItemSet
implements ItemSource
{
  public ArrayList items = new ArrayList();
  
  public TranslationItemSet()
  {
    this.items.add(new QuizStep(1, 2, "TR", 4, true, true, "<"));
    this.items.add(new QuizStep(2, 2, "TR", 3, false, true, ">"));
    this.items.add(new QuizStep(3, 3, "TR", 4, true, false, "<"));
    this.items.add(new QuizStep(4, 3, "TR", 3, false, true, ">"));
    this.items.add(new QuizStep(5, 1, "TR", 4, true, true, "<"));
  }
  
  @Override
  public final ArrayList getItems()
  {
    return this.items;
  }
}
