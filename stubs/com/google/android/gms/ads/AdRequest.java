/*
 * Stand-in for the Google Mobile Ads request (an ad service, not rebuilt here): it takes the
 * keywords the app sets; with no ad served, nothing reads them.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {

		public Builder addKeyword(String keyword) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
