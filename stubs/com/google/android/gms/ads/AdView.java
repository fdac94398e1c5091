/*
 * Stand-in for the ad service's banner view, which can't be had here: a plain placeholder strip,
 * shown, hidden and moved by GameActivity as the real banner would be. It loads and shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.DKGRAY);
	}
}
