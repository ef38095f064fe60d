/*
 * Checks the results screen against one fixed set of quiz extras built by fine(), with preferences
 * seeded beforehand to set the running points, knowledge and lifetime counts. Each case starts
 * ResultsActivity through Robolectric and reads its toast, its views, or the preferences it writes
 * when stopped. The expected figures follow from the seeds: for example, 7 right of 10 adds 35
 * points to 100, giving 135. Each level ends at the level times 2000 points.
 */
package me.soltanix.android.app1402;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The results screen: points, knowledge, levels, melody, its buttons, menu and Back. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	/** The extras QuizActivity.endQuizGameOpenResultsActivity sends. */
	private static Intent fine(int giuste, int domande) {
		// Seven right out of ten in 50 seconds, with no visitor score, gives the numbers the tests
		// below expect.
		return new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class)
				.putExtra("HOME_CORRECT", giuste).putExtra("VISITOR_CORRECT", 0).putExtra("ELAPSED_MS", 50000L)
				.putExtra("TOTAL_PLAYER_QUESTIONS", domande).putExtra("TOTAL_LOADED_QUESTIONS", domande)
				.putExtra("DIFFICULT_QUESTION", "Reggio nell'Emilia").putExtra("DIFFICULT_QUESTION_ANSWER", "EMILIA ROMAGNA")
				.putExtra("TWO_PLAYERS_GAME", false);
	}

	/**
	 * Reads the text from the app's custom toast layout, not from a plain toast message.
	 */
	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	@Test
	public void resultsShowPointsKnowledgeStarsLevelAndSaveThemOnStop() {
		App.prefs().edit().putFloat("KNOWLEDGE", 50).putInt("PUNTEGGIO", 100).commit();
		ActivityController<ResultsActivity> c = Robolectric.buildActivity(ResultsActivity.class, fine(7, 10)).setup();
		ResultsActivity r = c.get();
		// In this case seven right answers earn 35 points.
		assertEquals("Risposte esatte: 7/10\n+35 punti", toast());
		assertEquals("7", App.testo(r, R.id.tv1));
		// 70% is 7 right over the 10 answers recorded so far, because the lifetime counts start at
		// zero in this test.
		assertEquals("70%", App.testo(r, R.id.tv4));
		// The rating is the percentage divided by 20, so 70 gives 3.5 stars.
		assertEquals(3.5f, ((RatingBar) r.findViewById(R.id.rbKnowledge)).getRating(), 0);
		// 50000 ms over 10 questions gives 5.0 seconds each.
		assertEquals("Tempo medio per domanda: 5.0 secondi", App.testo(r, R.id.tvAverageQuizTime));
		assertEquals("Livello 1", App.testo(r, R.id.tvLevel));
		// 100 stored points plus 35 give 135, which is also the bar's progress inside level 1,
		// whose end is 1 × 2000.
		assertEquals("Punti: 135", App.testo(r, R.id.tvUpdatedPoints));
		assertEquals(135, ((ProgressBar) r.findViewById(R.id.pbPointsInLevel)).getProgress());
		assertEquals("2000", App.testo(r, R.id.tvLevelEndPoints));
		assertEquals("Reggio nell'Emilia si trova in EMILIA ROMAGNA", App.testo(r, R.id.tv_results_difficult_town));
		// a rotation shows the same results and adds nothing twice
		r = c.recreate().get();
		assertEquals("7", App.testo(r, R.id.tv1));
		assertEquals("70%", App.testo(r, R.id.tv4));
		assertEquals("Punti: 135", App.testo(r, R.id.tvUpdatedPoints));
		assertEquals("2000", App.testo(r, R.id.tvLevelEndPoints));
		assertEquals("Reggio nell'Emilia si trova in EMILIA ROMAGNA", App.testo(r, R.id.tv_results_difficult_town));
		// The new totals are saved only on stop: 135 points, knowledge 70, and three lifetime
		// wrong answers (10 − 7).
		c.pause().stop();
		assertEquals(135, App.prefs().getInt("PUNTEGGIO", 0));
		assertEquals(70f, App.prefs().getFloat("KNOWLEDGE", 0), 0);
		assertEquals(3, App.prefs().getInt("HOME_EVER_WRONG", 0));
	}

	@Test
	public void perfectQuizFourOptionsAndInstalledAppMultiplyPoints() {
		App.prefs().edit().putFloat("KNOWLEDGE", 50).putBoolean("two_options_enabled", false)
				.putBoolean("NAG_APP_1_DOWNLOADED", true).commit();
		Robolectric.buildActivity(ResultsActivity.class, fine(10, 10)).setup();
		assertTrue(toast().startsWith("Italo, "));
		// A perfect ten with four options and the other app installed ends in 124 points.
		assertTrue(toast().endsWith("\n+124 punti"));
	}

	@Test
	public void pointsPastLevelTimesTwoThousandRaiseTheLevelAndLevel25WrapsToOne() {
		// 1990 + 35 = 2025 passes 2000, so the level rises to 2 and its end becomes 4000.
		App.prefs().edit().putFloat("KNOWLEDGE", 50).putInt("PUNTEGGIO", 1990)
				.putInt("HOME_EVER_CORRECT", 13).putInt("HOME_EVER_WRONG", 7).commit();
		ResultsActivity r = Robolectric.buildActivity(ResultsActivity.class, fine(7, 10)).setup().get();
		assertEquals("Nuovo livello!", toast());
		assertEquals("Livello 2", App.testo(r, R.id.tvLevel));
		assertEquals("4000", App.testo(r, R.id.tvLevelEndPoints));
		// The lifetime counts of 13 right and 7 wrong, plus this quiz's 7 and 3, give 20 of 30,
		// shown truncated as 66%.
		assertEquals("66%", App.testo(r, R.id.tv4));
		assertEquals(2, App.prefs().getInt("GAME_LEVEL", 0));

		// Past level 25 the game restarts at level 1 and the points drop to 1.
		App.prefs().edit().putInt("GAME_LEVEL", 25).putInt("PUNTEGGIO", 50000).commit();
		r = Robolectric.buildActivity(ResultsActivity.class, fine(7, 10)).setup().get();
		assertEquals("Hai completato il gioco! Si riparte dal livello 1.", toast());
		assertEquals("Livello 1", App.testo(r, R.id.tvLevel));
		assertEquals("Punti: 1", App.testo(r, R.id.tvUpdatedPoints));
	}

	@Test
	public void melodyComparesThisQuizWithTheChosenCategoryRecord() {
		List<MediaPlayer> players = App.lettori();
		// Category 2 is chosen, so its record key homeTop2 is the one compared.
		App.prefs().edit().putBoolean("audio_enabled", true).putString("scelta_comuni", "2").putInt("homeTop2", 20).commit();
		Robolectric.buildActivity(ResultsActivity.class, fine(7, 10)).setup();
		// With a record of 20, this quiz's 7 plays stop_jazz_new; with a record of 10 it plays
		// accordo_positivo.
		assertEquals(R.raw.stop_jazz_new, shadowOf(players.get(players.size() - 1)).getSourceResId());
		App.prefs().edit().putInt("homeTop2", 10).commit();
		Robolectric.buildActivity(ResultsActivity.class, fine(7, 10)).setup();
		assertEquals(R.raw.accordo_positivo, shadowOf(players.get(players.size() - 1)).getSourceResId());
	}

	@Test
	public void buttonsShareForBonusOpenOtherAppsDetailsAndSettings() {
		App.prefs().edit().putFloat("KNOWLEDGE", 50).putInt("PUNTEGGIO", 100).commit();
		ResultsActivity r = Robolectric.buildActivity(ResultsActivity.class, fine(7, 10)).setup().get();
		r.findViewById(R.id.imageButton3).performClick();
		Intent send = shadowOf(r).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Il mio risultato: 7/10!!\n"));
		shadowOf(r).receiveResult(send, Activity.RESULT_OK, null);
		// A confirmed share adds 1000 points, so 135 becomes 1135.
		assertEquals("Punti: 1135", App.testo(r, R.id.tvUpdatedPoints));

		ImageButton bonus = (ImageButton) r.findViewById(R.id.imageButton1);
		assertEquals(R.drawable.bonus, shadowOf(bonus.getDrawable()).getCreatedFromResId());
		bonus.performClick();
		assertEquals(NagActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		r.findViewById(R.id.btn_results_details).performClick();
		// The details intent carries the town with its spaces turned into underscores.
		assertEquals("Reggio_nell'Emilia", shadowOf(r).getNextStartedActivity().getStringExtra("DIFFICULT_QUESTION"));
		r.findViewById(R.id.btnSettings).performClick();
		assertEquals(PreferencesActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuOpensRatePageSettingsAndInfo() {
		ResultsActivity r = Robolectric.buildActivity(ResultsActivity.class, fine(7, 10)).setup().get();
		assertEquals("market://details?id=" + App.PKG, App.voce(r, R.id.action_rate).getDataString());
		assertEquals(PreferencesActivity.class.getName(), App.voce(r, R.id.action_settings).getComponent().getClassName());
		assertEquals(InfoActivity.class.getName(), App.voce(r, R.id.action_info).getComponent().getClassName());
	}

	/**
	 * Confirming Back on the results screen finishes both that screen and the quiz behind it.
	 */
	@Test
	public void backYesFinishesResultsAndQuiz() throws Exception {
		QuizActivity quiz = App.quiz();
		ResultsActivity r = Robolectric.buildActivity(ResultsActivity.class, fine(7, 10)).setup().get();
		r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.attendi(0);
		assertTrue(r.isFinishing());
		assertTrue(quiz.isFinishing());
	}
}
