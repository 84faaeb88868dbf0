package air.com.llingo.entities;

import java.util.ArrayList;

/**
 * Hands out a list of quiz entries; the sets here return QuizStep lists.
 */
public abstract interface ItemSource
{
  public abstract ArrayList getItems();
}
