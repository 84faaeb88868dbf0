/*
 * Logs MediaPlayer errors with their what and extra codes. Returning false lets the player go on
 * to call its completion listener.
 */
package air.com.llingo.utils;

import android.media.MediaPlayer;
import android.util.Log;

final class PlayerErrorListener 
implements MediaPlayer.OnErrorListener
{
	@Override
	public final boolean onError(MediaPlayer player, int what, int extra) {		
		Log.e("air.com.llingo.utils", "Player error " + what + ", " + extra);
		return false;
  }	
}
