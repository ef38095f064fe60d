/*
 * Shows a fullscreen list of five other apps, each row filled with a label and icon, on a
 * background whose red, green and blue channels are each drawn at random from 128 to 191, so the
 * colour is always a mid-to-light tint. onCreate loads the layout, setListItems caches the five
 * row views and fills them, and only then can checkAppsAndHideListItems hide the rows of apps the
 * device already has installed. onClick maps a tapped row, icon or label to that app's store URI,
 * and openStorePageMethod opens it with a VIEW intent. The installed flags from the check are
 * saved to the default shared preferences in onStop.
 */
package me.soltanix.android.app1402;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NagActivity extends Activity
{
	public static final String	COMPANY_URI	= "market://search?q=pub:Zuiq";
	/**
	 * URI_APPn, PACKAGE_APPn, rlAppn and position n-1 of iconsResId and stringsResId all describe
	 * the same app, so an entry changed in one place must be changed in all of them.
	 */
	public static String URI_APP1 = "market://details?id=me.soltanix.android.ieverbs";
	public static String URI_APP2 = "market://details?id=me.soltanix.android.app16";
	public static String URI_APP3 = "market://details?id=me.soltanix.android.app14";
	public static String URI_APP4 = "market://details?id=me.soltanix.android.app21";
	public static String URI_APP5 = "market://details?id=me.soltanix.android.app11";
	/**
	 * The installed check looks up these package names, so each must name the same app as the
	 * store URI with the same number, or the wrong row gets hidden.
	 */
	public static String PACKAGE_APP1 = "me.soltanix.android.ieverbs";
	public static String PACKAGE_APP2 = "me.soltanix.android.app16";
	public static String PACKAGE_APP3 = "me.soltanix.android.app14";
	public static String PACKAGE_APP4 = "me.soltanix.android.app21";
	public static String PACKAGE_APP5 = "me.soltanix.android.app11";
	/**
	 * A new editor is taken from preferences on every onStop.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	public Intent launchIntent;
	/**
	 * Each flag starts false and is set true only when its package is found, and nothing in this
	 * class sets it back to false while the activity lives.
	 */
	public boolean nagApp1downloaded = false;
	public boolean nagApp2downloaded = false;
	public boolean nagApp3downloaded = false;
	public boolean nagApp4downloaded = false;
	public boolean nagApp5downloaded = false;
	/**
	 * These stay null until setListItems runs, and checkAppsAndHideListItems calls setVisibility
	 * on them, so it must run after setListItems.
	 */
	public RelativeLayout rlApp1;
	public RelativeLayout rlApp2;
	public RelativeLayout rlApp3;
	public RelativeLayout rlApp4;
	public RelativeLayout rlApp5;
	
	/**
	 * Both arrays are read at positions 0 to 4 for apps 1 to 5.
	 */
	public int[] iconsResId = new int[] {R.drawable.nag_app1, R.drawable.nag_app2, R.drawable.nag_app3, R.drawable.nag_app4, R.drawable.nag_app5};
	public int[] stringsResId = new int[] {R.string.nag_app1, R.string.nag_app2, R.string.nag_app3, R.string.nag_app4, R.string.nag_app5};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The fullscreen flag is set before setContentView, so the layout is laid out without the
		// status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_nag2);
		// Default shared preferences, the same store whose values onStop writes.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		launchIntent = new Intent();
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((LinearLayout)findViewById(R.id.rlNag)).setBackgroundColor(Color.rgb((int)(Math.random()*64 + 128), (int)(Math.random()*64 + 128), (int)(Math.random()*64 + 128)));

		// setListItems must come first because checkAppsAndHideListItems hides rows through the
		// fields it assigns.
		setListItems();
		checkAppsAndHideListItems();
	}

	private void setListItems()
	{
		rlApp1 = (RelativeLayout)findViewById(R.id.rlApp1);
		rlApp2 = (RelativeLayout)findViewById(R.id.rlApp2);
		rlApp3 = (RelativeLayout)findViewById(R.id.rlApp3);
		rlApp4 = (RelativeLayout)findViewById(R.id.rlApp4);
		rlApp5 = (RelativeLayout)findViewById(R.id.rlApp5);
		((TextView)findViewById(R.id.textViewApp1)).setText(getString(stringsResId[0]));
		((ImageButton)findViewById(R.id.imageButtonApp1)).setImageResource(iconsResId[0]);
		((TextView)findViewById(R.id.textViewApp2)).setText(getString(stringsResId[1]));
		((ImageButton)findViewById(R.id.imageButtonApp2)).setImageResource(iconsResId[1]);
		((TextView)findViewById(R.id.textViewApp3)).setText(getString(stringsResId[2]));
		((ImageButton)findViewById(R.id.imageButtonApp3)).setImageResource(iconsResId[2]);
		((TextView)findViewById(R.id.textViewApp4)).setText(getString(stringsResId[3]));
		((ImageButton)findViewById(R.id.imageButtonApp4)).setImageResource(iconsResId[3]);
		((TextView)findViewById(R.id.textViewApp5)).setText(getString(stringsResId[4]));
		((ImageButton)findViewById(R.id.imageButtonApp5)).setImageResource(iconsResId[4]);
	}

	// *******************************************************************
	// Open the proper store page
	// *******************************************************************
	public void openStorePageMethod(Activity activity, String uriString)
	{
		// Any exception thrown while starting the activity, such as when no installed app handles
		// the market scheme, is caught and dropped, so the tap then does nothing visible.
		Uri uriInStore = Uri.parse(uriString);
		Intent openAppPageIntent;
		try
		{
			openAppPageIntent = new Intent(Intent.ACTION_VIEW);
			openAppPageIntent.setData(uriInStore);
			activity.startActivity(openAppPageIntent);
		}
		catch (Exception e)
		{
		}
	}

	// *******************************************************************
	// Check if the app is already downloaded and hide the button in case
	// *******************************************************************
	public void checkAppsAndHideListItems()
	{
		// Each package is checked in its own try block, so a missing app does not stop the checks
		// for the apps after it. getPackageInfo throws NameNotFoundException when the package is
		// not installed, which leaves that row visible and its flag false.
		try
		{
			getPackageManager().getPackageInfo(PACKAGE_APP1, PackageManager.GET_ACTIVITIES);
			rlApp1.setVisibility(View.GONE);						
			nagApp1downloaded = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// This runs for every app that is not installed, which is the expected case when the
			// list is first shown.
			e.printStackTrace();
		}							
		try
		{
			getPackageManager().getPackageInfo(PACKAGE_APP2, PackageManager.GET_ACTIVITIES);
			rlApp2.setVisibility(View.GONE);
			nagApp2downloaded = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		try
		{
			getPackageManager().getPackageInfo(PACKAGE_APP3, PackageManager.GET_ACTIVITIES);
			nagApp3downloaded = true;
			rlApp3.setVisibility(View.GONE);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		try
		{
			getPackageManager().getPackageInfo(PACKAGE_APP4, PackageManager.GET_ACTIVITIES);
			nagApp4downloaded = true;
			rlApp4.setVisibility(View.GONE);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		try
		{
			getPackageManager().getPackageInfo(PACKAGE_APP5, PackageManager.GET_ACTIVITIES);
			nagApp5downloaded = true;
			rlApp5.setVisibility(View.GONE);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	// *******************************************************************
	// What to do when a button is clicked
	// *******************************************************************
	public void onClick(View v)
	{
		// Each app has three ids (row, icon and label), so a tap on any part of a row opens the
		// same store page. Any other id does nothing.
		switch (v.getId())
		{
			case R.id.rlApp1:
			case R.id.imageButtonApp1:
			case R.id.textViewApp1:
				openStorePageMethod(this, NagActivity.URI_APP1);
				break;
			case R.id.rlApp2:
			case R.id.imageButtonApp2:
			case R.id.textViewApp2:
				openStorePageMethod(this, NagActivity.URI_APP2);
				break;
			case R.id.rlApp3:
			case R.id.imageButtonApp3:
			case R.id.textViewApp3:
				openStorePageMethod(this, NagActivity.URI_APP3);
				break;	
			case R.id.rlApp4:
			case R.id.imageButtonApp4:
			case R.id.textViewApp4:
				openStorePageMethod(this, NagActivity.URI_APP4);
				break;
			case R.id.rlApp5:
			case R.id.imageButtonApp5:
			case R.id.textViewApp5:
				openStorePageMethod(this, NagActivity.URI_APP5);
			default:
				break;
		}
	}
	
	
	// *******************************************************************
	// Save shared preferences
	// *******************************************************************
	@Override
	protected void onStop()
	{
		super.onStop();
		// The values saved are those from the check in onCreate, so an app that is not installed
		// writes false, replacing any true stored earlier under the same key.
		editor = preferences.edit();
		editor.putBoolean("NAG_APP_1_DOWNLOADED", nagApp1downloaded);
		editor.putBoolean("NAG_APP_2_DOWNLOADED", nagApp2downloaded);
		editor.putBoolean("NAG_APP_3_DOWNLOADED", nagApp3downloaded);
		editor.putBoolean("NAG_APP_4_DOWNLOADED", nagApp4downloaded);
		editor.putBoolean("NAG_APP_5_DOWNLOADED", nagApp5downloaded);
		// commit writes synchronously on the calling thread, and its boolean result is not
		// checked.
		editor.commit();
	}

}
