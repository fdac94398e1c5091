package com.peldedex.marblesclassic.component.screen;

import android.graphics.PointF;

/**
 * Touch area with no drawing: a point on it marks it touched until update() clears the mark.
 */
public class InvisibleButton {
	public PointF position;
	private PointF size;
	private boolean isTouched = false;

	public InvisibleButton(PointF _position, PointF _size){
		position = _position;
		size = _size;
	}

	public void onTouchEvent(PointF point){
		// Edges are inclusive. A point outside the area leaves an earlier mark in place.
		if(point.x >= position.x && point.x <= position.x + size.x
				&& point.y >= position.y && point.y <= position.y + size.y)
			isTouched = true;
	}

	public boolean getIsTouched(){
		return isTouched;
	}

	public void update(){
		isTouched = false;
	}
}
