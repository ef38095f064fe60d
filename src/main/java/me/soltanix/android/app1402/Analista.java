package me.soltanix.android.app1402;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/* Classe singleton che rappresenta il meccanismo di apprendimento
 * dell'applicazione. Ricorda gli errori fatti dall'utente nel corso dell'utilizzo dell'App.
 */

public class Analista {

	// istanza (singleton)
	private static Analista instance = null;
	// numero di risposte esatte
	int risposteEsatte;
	// editor
	SharedPreferences.Editor editorPreferences;
	// gestione degli errori nelle regioni
	private String[] testoOpzioniCorrenti = { "", "", "", "", "" };
	private String nomeUltimaRegioneErrata = "";
	private int[] erroriInRegione;
	// gestione shared preferences
	SharedPreferences preferences;

	/**
	 * The int[20] only sets the count written on the first run. The array actually used is the one
	 * read back from preferences. The indices 0..19 from indiceRegione assume NUMERO_REGIONI is at
	 * least 20.
	 */
	public Analista(Context contesto) {
		this.risposteEsatte = 0;
		this.erroriInRegione = new int[20];
		preferences = PreferenceManager.getDefaultSharedPreferences(contesto);
		editorPreferences = preferences.edit();
		// inizializza le shared preferences, ammesso e non concesso che sia la
		// prima volta
		if (!preferences.contains("NUMERO_REGIONI"))
			inizializzaErroriRegioni(this.erroriInRegione);
		// legge i valori contenuti nelle shared preferences
		this.erroriInRegione = leggiErroriRegioni();
	}

	/* mediante l'istanza si ottiene il riferimento all'oggetto */
	public static Analista getInstance(Context contesto) {
		// Later calls ignore their context argument, so the first call fixes the preferences used.
		if (instance == null) {
			instance = new Analista(contesto);
		}
		return instance;
	}

	/**
	 * Writes NUMERO_REGIONI and one zeroed ERRORI_REGIONE_n key per array slot, with n starting at
	 * 0.
	 */
	private void inizializzaErroriRegioni(int[] array) {
		editorPreferences.putInt("NUMERO_REGIONI", array.length);
		int count = 0;
		for (int dummy : array)
			editorPreferences.putInt("ERRORI_REGIONE_" + count++, 0);
		editorPreferences.commit();
	}

	private int[] leggiErroriRegioni() {
		int numeroRegioni = preferences.getInt("NUMERO_REGIONI", 0);
		int[] out = new int[numeroRegioni];
		for (int count = 0; count < numeroRegioni; count++)
			out[count] = preferences.getInt("ERRORI_REGIONE_"
					+ count, count);
		return out;
	}

	public void aggiornaAnalisi(int scelta, Question q) {

		// Slot 0 of testoOpzioniCorrenti is never filled, so getCorrectAnsIndex is read as a
		// 1-based option number from 1 to 4. An index of 0 gives "", which indiceRegione maps to
		// 0.
		if (q.getCorrectAnsIndex() == scelta) {
			this.risposteEsatte++;
		} else {
			// memorizza il testo delle opzioni correnti
			this.testoOpzioniCorrenti[1] = q.getOption1();
			this.testoOpzioniCorrenti[2] = q.getOption2();
			this.testoOpzioniCorrenti[3] = q.getOption3();
			this.testoOpzioniCorrenti[4] = q.getOption4();
			// registra l'errore
			this.nomeUltimaRegioneErrata = this.testoOpzioniCorrenti[q
					.getCorrectAnsIndex()];
			// conta gli errori in regione
			incrementaErroriInRegione(this.nomeUltimaRegioneErrata);
			// scrive in modo permanente i valori in shared preferences
			editorPreferences.putString("NOME_REGIONE_PEGGIORE",
					this.getNomeRegionePeggiore());
			editorPreferences.putString("ULTIMA_REGIONE_ERRATA",
					this.getNomeUltimaRegioneErrata());
			editorPreferences.commit();
		}
	}

	private void incrementaErroriInRegione(String ultimaRegioneErrata) {
		// cerca un indice relativo al nome della regione
		int indice = indiceRegione(ultimaRegioneErrata);
		this.erroriInRegione[indice]++;
		// il conteggio è salvato con il commit di aggiornaAnalisi
		editorPreferences.putInt("ERRORI_REGIONE_" + indice, this.erroriInRegione[indice]);
	}

	private String getNomeUltimaRegioneErrata() {
		return this.nomeUltimaRegioneErrata;
	}

