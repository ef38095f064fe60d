package me.soltanix.android.app1402;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/*
 * classe che si occupa di aprire una dialog che invita l'utente a votare l'App.
 */

public class AppRater extends Activity {

	// parametri di configurazione
	private final static int DAYS_UNTIL_PROMPT = 4;
	private final static int LAUNCHES_UNTIL_PROMPT = 10;
	private final static String APP_TITLE = "Quiz Comuni Italiani";
	private final static String APP_PNAME = "me.soltanix.android.app1402";

	/**
	 * Call this once per launch. It counts launches in the "apprater" preferences. From the 10th
	 * launch, once 4 days have passed since the first, it shows the dialog on every launch until
	 * "No, grazie." is pressed. The other two buttons only dismiss it.
	 */
	public static void app_launched(Context mContext) {

		// usa le preferenze per tenere il conto dei lanci dell'app
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		// e' possibile modificare il contenuto delle preferenze
		SharedPreferences.Editor editor = prefs.edit();

		// the user asked not to be prompted again
		if (prefs.getBoolean("dontshowagain", false)) {
			// Returning before commit leaves the counter untouched once the user has opted out.
			return;
		}

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs
				.getLong("date_firstlaunch", 0);
		// A value of 0 means no first launch is recorded yet, so the first call stores the current
		// time.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// 4 * 24 * 60 * 60 * 1000 = 345,600,000 ms, computed in int. It stays below
			// 2,147,483,647 only for up to 24 days.
			if (System.currentTimeMillis() >= date_firstLaunch
					+ (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showRateDialog(mContext, editor);
			}
		}

		// This commits right after the dialog is shown, since show() does not wait for a choice.
		// The "No, grazie." button commits the same editor again later.
		editor.commit();
	}

	// dialog che raccoglie il feedback dell'utente
	public static void showRateDialog(final Context mContext,
			final SharedPreferences.Editor editor) {

		final Dialog dialog = new Dialog(mContext, R.style.rate_dialog);
		dialog.setTitle("Valutate Quiz Comuni Italiani");

		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(10, 10, 10, 10);

		TextView tv = new TextView(mContext);
		tv.setText("Se Quiz Comuni Italiani vi piace,"
				+ " non dimenticatevi di votarla. Grazie per il vostro supporto!");
		tv.setWidth(240);
		// lo stile e' personalizzabile
		tv.setTextAppearance(mContext, R.style.highlight);
		tv.setBackgroundColor(mContext.getResources().getColor(R.color.Dark3));
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);

		// gestione delle opzioni.
		Button b1 = new Button(mContext);
		b1.setText("Valutare");
		b1.setBackgroundColor(mContext.getResources()
				.getColor(R.color.colorRate));
		// listener
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + APP_PNAME)));
				dialog.dismiss();
			}
		});

		Button b2 = new Button(mContext);
		b2.setText("Ricordamelo pi\u00f9 tardi");
		b2.setBackgroundColor(mContext.getResources().getColor(R.color.Dark3));
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button b3 = new Button(mContext);
		b3.setText("No, grazie.");
		b3.setBackgroundColor(mContext.getResources().getColor(R.color.Dark3));
		b3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		// i pulsanti sono aggiunti in ordine inverso
		ll.addView(b3);
		ll.addView(b2);
		ll.addView(b1);

		dialog.setContentView(ll);
		dialog.show();
	}
}
