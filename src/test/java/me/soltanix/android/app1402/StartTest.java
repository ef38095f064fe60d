/*
 * Covers the path from the launcher intent through SplashActivity to the quiz, the question sets
 * the splash loads, the option shuffle, and the daily reminder alarm. The splash does its loading
 * on its own thread, so cases wait with App.attendi(splash) before reading QuestionsSets. The
 * reminder is checked by firing the scheduled PendingIntent and then idling the main looper.
 */
package me.soltanix.android.app1402;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** J1 start, the question sets, J18 the reminder. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsSplashThenQuiz() throws Exception {
		SplashActivity splash = App.splash();
		// only a view that draws it starts the animation
		assertTrue(splash.rootSet.hasStarted());
		// The splash starts QuizActivity and finishes itself.
		Intent next = App.attendi(splash);
		assertEquals(QuizActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		QuizActivity quiz = App.quiz(next);
		Question q = App.domanda(quiz);
		// Prints the question and its options to standard output.
		System.out.println(App.testo(quiz, R.id.quizTvQTxt));
		for (int n = 1; n <= 4; n++)
			System.out.println("  " + App.op(quiz, n).getText());
		// Options are shown in upper case, in the order the question holds them.
		assertEquals(q.getOption1().toUpperCase(), App.op(quiz, 1).getText().toString());
	}

	@Test
	public void questionSetsHoldRealTownsWithTheirRightRegion() throws Exception {
		// The sets are filled by the splash, so it must finish loading first.
		App.attendi(App.splash());
		assertEquals(150, QuestionsSets.QV1.size());
		assertEquals(202, QuestionsSets.QV2.size());
		assertEquals(150, QuestionsSets.QV3.size());
		assertEquals(50, QuestionsSets.QV4.size());
		assertRegione(QuestionsSets.QV1, "Roma", "Lazio");
		assertRegione(QuestionsSets.QV1, "Bologna", "Emilia Romagna");
		assertRegione(QuestionsSets.QV1, "Trento", "Trentino Alto Adige");
		assertRegione(QuestionsSets.QV2, "Acqui Terme", "Piemonte");
		assertRegione(QuestionsSets.QV3, "Alberobello", "Puglia");
		assertRegione(QuestionsSets.QV4, "Chicago", "Illinois");
	}

	@Test
	public void optionShuffleKeepsTheRightAnswerWhereverItStands() throws Exception {
		SplashActivity splash = App.splash();
		// optionShuffle is private, so it is reached through reflection.
		Method shuffle = SplashActivity.class.getDeclaredMethod("optionShuffle", Question.class);
		shuffle.setAccessible(true);
		// Forty shuffles of a question whose answer is Lazio at position 3; after each one, the
		// right index must still point to Lazio.
		for (int i = 0; i < 40; i++) {
			Question q = new Question();
			q.setOption1("Marche");
			q.setOption2("Molise");
			q.setOption3("Lazio");
			q.setOption4("Umbria");
			q.setAnsInd(3);
			shuffle.invoke(splash, q);
			String[] opts = {null, q.getOption1(), q.getOption2(), q.getOption3(), q.getOption4()};
			assertEquals("Lazio", opts[q.getCorrectAnsIndex()]);
		}
	}

	/**
	 * Finds the town in the set and checks the option at its right index; a town missing from the
	 * set fails the test.
	 */
	private static void assertRegione(Vector<Question> set, String town, String region) {
		for (Question q : set)
			if (town.equals(q.getQText())) {
				String[] opts = {null, q.getOption1(), q.getOption2(), q.getOption3(), q.getOption4()};
				assertEquals(town, region, opts[q.getCorrectAnsIndex()]);
				return;
			}
		fail(town + " missing");
	}

	@Test
	public void dailyAlarmNotifiesOnlyWhileKnowledgeIsLow() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Starting the splash schedules exactly one alarm that repeats daily.
		App.splash();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).interval);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// Knowledge 34 sends no notification, while knowledge 0 sends notification 10 with the
		// figure in its title, and tapping that notification opens the splash.
		App.prefs().edit().putFloat("KNOWLEDGE", 34).commit();
		scheduled.get(0).operation.send();
		App.attendi(0);
		assertEquals(0, shadowOf(nm).size());

		App.prefs().edit().putFloat("KNOWLEDGE", 0).commit();
		scheduled.get(0).operation.send();
		App.attendi(0);
		Notification n = shadowOf(nm).getNotification(10);
		assertEquals("Hai 0.0% di conoscenza dei comuni italiani", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(SplashActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
