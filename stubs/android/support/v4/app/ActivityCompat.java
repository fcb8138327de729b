/*
 * Replacement for the support library's ActivityCompat (not served by the registries here):
 * only the member the project calls, handing on to the framework.
 */
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
	/**
	 * Unlike the support library, there is no fallback below API 23.
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
