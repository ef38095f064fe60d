/*
 * Stand-in for Google Play services' availability check. Play services is a program on the
 * device and is absent here, so it always says SERVICE_MISSING.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SERVICE_MISSING;
	}
}
