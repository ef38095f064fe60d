/*
 * Decides at random, on each broadcast received, whether to post a notification that invites the
 * user back to the quiz. It reads the stored "KNOWLEDGE" percentage, makes the chance of notifying
 * fall as that value rises, puts the value in the title, and posts one notification that opens
 * SplashActivity when tapped.
 */
package me.soltanix.android.app1402;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.text.DateFormat;
import java.util.Date;

public class AlarmNotificationReceiver extends BroadcastReceiver {

	private static final String TAG = "AlarmNotificationReceiver";
	Context appContextFromReceiver;
	/**
	 * Fixed id, so each new notification replaces the one already shown instead of stacking.
	 */
	private static final int MY_NOTIFICATION_ID = 10;
	private Intent mNotificationIntent;
	private PendingIntent mContentIntent;
	private final CharSequence tickerText = "Hai un minuto?";
	private CharSequence contentTitle = "";
	private CharSequence contentText = "";
	private long[] mVibratePattern = { 0, 200, 200, 300 };
	SharedPreferences preferences;
	private boolean notificationEnabled = false;

	@Override
	public void onReceive(Context context, Intent intent) {

		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// Rounded to a whole number but kept as a float, so the title reads like "Hai 42.0% di
		// conoscenza dei comuni italiani".
		float knowledge = Math.round(preferences.getFloat(
				"KNOWLEDGE", 0));
		
		// probabilità inversamente proporzionale alla conoscenza
		if ( 3 * knowledge < Math.random() * 100)
			notificationEnabled = true;
			

		contentTitle = "Hai " + knowledge
				+ "% di conoscenza dei comuni italiani";
		contentText = "Migliora ora il tuo punteggio!";
		Drawable myDrawable = context.getResources().getDrawable(
				R.drawable.ic_launcher);
		Bitmap largeImageIcon = ((BitmapDrawable) myDrawable).getBitmap();

		mNotificationIntent = new Intent(context, SplashActivity.class);
		// FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 for
		// SplashActivity before it creates this one.
		mContentIntent = PendingIntent.getActivity(context, 0,
				mNotificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// The flag is set when 3 × knowledge is below a random value in [0, 100). A knowledge of
		// 20 gives 60, which passes about 40% of the time, and any knowledge of 34 or more gives
		// at least 102, which never passes.
		if (notificationEnabled) {

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
					context).setTicker(tickerText)
					.setSmallIcon(R.drawable.ic_launcher)
					.setLargeIcon(largeImageIcon).setAutoCancel(true)
					.setContentTitle(contentTitle).setContentText(contentText)
					.setContentIntent(mContentIntent);

			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			mNotificationManager.notify(MY_NOTIFICATION_ID,
					notificationBuilder.build());

			Log.i(TAG, "Sending notification at:"
					+ DateFormat.getDateTimeInstance().format(new Date()));
		}
	}

}
