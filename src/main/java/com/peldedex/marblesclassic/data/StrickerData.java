/*
 * Wraps the numStricker value parsed from a level's stricker tag.
 */
package com.peldedex.marblesclassic.data;

public class StrickerData {

	public int numStricker;
	
	public StrickerData(int numStricker) {
		this.numStricker = numStricker;
	}

}
