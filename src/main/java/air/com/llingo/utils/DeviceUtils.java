/*
 * Detects a small QNX display. It returns true only when the os.name property is exactly "qnx" and
 * the default display is under 800 pixels tall.
 */
package air.com.llingo.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DeviceUtils {

	public final static boolean isSmallQnxDisplay(Context context) {
		WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display d = w.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    d.getMetrics(metrics);
    int realPixelHeight = Math.round(metrics.heightPixels);
    
    String os = System.getProperty("os.name");
    // Calling equals on the literal means a null os.name gives false instead of throwing.
    return "qnx".equals(os) && realPixelHeight < 800;
	}
	
}
