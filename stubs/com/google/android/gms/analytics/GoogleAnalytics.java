/*
 * Stand-in for Google Analytics (Universal Analytics has been shut down). newTracker reads the
 * tracker configuration (an XML resource of <string>/<bool> items, such as res/xml/app_tracker)
 * and builds a Tracker that writes its hits to the log instead of sending them.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public final class GoogleAnalytics {

	private static GoogleAnalytics instance;
	private final Context context;

	private GoogleAnalytics(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics(context);
		}
		return instance;
	}

	public Tracker newTracker(int configResId) {
		String trackingId = null;
		try {
			XmlResourceParser xrp = context.getResources().getXml(configResId);
			for (int e = xrp.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xrp.next()) {
				if (e == XmlPullParser.START_TAG && "ga_trackingId".equals(xrp.getAttributeValue(null, "name"))) {
					trackingId = xrp.nextText().trim();
				}
			}
			xrp.close();
		} catch (Exception e) {
			throw new IllegalArgumentException("tracker configuration not readable: " + configResId, e);
		}
		return new Tracker(trackingId);
	}
}
