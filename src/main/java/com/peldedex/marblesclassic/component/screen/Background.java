package com.peldedex.marblesclassic.component.screen;

import android.graphics.PointF;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;

/**
 * Backdrop quad of a screen or popup: type 0 covers the whole 540x960 game area, type 5 is the
 * 500x500 settings panel. The texture ID is passed in and not deleted here.
 */
public class Background extends TxtBackground {

	public Background(GL2GameSurfaceRenderer renderer, int _type, PointF _position, int _IDDrawable){
		// Any type other than TYPE_POPUP_3 gets the full 540x960 game size.
		super(_position, _IDDrawable,
				_type == TYPE_POPUP_3 ? 500 : GL2GameSurfaceRenderer.GAME_SCREEN_WIDTH,
				_type == TYPE_POPUP_3 ? 500 : GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT);
	}
}
