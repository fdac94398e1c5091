/*
 * Owns the player's shot marble: a dynamic Box2D circle that is launched with a velocity, synced
 * back to pixel coordinates each frame and drawn as a textured quad. Collision flags stored on the
 * body's B2BodyUserData are raised outside this class. update reads and clears them, turns each
 * into a one-frame public flag, counts hits and, for block hits, plays a sound scaled by impact
 * intensity. createPhysics replaces the body at the current pixel position using the world passed
 * to the constructor.
 */
package com.peldedex.marblesclassic.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.OpenGLUtils;
import com.peldedex.marblesclassic.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Stricker {

	private static final String TAG = "Stricker";
	private World box2Dworld;
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	private GL2GameSurfaceRenderer renderer;
	public PointF position;
	public Body b2Body;
	private float angleDegree;
	private boolean isTouched = false;
	public float alpha = 1.0f;
	private int counter = 70;
	private boolean isSoundOn = false;
	public int wallHitCount = 0;
	public boolean isStrickerHittedWithWall = false;
	public boolean isBallHittedWithStricker = false;
	public boolean isStrickerHittedWithBlock = false;
	private float forceX;
	private float forceY;

	public Stricker(GL2GameSurfaceRenderer renderer,
			World box2Dworld, PointF position) {
		Log.d(TAG, "Stricker created");
		this.renderer = renderer;
		this.box2Dworld = box2Dworld;
		this.position = new PointF(position.x, position.y);
		alpha = 1.0f;
		vertexBuffer = OpenGLUtils.createVertexBuffer(-32, -32, 32, 32);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		BodyDef bodyDef = new BodyDef();
		// Pixels become meters at 30 per meter; the circle radius of 20/30 m is 20 px, smaller
		// than the ±32 draw and touch bounds. bullet asks Box2D for continuous collision so a fast
		// shot does not pass through thin edges.
		bodyDef.position.set(position.x / 30f, position.y
				/ 30f);
		bodyDef.type = BodyType.DYNAMIC;
		bodyDef.bullet = true;
		b2Body = box2Dworld.createBody(bodyDef);
		// physic box
		CircleShape circle = new CircleShape();
		circle.m_radius =20f / 30f;
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circle;
		// These values differ from createBox2DBody (density 20, restitution 1), so a body rebuilt
		// by createPhysics is heavier and bouncier than the first one.
		fixtureDef.density = 10f;
		fixtureDef.restitution = 0.5f;
		fixtureDef.friction = 30f;
		b2Body.createFixture(fixtureDef);
		// The tag lets contact handling recognise this body; getIsHittedWithWall and
		// getIsHittedBlock cast the user data to B2BodyUserData and depend on it being set here.
		B2BodyUserData userData = new B2BodyUserData(B2BodyUserData.BODY_TYPE_STRICKER);
		b2Body.setUserData(userData);
	}

	public boolean getIsHittedWithWall() {
		B2BodyUserData userData = (B2BodyUserData) b2Body.getUserData();
		return userData.isStrickerHittedWithWall;
	}

	public boolean getIsHittedBlock() {
		B2BodyUserData userData = (B2BodyUserData) b2Body.getUserData();
		return userData.isStrickerHittedWithBlock;
	}

	/**
	 * Sets the velocity in meters per second directly, replacing any current motion; no force or
	 * impulse is applied.
	 */
	public void throwing(float forcex, float forcey) {
		forceX = forcex;
		forceY = forcey;
		b2Body.setLinearVelocity(new Vec2(forcex, forcey));
	}

	/**
	 * Destroying first keeps only one stricker body in the world; the new body is placed from
	 * position, which update last synced from the old one.
	 */
	public void createPhysics() {
		// destroy box2d body
		destroyB2Body(box2Dworld);
		// create box 2d body in selected postion
		createBox2DBody();
	}

	public void createBox2DBody() {
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(position.x / 30f, position.y
				/ 30f);
		bodyDef.type = BodyType.DYNAMIC;
		bodyDef.bullet = true;
		b2Body = box2Dworld.createBody(bodyDef);
		// physic box
		{
			// create a circle shape
			CircleShape circle = new CircleShape();
			circle.m_radius = 20f / 30f;
			// create a fixture with the circle shape
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = circle;
			fixtureDef.density = 20f;
			fixtureDef.restitution = 1f;
			fixtureDef.friction = 30f;
			b2Body.createFixture(fixtureDef);
			B2BodyUserData userData = new B2BodyUserData(B2BodyUserData.BODY_TYPE_STRICKER);
			b2Body.setUserData(userData);
		}
	}

	public void update() {
		// These public flags hold for one update only, so readers must check them after update
		// within the same frame.
		isStrickerHittedWithWall = false;
		isStrickerHittedWithBlock = false;
		// convert from Box2D meters to pixels (30 px per meter)
		Vec2 pos = b2Body.getPosition();
		position.x = pos.x * 30f;
		position.y = pos.y * 30f;
		B2BodyUserData userData = (B2BodyUserData) b2Body.getUserData();

		// Wall is checked before block: if both user-data flags are set, this update handles the
		// wall hit and leaves the block flag for the next update. Each branch clears its user-data
		// flag so the hit is not counted again unless the flag is raised again, and both branches
		// add to wallHitCount.
		if(getIsHittedWithWall()){ 
			isStrickerHittedWithWall = true;
			userData.isStrickerHittedWithWall = false;
			wallHitCount++;
		}else if (getIsHittedBlock()) {
			// An intensity of 3000 gives volume 0.5; the value is passed on without clamping. The
			// flag below is cleared even when sound is off.
			float volume = userData.hitStrickerToBlockIntensity/6000f;
			
			if(renderer.dataSource.getIsSoundOn()) renderer.soundManager.playSound(renderer.soundManager.rollingBallSoundId, false, volume);
			userData.isStrickerHittedWithBlock=false;
			isStrickerHittedWithBlock = true;
			wallHitCount++;
		}

	}

	/**
	 * Same drawing steps as PreDot, but with the STRICKER texture and a quad built from the ±32
	 * corner values.
	 */
	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3,
				GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2,
				GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x,
				-position.y, 1f);
		Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0,
				0, 1);

		Matrix.multiplyMM(renderer.m_fVPMatrix, 0,
				renderer.m_fViewMatrix, 0,
				renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0,
				renderer.m_fProjMatrix, 0,
				renderer.m_fVPMatrix, 0);

		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1,
				false, renderer.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
				renderer.textureSource.playScreenTextures[TextureSource.STRICKER]);

		GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
				GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	public boolean getIsTouched() {
		return isTouched;
	}

	public void onTouchEvent(PointF point) {
		if (point.x > position.x - 32 && point.x < position.x + 32
				&& point.y > position.y - 32 && point.y < position.y + 32) {
			isTouched = true;
			Log.d(TAG, "touched");
		}
	}

	public void destroyB2Body(World box2Dworld) {
		// The null check and reset make a second call do nothing.
		if (b2Body != null) {
			box2Dworld.destroyBody(b2Body);
			b2Body = null;
		}
	}

	public void destroy() {
		vertexBuffer = null;
		drawListBuffer = null;
	}

}
