/*
 * Releases a MediaPlayer as soon as its playback completes, so that player cannot be started
 * again.
 */
package air.com.llingo.utils;

import android.media.MediaPlayer;

final class PlayerCompletionListener 
implements MediaPlayer.OnCompletionListener
{
	@Override
	public final void onCompletion(MediaPlayer player) {
	  player.release();		
	}	
}
