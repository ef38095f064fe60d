/*
 * Exercises the preferences, info and other-apps screens by starting each one through Robolectric
 * and checking what reaches the views or the preferences. Values set through the preference
 * widgets are read back by a quiz started afterwards, which ties the settings screen to the quiz.
 */
package me.soltanix.android.app1402;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The preferences, info and other-apps screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@SuppressWarnings("deprecation")
	@Test
	public void preferencesHoldEveryKeyAndTheQuizReadsThemBack() throws Exception {
		PreferencesActivity p = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		// Every key the quiz and results screens read must be present in the preference screen.
		for (String key : new String[] {"home_nickname", "visitor_nickname", "two_options_enabled", "audio_enabled",
				"dimensione_testo", "scelta_comuni", "brano_musicale"})
			assertNotNull(key, p.findPreference(key));
		((EditTextPreference) p.findPreference("home_nickname")).setText("Gino");
		((ListPreference) p.findPreference("dimensione_testo")).setValue("40");
		((ListPreference) p.findPreference("scelta_comuni")).setValue("4");
		// The widgets above stored their values, so this quiz shows the nickname prompt, text size
		// 40 and category 4's label.
		QuizActivity quiz = App.quiz();
		assertEquals("Gino, dove si trova", App.testo(quiz, R.id.quizTvQId));
		assertEquals(40f, App.tv(quiz, R.id.quizTvQTxt).getTextSize(), 0.01);
		assertEquals("Città degli Stati Uniti", App.testo(quiz, R.id.tvHomeCategory));
	}

	@Test
	public void infoShowsTheAppInfoTextInTheAppFont() {
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		assertTrue(App.testo(info, R.id.tv_app_info).startsWith("Quiz Comuni Italiani\n\nQuanto conosci l'Italia?"));
		assertTrue(App.testo(info, R.id.tv_app_info).contains("a più domande possibile"));
		// The info text must use a font other than the default one.
		assertNotSame(Typeface.DEFAULT, App.tv(info, R.id.tv_app_info).getTypeface());
	}

	@Test
	public void otherAppsHideInstalledOnesOpenStoreAndSaveFlags() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = NagActivity.PACKAGE_APP2;
		// Registering PACKAGE_APP2 as installed must hide its row while app 1's row stays visible.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		ActivityController<NagActivity> c = Robolectric.buildActivity(NagActivity.class).setup();
		NagActivity nag = c.get();
		assertEquals(View.GONE, nag.rlApp2.getVisibility());
		assertEquals(View.VISIBLE, nag.rlApp1.getVisibility());
		assertEquals("Verbi irregolari inglesi", App.testo(nag, R.id.textViewApp1));
		nag.findViewById(R.id.textViewApp3).performClick();
		assertEquals(NagActivity.URI_APP3, shadowOf(nag).getNextStartedActivity().getDataString());
		// On stop the installed flags are saved: true for app 2 and false for app 1.
		c.pause().stop();
		assertTrue(App.prefs().getBoolean("NAG_APP_2_DOWNLOADED", false));
		assertFalse(App.prefs().getBoolean("NAG_APP_1_DOWNLOADED", true));
	}
}
