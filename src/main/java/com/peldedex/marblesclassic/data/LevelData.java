/*
 * Holds one level's parsed balls, blocks, striker data and star thresholds, plus its saved stars
 * and lock state.
 */
package com.peldedex.marblesclassic.data;

import java.util.ArrayList;

public class LevelData {

	public StrickerData strickerData;
	public boolean isLocked = true;
	public ArrayList<BlockData> blocks = new ArrayList<BlockData>();
	public ArrayList<BallData> balls = new ArrayList<BallData>();
	public int[] successStars = new int[3];
	public int starCount = 0;
	public int strickerCount = 0;
	
}
