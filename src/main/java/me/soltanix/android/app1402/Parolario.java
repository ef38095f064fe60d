/*
 * Holds five groups of string resource ids for the show's typical phrases and returns one phrase
 * from a group chosen by a numeric code. getString looks up the group's length, picks a random
 * index within it and resolves that id through the given Context. A code outside 0 to 4 returns
 * the fallback "Great!".
 */
package me.soltanix.android.app1402;

import android.app.Activity;
import android.content.Context;

public class Parolario extends Activity
{
	/*
	 * Questa classe deve contenere le
	 * locuzioni tipiche dello show.
	 */

	static int[] dontplayaloneResId = new int[] {R.string.par_don_1,R.string.par_don_2,};
	static int[] ottimoRisultatoResId = new int[] {R.string.par_ott_1,R.string.par_ott_2,R.string.par_ott_3};
	static int[] pessimoRisultatoResId = new int[] {R.string.par_pes_1,R.string.par_pes_2,R.string.par_pes_3};
	static int[] passaparolaResId = new int[] {R.string.par_pas_1,R.string.par_pas_2,R.string.par_pas_3};
	static int[] votaciResId = new int[] {R.string.par_vot_1,R.string.par_vot_2,R.string.par_vot_3};
	
	
	/**
	 * Holds the length of the group used by the most recent call. It is set and then read within
	 * the same case.
	 */
	static int lunghVettore = 0;
	
	public static String getString(Context c, int code)
	{
		/*
		 * 0 = ottimo
		 * 1 = pessimo
		 * 2 = passaparola
		 * 3 = votaci
		 * 4 = suggerimento "Don't play alone!"
		 */
		String spunString = "Great!";
		switch (code)
		{
			case 0:
			{
				lunghVettore = ottimoRisultatoResId.length;
				// The index is floor(random × length). With length 3 and a random value of 0.7,
				// 0.7 × 3 = 2.1 floors to 2, so the index always stays in 0 to length-1. Case 4
				// draws from only two entries.
				spunString = c.getResources().getString(ottimoRisultatoResId[(int) Math.floor(Math.random()*lunghVettore)]);
				break;
			}
			case 1:
			{
				lunghVettore = pessimoRisultatoResId.length;
				spunString = c.getResources().getString(pessimoRisultatoResId[(int) Math.floor(Math.random()*lunghVettore)]);
				break;
			}
			case 2:
			{
				lunghVettore = passaparolaResId.length;
				spunString = c.getResources().getString(passaparolaResId[(int) Math.floor(Math.random()*lunghVettore)]);
				break;
			}
			case 3:
			{
				lunghVettore = votaciResId.length;
				spunString = c.getResources().getString(votaciResId[(int) Math.floor(Math.random()*lunghVettore)]);
				break;
			}
			case 4:
			{
				lunghVettore = dontplayaloneResId.length;
				spunString = c.getResources().getString(dontplayaloneResId[(int) Math.floor(Math.random()*lunghVettore)]);
				break;
			}
			default:
		}
		return spunString;
	}
}
