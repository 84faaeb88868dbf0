/*
 * Touch listener that passes every event to a gesture detector built on SwipeGestureListener.
 * Subclasses override the empty swipe hooks to react to horizontal swipes.
 */
package air.com.llingo.entities;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener
implements
View.OnTouchListener
{
  private final GestureDetector gestureDetector;
  
  public SwipeTouchListener(Context context)
  {
    this.gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    return this.gestureDetector.onTouchEvent(event);
  }
  
  public void onSwipeRight() {}
  
  public void onSwipeLeft() {}
}
