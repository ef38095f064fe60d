package me.soltanix.android.app1402;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

/* classe che gestisce la vista in merito alle risposte
 * difficili: apre su Wikipedia la pagina relativa
 * alla domanda, nella lingua del dispositivo.
 */

public class DetailsActivity extends Activity {

	/**
	 * The WebView for this activity.
	 */
	private WebView myWebView;
	private Object difficultQuestion;
	private Locale currentLocale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// full screen!
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// contenuto e WebView
		setContentView(R.layout.activity_details);
		myWebView = (WebView) findViewById(R.id.webview);
		myWebView.setWebViewClient(new WebViewClient());
		// cosa si sta chiedendo?
		if (getIntent().hasExtra("DIFFICULT_QUESTION"))
			difficultQuestion = getIntent().getStringExtra(
					"DIFFICULT_QUESTION");

		// imposta le impostazioni nazionali
		currentLocale = getResources().getConfiguration().locale;
		// carica la pagina sufficiente
		myWebView.loadUrl("http://en.m.wikipedia.org/wiki/"
				+ difficultQuestion);
		// The English page is requested first. A later loadUrl replaces it, so Italian or German
		// devices end on their own edition, and every other language keeps English.
		if (currentLocale != null && Locale.ITALIAN.getLanguage().equals(currentLocale.getLanguage()))
			myWebView.loadUrl("http://it.m.wikipedia.org/wiki/"
					+ difficultQuestion);
		if (currentLocale != null && Locale.GERMAN.getLanguage().equals(currentLocale.getLanguage()))
			myWebView.loadUrl("http://de.m.wikipedia.org/wiki/"
					+ difficultQuestion);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// la nag activity non viene mai mostrata da qui
		if (Math.random() < 0.0) {
			startActivity(new Intent(DetailsActivity.this, NagActivity.class));
		}
	}

	@Override
	protected void onStart() {
		// onStart also runs right after onCreate, so on Italian or German devices that page is
		// requested twice. Coming back to the activity reloads it, but the English page is not
		// reloaded here.
		currentLocale = getResources().getConfiguration().locale;
		if (currentLocale != null && Locale.ITALIAN.getLanguage().equals(currentLocale.getLanguage()))
			myWebView.loadUrl("http://it.m.wikipedia.org/wiki/"
					+ difficultQuestion);
		if (currentLocale != null && Locale.GERMAN.getLanguage().equals(currentLocale.getLanguage()))
			myWebView.loadUrl("http://de.m.wikipedia.org/wiki/"
					+ difficultQuestion);
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
