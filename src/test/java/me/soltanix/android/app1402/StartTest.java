package me.soltanix.android.app1402;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the launcher intent starts the splash, which parses the question sets and opens the quiz. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@SuppressWarnings("unchecked")
	@Test
	public void launcherStartsSplashThenQuiz() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("me.soltanix.android.app1402");
		Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		assertEquals(SplashActivity.class, first);
		SplashActivity splash = (SplashActivity) Robolectric.buildActivity(first, launcher).setup().get();
		Intent next = null;
		for (int i = 0; i < 400 && next == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(QuizActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(150, QuestionsSets.QV1.size());

		QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, next).setup().get();
		System.out.println(((TextView) quiz.findViewById(R.id.quizTvQTxt)).getText());
		for (int id : new int[] {R.id.op1, R.id.op2, R.id.op3, R.id.op4})
			System.out.println("  " + ((TextView) quiz.findViewById(id)).getText());
	}
}
