/*
 * Represents one marble: a dynamic Box2D circle whose position is copied into pixels each update
 * and drawn as a textured quad. The contact listener sets flags on the body's B2BodyUserData.
 * update reads those flags, plays sounds through the renderer, clears them and exposes one-update
 * copies in the public boolean fields. A status machine counts each ball's first stricker hit in
 * static counters shared by all balls.
 */
package com.peldedex.marblesclassic.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.OpenGLUtils;
import com.peldedex.marblesclassic.data.BallData;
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

public class Ball {
	private static final String TAG = "Ball";
	public PointF position;
	private GL2GameSurfaceRenderer renderer;
	private FloatBuffer vertexBuffer;// buffer holding the vertices
	private ShortBuffer drawListBuffer;
	private float angleDegree;
	private World box2Dworld;
	public Body b2Body;

	// Boolean when touched by the user
	private boolean isTouched = false;
	public float alpha = 1.0f;
	private int counter = 70;

	private boolean isSoundOn = false;

	public boolean isBallHittedWithStricker = false;
	public boolean isBallHittedWithWall = false;
	public boolean isBallHittedWithBall = false;
	public static final int IN = 0;
	public static final int OUT = 1;
	public static final int TOUCH = 2;
	public int status = IN;
	public boolean isBallHittedWithBlock = false;
	
	public static int strickerHitCounter = 0;
	public static int objectCount = 0;
	public static int hitCount = 0;
	public static int hitIntensity = 0;
	public Ball(GL2GameSurfaceRenderer renderer, World box2Dworld, BallData data) {
		Log.d(TAG, "Ball created");
		Log.d(TAG, "objectCount" + Ball.objectCount);
		// Every new Ball resets the shared objectCount and hitCount, so the counts restart
		// whenever a ball is created.
		objectCount = 0;
		hitCount = 0;
		status = IN;
		this.renderer = renderer;
		this.box2Dworld = box2Dworld;
		this.position = new PointF(data.x, data.y);
		vertexBuffer = OpenGLUtils.createVertexBuffer(-32.0f, -32.0f,
				32.0f, 32.0f);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();

		// Box2D body definition
		BodyDef ballBodyDef = new BodyDef();
		// Pixels become metres by dividing by 30, which matches the factor update multiplies by.
		ballBodyDef.position.set(this.position.x / 30,
				this.position.y / 30);
		ballBodyDef.type = BodyType.DYNAMIC;
		// bullet enables continuous collision detection, so a fast ball does not pass through thin
		// bodies between steps.
		ballBodyDef.bullet = true;
		b2Body = box2Dworld.createBody(ballBodyDef);

		CircleShape circleShape = new CircleShape();
		// The radius 1 / 1.5 is about 0.667 m, which is about 20 px at 30 px per metre.
		circleShape.m_radius = 1.0f / 1.5f;

		FixtureDef ballFixtureDef = new FixtureDef();
		ballFixtureDef.shape = circleShape;
		ballFixtureDef.density = 20f;
		// A restitution above 1 makes each bounce return more speed than it received.
		ballFixtureDef.restitution = 1.5f;
		ballFixtureDef.friction  = 1f;
		b2Body.createFixture(ballFixtureDef);

		B2BodyUserData b2ballUD = new B2BodyUserData(
				B2BodyUserData.BODY_TYPE_BALL);
		// The BALL tag is what B2BodyCustomContactListener matches to flag this body.
		b2Body.setUserData(b2ballUD);
	}

	public boolean getBallHittedWithBall() {
		B2BodyUserData ballUD = (B2BodyUserData) b2Body.getUserData();
		return ballUD.isBallHittedWithBall;

	}
	
	public boolean getIsHittedBall() {
		B2BodyUserData ballUD = (B2BodyUserData) b2Body.getUserData();
		return ballUD.isBallHittedWithStricker;
	}
		
	public boolean getBallHittedWithBlock() {
		B2BodyUserData ballUD = (B2BodyUserData) b2Body.getUserData();
		return ballUD.isBallHittedWithBlock;
	}
	

