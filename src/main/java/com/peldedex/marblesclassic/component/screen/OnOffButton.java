/*
 * Two-state button that draws its on or off texture according to isOn. A touch inside it flips
 * isOn and raises a state-changed flag that the owner reads and then clears with update().
 */
package com.peldedex.marblesclassic.component.screen;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.OpenGLUtils;

/**
 * Toggle that loads its own on and off textures; a tap flips it and marks the state changed
 * until update().
 */
public class OnOffButton extends Button {
	private int[] textureIDs = new int[2];
	private boolean isOn;
	private boolean isStateChanged = false;

	public OnOffButton(GL2GameSurfaceRenderer renderer, PointF _position, boolean _isOn, int onDrawableID, int offDrawableID){
		// Type 3 gives a 128x64 quad; the image ID 0 is replaced in draw before anything is drawn.
		super(renderer, 3, _position, 0);
		isOn = _isOn;
		textureIDs[0] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), onDrawableID), true);
		textureIDs[1] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), offDrawableID), true);
	}

	@Override
	public void onTouchEvent(PointF point){
		super.onTouchEvent(point);
		if(super.getIsTouched()){
			// Clearing the touch mark at once means each touch call that lands inside the area
			// flips the state exactly once.
			super.update();
			isOn = !isOn;
			isStateChanged = true;
		}
	}

	public boolean getIsStateChanged(){
		return isStateChanged;
	}

	public boolean getIsOn(){
		return isOn;
	}

	@Override
	public void update(){
		// Replaces Button.update: the touch mark is already cleared in onTouchEvent, so only the
		// changed flag needs resetting.
		isStateChanged = false;
	}

	@Override
	public void draw(GL2GameSurfaceRenderer renderer){
		imageID = isOn ? textureIDs[0] : textureIDs[1];
		super.draw(renderer);
	}

	@Override
	public void destroy(){
		GLES20.glDeleteTextures(2, textureIDs, 0);
		super.destroy();
	}
}
