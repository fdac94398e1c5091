/*
 * Stand-in for the ad service's listener: told when the stand-in interstitial is closed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