	public void throwing(float strickerSpeedX, float strickerSpeedY) {
		b2Body.setLinearVelocity(new Vec2(strickerSpeedX, strickerSpeedY));
	}

	public void update() {
		// These public fields are one-update results: they are cleared first and set again only if
		// a contact is handled in this call.
		isBallHittedWithBall = false;
		isBallHittedWithWall = false;
		isBallHittedWithStricker = false;
		isBallHittedWithBlock = false;
		
		Vec2 pos = b2Body.getPosition();
		this.position.x = pos.x * 30;
		this.position.y = pos.y * 30;
		B2BodyUserData ud = (B2BodyUserData) b2Body.getUserData();
		Log.d(TAG, "hitBallToStrickerIntensity    " + hitIntensity);
		// Only a ball still IN reacts to the stricker. For example, an impulse of 95 gives
		// hitIntensity ceil(95 / 30) = 4 and a sound volume of 95 / 2000 = 0.0475.
		if(status == IN)
			if (getIsHittedBall()) {
				hitIntensity = (int)Math.ceil(ud.hitBallToStrickerIntensity / 30);
				Log.d(TAG, "hitBallToStrickerIntensity    " + hitIntensity);
				float intensity = ud.hitBallToStrickerIntensity / 2000;
				if (renderer.dataSource.getIsSoundOn())
					renderer.soundManager.playSound(
							renderer.soundManager.matchedSoundID, false, intensity);
				objectCount++;
				status = OUT;
				ud.isBallHittedWithStricker = false;
				isBallHittedWithStricker = true;
			} 

		// The intensity is zeroed every update so a stale impulse is not reused on a later hit.
		ud.hitBallToStrickerIntensity = 0;
		// OUT lasts only inside this call. The same update moves the ball to TOUCH and counts the
		// hit, so a ball goes from IN to TOUCH in one update and is counted once.
		if(status == OUT){
			status = TOUCH;
			hitCount ++;
		}
		
		// Ball-ball contacts play the same sound scaled by impulse / 2000. Clearing the flag means
		// the sound plays again only after the listener sets it anew.
		if (getBallHittedWithBall()) {
			float intensity = ud.hitBallToBallIntensity / 2000;
			if (renderer.dataSource.getIsSoundOn())
				renderer.soundManager.playSound(
						renderer.soundManager.matchedSoundID, false, intensity);
			ud.isBallHittedWithBall = false;
			isBallHittedWithBall = true;
		}
		
		// Block contacts play the rolling sound at full volume 1.
		if(getBallHittedWithBlock()){
			if (renderer.dataSource.getIsSoundOn())
				renderer.soundManager.playSound(
						renderer.soundManager.rollingBallSoundId, false, 1);
			ud.isBallHittedWithBlock = false;
			isBallHittedWithBlock = true;
		}
			
		
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		vertexBuffer.position(0);

		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 5 * 4, vertexBuffer);

		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 5 * 4, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -this.position.x,
				-this.position.y, 1f);

		// angleDegree is never assigned in this class, so this rotation is by 0 degrees.
		Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0f, 0f, 1f);

		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,
				renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,
				renderer.m_fVPMatrix, 0);

		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false,
				renderer.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
				renderer.textureSource.playScreenTextures[TextureSource.BALL]);

		// set the sampler texture unit to our fill, 0
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
				GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

	}

	public boolean getIsTouched() {
		return isTouched;
	}

	/**
	 * The hit test is a 64-by-64 pixel square around position with open bounds.
	 */
	public void onTouchEvent(PointF point) {
		if (point.x > this.position.x - 32.0f
				&& point.x < this.position.x + 32.0f
				&& point.y > this.position.y - 32.0f
				&& point.y < this.position.y + 32.0f) {
			isTouched = true;
			Log.d(TAG, "touched");
		}
	}

	public void destroyB2Body(World box2Dworld) {
		if (this.b2Body != null) {
			box2Dworld.destroyBody(this.b2Body);
			this.b2Body = null;
		}
	}

	public void destroy() {
		this.vertexBuffer = null;
		this.drawListBuffer = null;
	}
}
