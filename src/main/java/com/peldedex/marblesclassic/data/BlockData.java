/*
 * Plain holder for a block position read from the level XML.
 */
package com.peldedex.marblesclassic.data;

public class BlockData {
	public float x = 0, y = 0;
	
	public BlockData(float x, float y){
		this.x = x;
		this.y = y;
	}

}
