/*
 * Plain holder for a ball position read from the level XML.
 */
package com.peldedex.marblesclassic.data;

public class BallData {

	public float x = 0, y = 0;
	
	public BallData(float x, float y){
		this.x = x;
		this.y = y;
	}
	
}
