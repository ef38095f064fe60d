/*
 * Drives the quiz screen through Robolectric, starting each case from the launcher through the
 * shared App helper, which also resets the Analista singleton. Answers are given by finding the
 * question on screen in the quiz's own shuffled vector, so the right option is known without
 * relying on layout order. Main-looper time is advanced by hand with App.attendi(ms) to check
 * posted delays, the countdown and dialog clicks. The intents the activity starts are read back
 * from its shadow. Preferences written before App.quiz() or App.avvia() shape the quiz that
 * starts.
 */
package me.soltanix.android.app1402;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The quiz screen's jobs: answering, the end of a game, two players, options, music, share, details, menu. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	/**
	 * A wrong answer must mark the picked option red and the right one green, raise the question's
	 * difficulty by two, name the right region under the town and save it as the last missed
	 * region, and leave the score at zero; the options then stay disabled for about 400 ms.
	 */
	@Test
	public void wrongAnswerShowsRedAndGreenThenNextQuestionAfter400ms() throws Exception {
		QuizActivity quiz = App.quiz();
		Question q = App.domanda(quiz);
		// giusta % 4 + 1 always names a different option: answer 4 gives 1, and answer 2 gives 3.
		int giusta = q.getCorrectAnsIndex(), sbagliata = giusta % 4 + 1, livello = q.getDifficultyLevel();
		App.rispondi(quiz, false);
		assertEquals(R.drawable.regioneno, App.sfondo(App.op(quiz, sbagliata)));
		assertEquals(R.drawable.regioneok, App.sfondo(App.op(quiz, giusta)));
		assertEquals(livello + 2, q.getDifficultyLevel());
		String regione = quiz.questionOptions[giusta];
		assertEquals(q.getQText() + " si trova in " + regione, App.testo(quiz, R.id.quizTvDifficultTown));
		// The saved region is compared in upper case, since questionOptions holds it as the screen
		// shows it.
		assertEquals(regione, App.prefs().getString("ULTIMA_REGIONE_ERRATA", "").toUpperCase());
		assertEquals("0", App.testo(quiz, R.id.tv_home_correct_answers));
		// At 390 ms the options are still disabled; 20 ms later, past 400, they are enabled again
		// and the missed option is back on its plain background.
		App.attendi(390);
		assertFalse(App.op(quiz, 1).isEnabled());
		App.attendi(20);
		assertTrue(App.op(quiz, 1).isEnabled());
		assertEquals(R.drawable.sfumato, App.sfondo(App.op(quiz, sbagliata)));
	}

	/**
	 * A right answer must add one to the score and to the record, and bring the next question
	 * after about 150 ms.
	 */
	@Test
	public void rightAnswerCountsScoreRecordAndNextQuestionAfter150ms() throws Exception {
		ActivityController<QuizActivity> avviato = App.avvia(App.attendi(App.splash()));
		QuizActivity quiz = avviato.get();
		Question q = App.rispondi(quiz, true);
		// the arrow before the next question appears evaluates nothing again
		quiz.findViewById(R.id.btnAvanti).performClick();
		// The extra tap on the arrow left the green mark and a score of one, so the answer counted
		// only once.
		assertEquals(R.drawable.regioneok, App.sfondo(App.op(quiz, q.getCorrectAnsIndex())));
		assertEquals("1", App.testo(quiz, R.id.tv_home_correct_answers));
		// On a fresh install the record follows the score, so one right answer is also the best.
		assertEquals("1", App.testo(quiz, R.id.tv_home_top_correct_answers));
		// 160 ms is just past the 150 ms pause that follows a right answer.
		App.attendi(160);
		assertTrue(App.op(quiz, 1).isEnabled());
		// The record reaches preferences only when the activity stops, under homeTop1 in this
		// case.
		avviato.pause().stop();
		assertEquals(1, App.prefs().getInt("homeTop1", 0));
	}

	@Test
	public void countdownEndOpensResultsWithTheQuizExtras() throws Exception {
		QuizActivity quiz = App.quiz();
		App.rispondi(quiz, true);
		// 60500 ms runs past the one-minute countdown, and the end of the time alone opens the
		// results.
		App.attendi(60500);
		Intent results = shadowOf(quiz).getNextStartedActivity();
		assertEquals(ResultsActivity.class.getName(), results.getComponent().getClassName());
		assertEquals(1, results.getIntExtra("HOME_CORRECT", -1));
		assertEquals(0, results.getIntExtra("VISITOR_CORRECT", -1));
		// Only one answer was given, yet both question counts are 2.
		assertEquals(2, results.getIntExtra("TOTAL_PLAYER_QUESTIONS", -1));
		assertEquals(2, results.getIntExtra("TOTAL_LOADED_QUESTIONS", -1));
		assertTrue(results.hasExtra("ELAPSED_MS"));
		assertTrue(results.hasExtra("DIFFICULT_QUESTION"));
		assertTrue(results.hasExtra("DIFFICULT_QUESTION_ANSWER"));
	}

	@Test
	public void backAsksToQuitNoStaysYesOpensResults() throws Exception {
		QuizActivity quiz = App.quiz();
		quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Vuoi terminare il quiz?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the looper runs the dialog's click handler: No starts nothing, and Yes opens the
		// results.
		App.attendi(0);
		assertNull(shadowOf(quiz).getNextStartedActivity());
		quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.attendi(0);
		assertEquals(ResultsActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Tapping the next arrow before any option is picked shows an alert instead of moving on.
	 */
	@Test
	public void nextArrowWithNoAnswerShowsAlert() throws Exception {
		QuizActivity quiz = App.quiz();
		quiz.findViewById(R.id.btnAvanti).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Nessuna risposta", shadowOf(alert).getTitle());
		assertEquals("Scegli prima una delle regioni.", shadowOf(alert).getMessage());
	}

	@Test
	public void twoPlayerButtonStartsAlternatingTurnsResultsShowBothScoresAndTheModeIsSaved() throws Exception {
		// Both nicknames are saved first so the turn prompts and the results toast can be matched
		// against them.
		App.prefs().edit().putString("home_nickname", "Gino").putString("visitor_nickname", "Lia").commit();
		// Waiting for the splash makes sure the question sets are loaded before the results screen
		// starts a quiz.
		App.attendi(App.splash());
		ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class).setup().get();
		// btnMore starts a one-player quiz, where the visitor sign is hidden; btn2P starts the
		// two-player one.
		results.findViewById(R.id.btnMore).performClick();
		QuizActivity solo = App.quiz(shadowOf(results).getNextStartedActivity());
		assertEquals(View.GONE, solo.findViewById(R.id.llVisitorSign).getVisibility());
		results.findViewById(R.id.btn2P).performClick();
		QuizActivity quiz = App.quiz(shadowOf(results).getNextStartedActivity());
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.llVisitorSign).getVisibility());
		assertEquals("Lia", App.testo(quiz, R.id.tvVisitorSign));

		App.rispondi(quiz, true);
		App.attendi(160);
		// After the home player's right answer and the 150 ms pause the turn passes: the visitor
		// sign turns opaque blue and the prompt starts with the visitor's nickname.
		assertEquals(0xFF0000FF, ((ColorDrawable) App.tv(quiz, R.id.tvVisitorSign).getBackground()).getColor());
		assertTrue(App.testo(quiz, R.id.quizTvQId).startsWith("Lia, "));
		App.rispondi(quiz, true);
		// The visitor's right answer shows at once on the visitor's progress bar.
		assertEquals(1, ((ProgressBar) quiz.findViewById(R.id.pbVisitorProgress)).getProgress());
		App.attendi(160);
		assertTrue(App.testo(quiz, R.id.quizTvQId).startsWith("Gino, "));
		// Back on the home player's turn a wrong answer adds nothing, so time runs out at one
		// point each.
		App.rispondi(quiz, false);
		App.attendi(60500);
		Intent fine = shadowOf(quiz).getNextStartedActivity();
		assertEquals(1, fine.getIntExtra("HOME_CORRECT", -1));
		assertEquals(1, fine.getIntExtra("VISITOR_CORRECT", -1));
		assertTrue(fine.getBooleanExtra("TWO_PLAYERS_GAME", false));

		ActivityController<ResultsActivity> risultati = Robolectric.buildActivity(ResultsActivity.class, fine).setup();
		// The results toast lists both nicknames with their scores, one per line.
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
		assertEquals("Gino 1\nLia 1", toast.getText().toString());
		// Stopping the results screen saves the two-player mode, so the next quiz started from the
		// launcher shows the visitor sign again.
		risultati.pause().stop();
		assertEquals(View.VISIBLE, App.quiz().findViewById(R.id.llVisitorSign).getVisibility());
	}

	@Test
	public void chosenCategoryPicksItsQuestionSet() throws Exception {
		// Both arrays are indexed by the category value, so slot 0 is unused and slot 1 is never
		// reached by this loop.
		String[] nomi = {null, null, "Comuni tra 20 e 30 mila abitanti", "Comuni tra 10 e 20 mila abitanti", "Città degli Stati Uniti"};
		for (int categoria = 2; categoria <= 4; categoria++) {
			App.prefs().edit().putString("scelta_comuni", String.valueOf(categoria)).commit();
			QuizActivity quiz = App.quiz();
			assertEquals(nomi[categoria], App.testo(quiz, R.id.tvHomeCategory));
			Question q = App.domanda(quiz);
			assertTrue(new List[] {null, QuestionsSets.QV1, QuestionsSets.QV2, QuestionsSets.QV3, QuestionsSets.QV4}[categoria].contains(q));
		}
	}

	@Test
	public void twoOptionsModeShowsOnlyThePairWithTheAnswer() throws Exception {
		App.prefs().edit().putBoolean("two_options_enabled", true).commit();
		QuizActivity quiz = App.quiz();
		int giusta = App.domanda(quiz).getCorrectAnsIndex();
		// Answers 1 and 2 keep options 1 and 2 visible, and answers 3 and 4 keep 3 and 4; for
		// example, answer 3 gives primo 3, so options 1 and 2 are gone.
		int primo = giusta <= 2 ? 1 : 3;
		for (int n = 1; n <= 4; n++)
			assertEquals("option " + n, n == primo || n == primo + 1 ? View.VISIBLE : View.GONE, App.op(quiz, n).getVisibility());
	}

	@Test
	public void musicLoopsTheChosenTrackUntilStop() throws Exception {
		// App.lettori must run before the quiz starts, so every player the quiz creates is
		// recorded.
		List<MediaPlayer> players = App.lettori();
		App.prefs().edit().putBoolean("audio_enabled", true).putString("brano_musicale", "jazz1").commit();
		ActivityController<QuizActivity> quiz = App.avvia(App.attendi(App.splash()));
		// The last player created is taken as the quiz's music player.
		MediaPlayer player = players.get(players.size() - 1);
		assertEquals(R.raw.jazz1, shadowOf(player).getSourceResId());
		assertTrue(player.isLooping());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		// Stopping the quiz ends the player rather than only pausing it.
		quiz.pause().stop();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void shareQuestionSendsTownAndOptionsAndSharedGivesTenSeconds() throws Exception {
		ActivityController<QuizActivity> c = App.avvia(App.attendi(App.splash()));
		QuizActivity quiz = c.get();
		Question q = App.domanda(quiz);
		quiz.findViewById(R.id.quizTvShare).performClick();
		Intent send = shadowOf(quiz).getNextStartedActivityForResult().intent;
		// the chooser only pauses the quiz: dismissed, the clock goes on
		c.pause().resume();
		App.attendi(1000);
		// The countdown started at 60000 ms, so one second later about 59000 ms remain; the 100 ms
		// of slack covers the tick.
		assertEquals(59000, quiz.remainingTimeMillis, 100);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Dove si trova " + q.getQText() + "?\n"
				+ q.getOption1() + ", " + q.getOption2() + ", " + q.getOption3() + ", " + q.getOption4() + "?"));
		long prima = quiz.remainingTimeMillis;
		// A RESULT_OK from the share adds 10000 ms at once and shows a thank-you toast.
		shadowOf(quiz).receiveResult(send, QuizActivity.RESULT_OK, null);
		assertEquals("Grazie! Hai 10 secondi in più.", ShadowToast.getTextOfLatestToast());
		assertEquals(prima + 10000, quiz.remainingTimeMillis);
		// A cancelled share shows a different toast and leaves the time as it was.
		shadowOf(quiz).receiveResult(send, QuizActivity.RESULT_CANCELED, null);
		assertEquals("Nessun bonus questa volta", ShadowToast.getTextOfLatestToast());
		assertEquals(prima + 10000, quiz.remainingTimeMillis);
		// The clock keeps running after the bonus, and one more second brings it to prima + 9000.
		App.attendi(1000);
		assertEquals(prima + 9000, quiz.remainingTimeMillis, 100);
	}

	@Test
	public void detailsOpenWikipediaOnlineAndToastOffline() throws Exception {
		QuizActivity quiz = App.quiz();
		App.rispondi(quiz, false);
		// No time has passed since the answer, so the town on screen is still the one just missed.
		String citta = App.domanda(quiz).getQText();
		quiz.findViewById(R.id.btn_details).performClick();
		Intent details = shadowOf(quiz).getNextStartedActivity();
		// Spaces in the town become underscores so the name can serve as a page path.
		assertEquals(citta.replace(' ', '_'), details.getStringExtra("DIFFICULT_QUESTION"));
		DetailsActivity pagina = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
		// The details screen loads the town's article on the mobile English Wikipedia.
		assertEquals("http://en.m.wikipedia.org/wiki/" + citta.replace(' ', '_'),
				shadowOf((android.webkit.WebView) pagina.findViewById(R.id.webview)).getLastLoadedUrl());
		// With the Italian locale qualifier the same extra loads the Italian article.
		RuntimeEnvironment.setQualifiers("it");
		pagina = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
		assertEquals("http://it.m.wikipedia.org/wiki/" + citta.replace(' ', '_'),
				shadowOf((android.webkit.WebView) pagina.findViewById(R.id.webview)).getLastLoadedUrl());

		ConnectivityManager cm = (ConnectivityManager) quiz.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the button starts nothing and only shows a toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		quiz.findViewById(R.id.btn_details).performClick();
		assertNull(shadowOf(quiz).getNextStartedActivity());
		assertEquals("Attiva la rete per visualizzare i dettagli", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuOpensStorePagesSettingsAndInfo() throws Exception {
		QuizActivity quiz = App.quiz();
		// The promo item must be in the options menu before it can be tapped.
		assertNotNull(shadowOf(quiz).getOptionsMenu().findItem(R.id.action_promo_app1));
		assertEquals("market://details?id=" + App.PKG, App.voce(quiz, R.id.action_rate).getDataString());
		assertEquals("market://details?id=com.remifasonpr.wifipasswordconnected", App.voce(quiz, R.id.action_promo_app1).getDataString());
		assertEquals(PreferencesActivity.class.getName(), App.voce(quiz, R.id.action_settings).getComponent().getClassName());
		assertEquals(InfoActivity.class.getName(), App.voce(quiz, R.id.action_info).getComponent().getClassName());
	}

	@Test
	public void ratePromptAtQuizStartFromTenthLaunchAfterFourDays() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Nine stored launches plus this quiz start make ten, and a first launch five days ago
		// passes the four-day mark, so the rate dialog appears.
		app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", 9)
				.putLong("date_firstlaunch", System.currentTimeMillis() - 5 * 86400000L).commit();
		App.quiz();
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		assertEquals("Valutate Quiz Comuni Italiani", shadowOf(rate).getTitle());
	}

	@Test
	public void bannerRunsThroughTheAdStandInAndServesNoAd() throws Exception {
		QuizActivity quiz = App.quiz();
		View banner = quiz.findViewById(R.id.adViewQuiz);
		// The banner view is shown and carries no animation.
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertNull(banner.getAnimation());
	}
}
