/*
 * Stand-in for the Flurry analytics SDK (the Flurry service has been shut down and its SDK is not
 * served). Only the calls the app makes: sessions are counted and events are written to the log;
 * nothing is sent anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";
	private static int sessioniAperte = 0;

	private FlurryAgent() {
	}

	public static synchronized void onStartSession(Context context, String apiKey) {
		sessioniAperte++;
		Log.i(TAG, "session start " + context.getClass().getSimpleName() + " (" + sessioniAperte + " open)");
	}

	public static synchronized void onEndSession(Context context) {
		if (sessioniAperte > 0) {
			sessioniAperte--;
		}
		Log.i(TAG, "session end " + context.getClass().getSimpleName() + " (" + sessioniAperte + " open)");
	}

	public static void logEvent(String eventId) {
		Log.i(TAG, "event: " + eventId);
	}
}
