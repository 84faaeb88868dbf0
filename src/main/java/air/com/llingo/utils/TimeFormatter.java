package air.com.llingo.utils;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeFormatter {

	/**
	 * Formats a millisecond timestamp relative to now. Under a minute it gives seconds, e.g. 45000
	 * ms gives "45 sec ago"; under an hour, minutes; under 12 hours (43200000 ms) and on the same
	 * day, "HH:mm today". Any exception gives an empty string.
	 */
	public final static String formatRelativeTime(long updateTime) {
		
		String timespan = "";
		
		try {
								
			Calendar c = Calendar.getInstance();
			Date now = new Date();
			c.setTimeInMillis(updateTime);
			SimpleDateFormat df = new SimpleDateFormat ("HH:mm MMM dd");	
		    Date time = c.getTime(); 
		    
		    if(Math.abs(now.getTime() - time.getTime()) < DateUtils.MINUTE_IN_MILLIS) {			    	
		    	timespan = Math.abs(now.getTime() - time.getTime()) /  DateUtils.SECOND_IN_MILLIS + " sec ago";
		    } else
		    if(Math.abs(now.getTime() - time.getTime()) < DateUtils.HOUR_IN_MILLIS) {
		    	timespan = (now.getTime() - time.getTime()) /  DateUtils.MINUTE_IN_MILLIS + " min ago";
		    } else
		    if(Math.abs(now.getTime() - time.getTime()) < 43200000 && DateUtils.isToday(updateTime)) {
		    	timespan = new SimpleDateFormat("HH:mm").format(time) + " today";			    	
		    } else {
		    	if(now.getTime() - time.getTime() > 1492154928) {
		    		df = new SimpleDateFormat ("HH:mm dd MMM yyyy");
		    	}
		    	timespan = df.format(time);
		    }
		    
		} catch (Exception e) {}
		
		return timespan;
	}
	
}
