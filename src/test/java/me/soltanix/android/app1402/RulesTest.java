/*
 * Tests the rules beneath the screens directly: Analista's per-region error counts, the question
 * difficulty steps, and AppRater's launch and day thresholds. Each case builds its own objects and
 * reads the outcome from preferences or from Robolectric's latest dialog.
 */
package me.soltanix.android.app1402;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules the jobs rest on: error analysis, difficulty, the rate prompt's thresholds. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Builds a question whose right answer, regione, sits at position giusta (1 to 4) among filler
	 * regions.
	 */
	private static Question domanda(String regione, int giusta) {
		String[] o = {"Marche", "Molise", "Puglia", "Umbria"};
		o[giusta - 1] = regione;
		Question q = new Question();
		q.setOption1(o[0]);
		q.setOption2(o[1]);
		q.setOption3(o[2]);
		q.setOption4(o[3]);
		q.setAnsInd(giusta);
		return q;
	}

	@Test
	public void analistaCountsWrongAnswersPerRegionAndNamesTheWorst() {
		Analista a = new Analista(RuntimeEnvironment.getApplication());
		// Answer 2 against right answer 1 counts a miss for Sicilia.
		a.aggiornaAnalisi(2, domanda("Sicilia", 1));
		a.aggiornaAnalisi(1, domanda("Lazio", 3));
		// A right answer counts nothing, so with one miss each the worst name is LAZIO, the region
		// of the latest miss.
		a.aggiornaAnalisi(2, domanda("Sicilia", 2));
		assertEquals("LAZIO", App.prefs().getString("NOME_REGIONE_PEGGIORE", ""));
		a.aggiornaAnalisi(4, domanda("Sicilia", 3));
		// Sicilia's second miss makes it the worst region, stored in upper case, while the last
		// missed region keeps its given case.
		assertEquals(2, a.getErroriInRegione("Sicilia"));
		assertEquals(1, a.getErroriInRegione("Lazio"));
		assertEquals(2, a.getErroriInRegionePeggiore());
		assertEquals("SICILIA", App.prefs().getString("NOME_REGIONE_PEGGIORE", ""));
		assertEquals("Sicilia", App.prefs().getString("ULTIMA_REGIONE_ERRATA", ""));
		// a new process reads the counts back
		assertEquals(2, new Analista(RuntimeEnvironment.getApplication()).getErroriInRegione("Sicilia"));
	}

	@Test
	public void wrongRaisesDifficultyByTwoRightLowersByOneDownToZero() {
		// A fresh question starts at level 0, so one miss gives 2; each miss adds two and each hit
		// takes one away, never going below zero.
		Question q = new Question();
		q.increaseDifficultyLevel();
		assertEquals(2, q.getDifficultyLevel());
		q.decreaseDifficultyLevel();
		assertEquals(1, q.getDifficultyLevel());
		q.decreaseDifficultyLevel();
		q.decreaseDifficultyLevel();
		assertEquals(0, q.getDifficultyLevel());
	}

	@Test
	public void ratePromptFromTenthLaunchAfterFourDaysUntilNoThanks() {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences rater = app.getSharedPreferences("apprater", 0);
		long giorno = 86400000L;
		// Twenty launches are not enough when the first launch was only three days ago.
		rater.edit().putLong("launch_count", 20).putLong("date_firstlaunch", System.currentTimeMillis() - 3 * giorno).commit();
		AppRater.app_launched(app);
		assertNull(ShadowDialog.getLatestDialog());

		// Just past four days, the tenth launch counted from zero is the first to show the prompt.
		rater.edit().putLong("launch_count", 0).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * giorno - 60000).commit();
		for (int i = 1; i < 10; i++)
			AppRater.app_launched(app);
		assertNull(ShadowDialog.getLatestDialog());
		AppRater.app_launched(app);
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		ViewGroup pulsanti = (ViewGroup) rate.findViewById(android.R.id.content);
		// The dialog's content holds one layout with four children, and the second child is the
		// decline button.
		pulsanti = (ViewGroup) pulsanti.getChildAt(0);
		assertEquals(4, pulsanti.getChildCount());
		Button noGrazie = (Button) pulsanti.getChildAt(1);
		assertEquals("No, grazie.", noGrazie.getText().toString());
		noGrazie.performClick();
		assertFalse(rate.isShowing());

		ShadowDialog.reset();
		// After declining, a launch neither shows the prompt again nor raises the count past 10.
		AppRater.app_launched(app);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(10, rater.getLong("launch_count", 0));
	}
}
