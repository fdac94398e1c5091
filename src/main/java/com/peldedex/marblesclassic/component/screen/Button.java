package com.peldedex.marblesclassic.component.screen;

import android.graphics.PointF;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;

/**
 * Textured button whose size is chosen by type; a tap on it marks it touched until update().
 */
public class Button extends TxtBackground {
	// width and height per type: 0 pause, 1 start screen buttons, 2 back and popup buttons,
	// 3 on/off toggle, 4 instruction button
	private final static float[][] SIZES = {{90, 90}, {128, 128}, {96, 96}, {128, 64}, {224, 96}};
	private InvisibleButton touchArea;

	public Button(GL2GameSurfaceRenderer renderer, int _type, PointF _position, int _IDDrawable){
		// A _type outside 0..4 throws ArrayIndexOutOfBoundsException.
		super(_position, _IDDrawable, SIZES[_type][0], SIZES[_type][1]);
		// Taps are tested on the same rectangle as the drawn quad, from position to position plus
		// size.
		touchArea = new InvisibleButton(_position, new PointF(SIZES[_type][0], SIZES[_type][1]));
	}

	public void onTouchEvent(PointF point){
		touchArea.onTouchEvent(point);
	}

	public boolean getIsTouched(){
		return touchArea.getIsTouched();
	}

	public void update(){
		touchArea.update();
	}
}