	/*
	 * questa versione della funzione nomeRegione permette di ricavare il nome
	 * della regione a partire da un indice numerico.
	 */
	private String nomeRegione(int indice) {

		String nome;

		// The case order must match the indices returned by indiceRegione. Any index outside 0..19
		// gives the fallback name.
		switch (indice) {

		case 0:
			nome = "Valle d'Aosta";
			break;
		case 1:
			nome = "Piemonte";
			break;
		case 2:
			nome = "Liguria";
			break;
		case 3:
			nome = "Lombardia";
			break;
		case 4:
			nome = "Veneto";
			break;
		case 5:
			nome = "Trentino Alto Adige";
			break;
		case 6:
			nome = "Friuli Venezia Giulia";
			break;
		case 7:
			nome = "Emilia Romagna";
			break;
		case 8:
			nome = "Toscana";
			break;
		case 9:
			nome = "Umbria";
			break;
		case 10:
			nome = "Marche";
			break;
		case 11:
			nome = "Abruzzo";
			break;
		case 12:
			nome = "Lazio";
			break;
		case 13:
			nome = "Campania";
			break;
		case 14:
			nome = "Basilicata";
			break;
		case 15:
			nome = "Molise";
			break;
		case 16:
			nome = "Puglia";
			break;
		case 17:
			nome = "Calabria";
			break;
		case 18:
			nome = "Sicilia";
			break;
		case 19:
			nome = "Sardegna";
			break;
		// non dovrebbe mai capitare
		default:
			nome = "altre regioni";
			break;
		}

		return nome;
	}

	/**
	 * Every test runs, so when the text holds several names the last match wins. Text with no
	 * match counts as index 0 (Valle d'Aosta). Lowercasing lets the upper-case name from
	 * getNomeRegionePeggiore map back to its index.
	 */
	@SuppressLint("DefaultLocale")
	private int indiceRegione(String nomeRegione) {
		int indice = 0;

		if (nomeRegione.toLowerCase().contains("aosta"))
			indice = 0;
		if (nomeRegione.toLowerCase().contains("piemonte"))
			indice = 1;
		if (nomeRegione.toLowerCase().contains("liguria"))
			indice = 2;
		if (nomeRegione.toLowerCase().contains("lombardia"))
			indice = 3;
		if (nomeRegione.toLowerCase().contains("veneto"))
			indice = 4;
		if (nomeRegione.toLowerCase().contains("trentino"))
			indice = 5;
		if (nomeRegione.toLowerCase().contains("friuli"))
			indice = 6;
		if (nomeRegione.toLowerCase().contains("emilia"))
			indice = 7;
		if (nomeRegione.toLowerCase().contains("toscana"))
			indice = 8;
		if (nomeRegione.toLowerCase().contains("umbria"))
			indice = 9;
		if (nomeRegione.toLowerCase().contains("marche"))
			indice = 10;
		if (nomeRegione.toLowerCase().contains("abruzzo"))
			indice = 11;
		if (nomeRegione.toLowerCase().contains("lazio"))
			indice = 12;
		if (nomeRegione.toLowerCase().contains("campania"))
			indice = 13;
		if (nomeRegione.toLowerCase().contains("basilicata"))
			indice = 14;
		if (nomeRegione.toLowerCase().contains("molise"))
			indice = 15;
		if (nomeRegione.toLowerCase().contains("puglia"))
			indice = 16;
		if (nomeRegione.toLowerCase().contains("calabria"))
			indice = 17;
		if (nomeRegione.toLowerCase().contains("sicilia"))
			indice = 18;
		if (nomeRegione.toLowerCase().contains("sardegna"))
			indice = 19;

		return indice;
	}

	public String getNomeRegionePeggiore() {
		/* trova la regione nella quale sono stati commessi più errori */
		int numeroMaggioreErrori;
		int indiceRegionePeggiore;

		// The strict > keeps the lowest index on ties, so with no errors at all the result is
		// VALLE D'AOSTA.
		numeroMaggioreErrori = this.erroriInRegione[0];
		indiceRegionePeggiore = 0;

		for (int i = 1; i < this.erroriInRegione.length; i++) {
			if (this.erroriInRegione[i] > numeroMaggioreErrori) {
				numeroMaggioreErrori = this.erroriInRegione[i];
				indiceRegionePeggiore = i;
			}
		}

		return nomeRegione(indiceRegionePeggiore).toUpperCase();
	}

	public int getErroriInRegione(String nomeRegione) {
		return this.erroriInRegione[indiceRegione(nomeRegione)];
	}

	public int getErroriInRegionePeggiore() {
		return this.erroriInRegione[indiceRegione(getNomeRegionePeggiore())];
	}
}
