/*
 * Turns fling gestures into calls to the owner's onSwipeRight or onSwipeLeft. It serves the
 * GestureDetector that SwipeTouchListener feeds with touch events.
 */
package air.com.llingo.entities;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener
extends GestureDetector.SimpleOnGestureListener
{
  final SwipeTouchListener owner;
  
  SwipeGestureListener(SwipeTouchListener owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final boolean onDown(MotionEvent e)
  {
    // Claiming the down event makes SwipeTouchListener.onTouch return true, so the view keeps
    // delivering the rest of the gesture and a fling can be detected.
    return true;
  }
  
  @Override
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    try
    {
      float diffY = e2.getY() - e1.getY();
      float diffX = e2.getX() - e1.getX();
      // The larger axis decides. A swipe must travel over 100 px at over 100 px/s; for example,
      // diffX -150, diffY 40 and velocityX -300 call onSwipeLeft.
      if (Math.abs(diffX) > Math.abs(diffY))
      {
        if ((Math.abs(diffX) > 100.0F) && (Math.abs(velocityX) > 100.0F))
        {
          if (diffX > 0.0F)
          {
            this.owner.onSwipeRight();
          }
          else
          {
            this.owner.onSwipeLeft();
          }
        }
      }
      else if ((Math.abs(diffY) > 100.0F) && (Math.abs(velocityY) > 100.0F))
      {
        // vertical swipes are ignored
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
}
