package com.peldedex.marblesclassic.component.screen;

import android.graphics.PointF;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;

/**
 * An earned star over a PopupStar slot: it starts at scale 0 and grows from the slot's centre to
 * full size, a tenth per update.
 */
public class PopStar extends PopupStar {
	private PointF slot;

	public PopStar(GL2GameSurfaceRenderer renderer, PointF pos, boolean on){
		// Starts at the centre of the 128x128 slot: slot plus 64.
		super(renderer, new PointF(pos.x + 64, pos.y + 64), on);
		slot = pos;
		scale.set(0, 0);
	}

	public void update(){
		if(scale.x < 1f){
			// Full size after 10 updates. min stops float drift from going past 1.
			scale.x = Math.min(1f, scale.x + 0.1f);
			scale.y = scale.x;
			// Keeps the star centred on the slot: at scale 0.5 the position is slot + 32, and the
			// 64-wide star spans to slot + 96.
			position.set(slot.x + 64 * (1 - scale.x), slot.y + 64 * (1 - scale.y));
		}
	}
}
