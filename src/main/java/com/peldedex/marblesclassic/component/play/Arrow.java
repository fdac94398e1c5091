/*
 * Draws an aiming arrow as two textured quads: a shaft at position and a head placed at the end of
 * the shaft along angleDegree. It can also mirror a Box2D body's position. setLength and setAngle
 * only store values, so setLengthAndAngle must follow them to rebuild the shaft buffer and move
 * the head. draw uses the renderer's shared scratch matrices and shader handles. update and
 * throwing dereference b2Body, which must be assigned from outside first.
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

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;

public class Arrow {
	private static final String TAG = "Arrow";
	public PointF position;
	private GL2GameSurfaceRenderer renderer;
	private FloatBuffer vertexBuffer;// buffer holding the vertices

	private FloatBuffer arrowHeadVertexBuffer;// buffer holding the vertices

	private ShortBuffer drawListBuffer;
	private float arrowLength;
	private float angleDegree;
	private PointF arrowHeadPos;
	private World box2Dworld;
	public Body b2Body;

	// Boolean when touched by the user
	private boolean isTouched = false;
	public float alpha = 1.0f;
	private int counter = 70;

	private boolean isSoundOn = false;

	/**
	 * Copies the given point so later changes to the caller's PointF do not move the arrow.
	 * angleDegree is still 0 here, so the head starts at position.x + arrowLength on the same y.
	 */
	public Arrow(GL2GameSurfaceRenderer renderer, PointF position,
			float arrowLength) {
		Log.d(TAG, "Arrow created");
		this.renderer = renderer;
		this.position = new PointF(position.x, position.y);
		this.arrowLength = arrowLength;
		clculateAngleAndLengthPosition();
		vertexBuffer = OpenGLUtils.createVertexBuffer(-16.0f,
				-this.arrowLength / 2, 16.0f, this.arrowLength);

		// The head quad has fixed extents that do not depend on arrowLength; only its placement
		// changes.
		arrowHeadVertexBuffer = OpenGLUtils.createVertexBuffer(-32.0f,
				-10, 32.0f, 54);

		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void throwing(float strickerSpeedX, float strickerSpeedY) {
		b2Body.setLinearVelocity(new Vec2(strickerSpeedX, strickerSpeedY));
	}

	public void update() {
		Vec2 pos = b2Body.getPosition();
		// Box2D works in metres, and multiplying by 30 converts to the pixel units used for
		// drawing and touch tests.
		this.position.x = pos.x * 30;
		this.position.y = pos.y * 30;
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		vertexBuffer.position(0);

		// Each vertex holds 5 floats, 3 position then 2 texture coordinates, so the stride is 5 *
		// 4 = 20 bytes. Moving the buffer to index 3 makes the texcoord pointer start at the
		// fourth float.
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 5 * 4, vertexBuffer);

		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 5 * 4, vertexBuffer);

		// The model matrix is built in the renderer's shared scratch array: translate by the
		// negated position at z = 1, then rotate about z. The result is combined as projection *
		// view * model.
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -this.position.x,
				-this.position.y, 1f);

		Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0f, 0f, 1f);

		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,
				renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,
				renderer.m_fVPMatrix, 0);

		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false,
				renderer.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
				renderer.textureSource.playScreenTextures[TextureSource.ARROW_BODY]);

		// set the sampler texture unit to our fill, 0
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		// Six indices draw the quad as two triangles.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
				GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

		GLES20.glUniform1f(renderer.iAlpha, alpha);
		arrowHeadVertexBuffer.position(0);

		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 5 * 4, arrowHeadVertexBuffer);

		arrowHeadVertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 5 * 4, arrowHeadVertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -this.arrowHeadPos.x,
				-this.arrowHeadPos.y, 1f);

		Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0f, 0f, 1f);

		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,
				renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,
				renderer.m_fVPMatrix, 0);

		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false,
				renderer.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
				renderer.textureSource.playScreenTextures[TextureSource.ARROW_HEAD]);

		// set the sampler texture unit to our fill, 0
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		// The same index list serves the head because both quads share one vertex layout.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
				GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		}

	public float getLength() {
		return this.arrowLength;
	}

	public void setLength(float length) {
		this.arrowLength = length;
	}

	public float getAngle() {
		return this.angleDegree;
	}

	public void setAngle(float angle) {
		this.angleDegree = angle;
	}

	/**
	 * Call this after setLength or setAngle. For example, position (200, 300), length 100 and
	 * angle 90 put the head at about (200, 400).
	 */
	public void setLengthAndAngle() {
		vertexBuffer = OpenGLUtils.createVertexBuffer(-16.0f,
				-this.arrowLength / 2, 16.0f, this.arrowLength);

		clculateAngleAndLengthPosition();
	}

	private void clculateAngleAndLengthPosition() {
		// Calculate arrow head position from the angle and length

		double angleRadians = this.angleDegree * ((float) Math.PI / 180f);

		arrowHeadPos = new PointF(this.position.x + (float) Math.cos(angleRadians)
				* arrowLength, this.position.y
				+ (float) Math.sin(angleRadians) * arrowLength);

	}

	public boolean getIsTouched() {
		return isTouched;
	}

	/**
	 * The hit test is a 64-by-64 pixel square around position with open bounds. isTouched is only
	 * ever set to true in this class.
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

	/**
	 * The null check makes repeat calls do nothing once the body has been removed from the world.
	 */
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
