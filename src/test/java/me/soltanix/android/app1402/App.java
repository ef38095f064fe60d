package me.soltanix.android.app1402;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Test helper: starts the app as the launcher does and reads its screens. */
final class App {

	static final String PKG = "me.soltanix.android.app1402";

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The launcher intent, resolved through the manifest, sent to SplashActivity. */
	static SplashActivity splash() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PKG);
		return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
	}

	/** Waits for the activity to start the next one (the splash parses on its own thread). */
	static Intent attendi(Activity a) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 400 && next == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(a).getNextStartedActivity();
		}
		assertNotNull(next);
		return next;
	}

	/** Starts the app from the launcher up to the quiz. */
	static QuizActivity quiz() throws Exception {
		return quiz(attendi(splash()));
	}

	static QuizActivity quiz(Intent intent) throws Exception {
		return avvia(intent).get();
	}

	static ActivityController<QuizActivity> avvia(Intent intent) throws Exception {
		// Analista is a process-wide singleton: each Robolectric test has a new application.
		Field instance = Analista.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return Robolectric.buildActivity(QuizActivity.class, intent).setup();
	}

	/** Host set-up for MediaPlayer: every data source is known; returns the players the app creates. */
	static List<MediaPlayer> lettori() {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return players;
	}

	static void attendi(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static TextView tv(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	static String testo(Activity a, int id) {
		return tv(a, id).getText().toString();
	}

	static TextView op(Activity a, int n) {
		return tv(a, new int[] {0, R.id.op1, R.id.op2, R.id.op3, R.id.op4}[n]);
	}

	/** Taps a menu item and returns the activity it starts. */
	static Intent voce(Activity a, int id) {
		shadowOf(a).clickMenuItem(id);
		return shadowOf(a).getNextStartedActivity();
	}

	static int sfondo(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** The question on screen, found in the quiz's own vector by the town it shows. */
	static Question domanda(QuizActivity quiz) {
		for (Question q : quiz.getShuffledVector())
			if (q.getQText().toUpperCase().equals(testo(quiz, R.id.quizTvQTxt)))
				return q;
		throw new AssertionError("town not in the set");
	}

	static Question rispondi(QuizActivity quiz, boolean giusta) {
		Question q = domanda(quiz);
		op(quiz, giusta ? q.getCorrectAnsIndex() : q.getCorrectAnsIndex() % 4 + 1).performClick();
		return q;
	}
}
