/*
 * Plays one sound resource at a time through the single MediaPlayer held in mPlayer. play releases
 * any current player, picks a resource by style, then sets looping and volume and starts it. stop
 * releases and clears the player.
 */
package me.soltanix.android.app1402;

import android.content.Context;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

/**
 *
 * classe che gestisce music
 *
 */
public class AudioPlayer {

	private static final int SOFT_MUSIC = 1;
	private static final int SOFT_MUSIC_MAJOR = 2;

	// reference to medias player object
	private MediaPlayer mPlayer;

	/**
	 * stoppa la musica
	 */
	public void stop() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * riproduce la musica
	 *
	 * @param context Context
	 * @param music_style int
	 * @param loopEnabled boolean
	 */
	public void play(Context context, int music_style, boolean loopEnabled) {
		// Releasing first keeps at most one player alive.
		stop();

		int[] musicIds = new int[] {R.raw.jazz1, R.raw.ipno2};
		int[] minorMelodies = new int[] {R.raw.stop_jazz_new};

		int randomIndex = (int)Math.floor(2 * Math.random());
		// Math.random() is below 1, so this is always 0, the only index in minorMelodies.
		int minorRandomIndex = (int)Math.floor(1 * Math.random());

		switch (music_style) {
			case SOFT_MUSIC:
				// produce una melodia a caso
				mPlayer = MediaPlayer.create(context,
						minorMelodies[minorRandomIndex]);
				break;
			case SOFT_MUSIC_MAJOR:
				mPlayer = MediaPlayer.create(context, R.raw.accordo_positivo);
				break;
			default:
				String nomeBrano = "ipno2";
				// The track name comes from the "brano_musicale" preference, defaulting to
				// "ipno2", and is resolved by name to a raw resource id.
				String audioFileString =
						PreferenceManager.getDefaultSharedPreferences(context)
							.getString("brano_musicale", nomeBrano);
				int branoMusicaleResId = context.getResources().getIdentifier(
						"raw/"+audioFileString, "raw", context.getPackageName());
				mPlayer = MediaPlayer.create(context, branoMusicaleResId);
				break;
		}

		// Releases the player when the sound ends; while looping is on, completion is not
		// reported.
		mPlayer.setOnCompletionListener(
				new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						stop();
					}
				});
		mPlayer.setLooping(loopEnabled);
		mPlayer.setVolume(0.8f, 0.8f);
		mPlayer.start();
	}
}
