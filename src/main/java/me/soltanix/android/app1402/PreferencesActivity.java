/*
 * Shows the app's preference screen fullscreen, with its entries loaded from an XML resource after
 * the window flag is set.
 */
package me.soltanix.android.app1402;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.WindowManager;

public class PreferencesActivity extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.activity_preferences);
	}
}
