package com.peldedex.marblesclassic.component.screen;

import android.graphics.PointF;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;

/**
 * The level number shown on the level transition popups, a 120x120 quad.
 */
public class PopupLevelNum extends TxtBackground {

	public PopupLevelNum(GL2GameSurfaceRenderer renderer, PointF _position, int _IDDrawable){
		// Always 120x120, whatever size the texture has.
		super(_position, _IDDrawable, 120, 120);
	}
}
