package me.soltanix.android.app1402;

import android.app.AlertDialog;
import android.content.Context;

// classe che mostra un semplice messaggio di avviso con un solo pulsante

public class AlertMessage {

	public static void showMessage(Context contesto, String titolo, String messaggio) {
		new AlertDialog.Builder(contesto)
				.setTitle(titolo)
				.setMessage(messaggio)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
