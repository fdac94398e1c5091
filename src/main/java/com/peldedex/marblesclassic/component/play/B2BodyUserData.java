/*
 * Box2D user data attached to a physics body: a type tag fixed at construction, plus contact flags
 * and intensities written by B2BodyCustomContactListener and read by the owning object.
 */
package com.peldedex.marblesclassic.component.play;

public class B2BodyUserData {
	public static final int BODY_TYPE_STRICKER = 0;
	public static final int BODY_TYPE_WALL = 1;
	public static final int BODY_TYPE_BALL = 2;

	public static final int BODY_TYPE_BLOCK = 3;

	private int bodyType;
	public boolean isStrickerHittedWithWall = false;
	public boolean isBallHittedWithStricker = false;
	public boolean isBallHittedWithWall = false;
	public boolean isBallHittedWithBall = false;
	
	public boolean isStrickerHittedWithBlock = false;
	public boolean isBallHittedWithBlock = false;
	
	public boolean ballHitCount = false;
	public B2BodyUserData(int bodyType) {
		this.bodyType = bodyType;
	}

	public int getBodyType() {
		return this.bodyType;
	}

	/**
	 * These hold the largest normal impulse of the latest matching contact.
	 */
	public float hitBallToStrickerIntensity = 0;
	public float hitStrickerToBlockIntensity = 0;
	public float hitBallToBallIntensity = 0;
}
