/*
 * Builds a 300 ms slide-in animation that moves a view from one full parent height below its place
 * up to its own position, speeding up as it goes.
 */
package me.soltanix.android.app1402;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

// animazione che fa entrare le opzioni dal basso

public class SlideAnimation {

	public static Animation inFromBottomAnimation() {
		Animation inFromBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromBottom.setDuration(300);
		inFromBottom.setInterpolator(new AccelerateInterpolator());
		return inFromBottom;
	}
}
