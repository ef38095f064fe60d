package me.soltanix.android.app1402;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

// classe che mostra la pagina di informazioni

public class InfoActivity extends Activity {

	private Typeface internalFont;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);

		// costruisce gli oggetti che ricevono il testo dell'informazione
        // e la facciata grafica
		InputStream iFile = this.getResources().openRawResource( R.raw.app_info );
		TextView helpText = (TextView) findViewById(R.id.tv_app_info);

        // The internal font (included with the application).
        internalFont = Typeface.createFromAsset( getAssets(), getString(R.string.font1) );
        // font1 holds an asset path, and createFromAsset looks for that file under assets/.
        helpText.setTypeface( internalFont, Typeface.NORMAL );

        // If reading fails the exception is only printed, and strFile is still null when it is set
        // on the label.
        String strFile = null;
        try {
			strFile = this.inputStreamToString(iFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

        helpText.setText(strFile); // assegna il testo alla etichetta grafica
	}

	// legge tutto lo stream riga per riga e lo restituisce come stringa
	public String inputStreamToString(InputStream inputStream) throws IOException{
		// Each line gets "\n" appended, so CRLF endings become LF and a non-empty result always
		// ends with a newline.
		StringBuffer sBuffer = new StringBuffer();
		String strLine = null;
		BufferedReader dataIO = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
		while((strLine = dataIO.readLine()) != null){
			sBuffer.append(strLine + "\n"); // aggiunge ogni linea del file al buffer
		}
		dataIO.close();
		inputStream.close();

		return sBuffer.toString();
	}
	
}
