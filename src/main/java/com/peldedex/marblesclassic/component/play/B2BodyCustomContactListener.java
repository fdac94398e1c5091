/*
 * Turns Box2D contact results into flags on each body's B2BodyUserData, so game objects can react
 * in their own update step. Only postSolve does work: it finds the contact's strongest normal
 * impulse and, for each known pair of body types, marks the ball or stricker side. Each pair is
 * checked in both fixture orders. Flags stay set until the owning object clears them.
 */
package com.peldedex.marblesclassic.component.play;

import android.util.Log;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.dynamics.contacts.Contact;

public class B2BodyCustomContactListener implements ContactListener {
	private static final String TAG = "B2BodyCustomContactListener";

	/**
	 * Nothing is recorded here; only postSolve sets flags.
	 */
	public void beginContact(Contact contact) {
	}

	public void endContact(Contact contact) {
	}

	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	public void postSolve(Contact contact, ContactImpulse impulse) {
		B2BodyUserData ud1 = (B2BodyUserData) contact.m_fixtureA.m_body
				.getUserData();
		B2BodyUserData ud2 = (B2BodyUserData) contact.m_fixtureB.m_body
				.getUserData();
		// Intensity is the largest normal impulse over the contact points, starting from 0. For
		// example, impulses {3.5, 7.2} give 7.2.
		float intensity = 0;
		for (int i = 0; i < impulse.normalImpulses.length; i++) {
			if (intensity < impulse.normalImpulses[i])
				intensity = impulse.normalImpulses[i];
		}

		// Contacts where either body has no user data are skipped by every check.
		if (ud1 != null && ud2 != null)
			if (ud1.getBodyType() == B2BodyUserData.BODY_TYPE_STRICKER
					&& ud2.getBodyType() == B2BodyUserData.BODY_TYPE_WALL) {
				ud1.isStrickerHittedWithWall = true;
			} else if (ud2.getBodyType() == B2BodyUserData.BODY_TYPE_STRICKER
					&& ud1.getBodyType() == B2BodyUserData.BODY_TYPE_WALL) {
				ud2.isStrickerHittedWithWall = true;
			}

		// A ball-stricker contact stores the impulse so Ball.update can scale its sound and
		// hitIntensity from it.
		if (ud1 != null && ud2 != null)
			if (ud1.getBodyType() == B2BodyUserData.BODY_TYPE_BALL
					&& ud2.getBodyType() == B2BodyUserData.BODY_TYPE_STRICKER) {
				ud1.isBallHittedWithStricker = true;
				// Ball.update reads the stricker hit intensity from here.
				ud1.hitBallToStrickerIntensity = intensity;
				ud1.ballHitCount = true;
			} else if (ud2.getBodyType() == B2BodyUserData.BODY_TYPE_BALL
					&& ud1.getBodyType() == B2BodyUserData.BODY_TYPE_STRICKER) {
				ud2.isBallHittedWithStricker = true;
				ud2.hitBallToStrickerIntensity = intensity;
				ud2.ballHitCount = true;
			}

		// When both bodies are balls, the first branch matches, so only fixture A's ball receives
		// the flag and intensity.
		if (ud1 != null && ud2 != null)
			if (ud1.getBodyType() == B2BodyUserData.BODY_TYPE_BALL
					&& ud2.getBodyType() == B2BodyUserData.BODY_TYPE_BALL) {
				ud1.isBallHittedWithBall = true;
				ud1.hitBallToBallIntensity = intensity;
			} else if (ud2.getBodyType() == B2BodyUserData.BODY_TYPE_BALL
					&& ud1.getBodyType() == B2BodyUserData.BODY_TYPE_BALL) {
				ud2.isBallHittedWithBall = true;
				ud2.hitBallToBallIntensity = intensity;
			}

		// Stricker-block contacts mark the stricker side and keep the impulse on it.
		if (ud1 != null && ud2 != null)
			if (ud1.getBodyType() == B2BodyUserData.BODY_TYPE_STRICKER
					&& ud2.getBodyType() == B2BodyUserData.BODY_TYPE_BLOCK) {
				ud1.isStrickerHittedWithBlock = true;
				ud1.hitStrickerToBlockIntensity = intensity;
			} else if (ud2.getBodyType() == B2BodyUserData.BODY_TYPE_STRICKER
					&& ud1.getBodyType() == B2BodyUserData.BODY_TYPE_BLOCK) {
				ud2.isStrickerHittedWithBlock = true;
				ud2.hitStrickerToBlockIntensity = intensity;
			}

		// Ball-block contacts record no intensity; Ball.update plays their sound at a fixed
		// volume.
		if (ud1 != null && ud2 != null)
			if (ud1.getBodyType() == B2BodyUserData.BODY_TYPE_BALL
					&& ud2.getBodyType() == B2BodyUserData.BODY_TYPE_BLOCK) {
				ud1.isBallHittedWithBlock = true;
				Log.d(TAG, "ud1.isBallHittedWithBlock  " + ud1.isBallHittedWithBlock);
			} else if (ud2.getBodyType() == B2BodyUserData.BODY_TYPE_BALL
					&& ud1.getBodyType() == B2BodyUserData.BODY_TYPE_BLOCK) {
				ud2.isBallHittedWithBlock = true;
				Log.d(TAG, "ud2.isBallHittedWithBlock  " + ud2.isBallHittedWithBlock);
			}
		
	}

}
