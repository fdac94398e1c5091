/*
 * Represents a fixed obstacle: a static Box2D square at the given pixel position, drawn as a
 * textured quad. It is tagged BLOCK so the contact listener can report stricker and ball hits
 * against it. update copies the body position back to pixels, which for a static body leaves it
 * where it was built. draw uses the renderer's shared scratch matrices and shader handles.
 */
package com.peldedex.marblesclassic.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.OpenGLUtils;
import com.peldedex.marblesclassic.data.BlockData;
import com.peldedex.marblesclassic.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Block {
	private static final String TAG = "Block";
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
	private boolean isSoundOn = false;

	public Block(GL2GameSurfaceRenderer renderer, World box2Dworld,
			BlockData data) {
		Log.d(TAG, "Block created");
		this.renderer = renderer;
		this.box2Dworld = box2Dworld;
		this.position = new PointF(data.x, data.y);
		vertexBuffer = OpenGLUtils.createVertexBuffer(-32.0f, -32.0f,
				32.0f, 32.0f);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();

		// Box2D body definition
		BodyDef blockBodyDef = new BodyDef();
		// Divides by 30 to go from pixels to Box2D metres. For example, (300, 150) px becomes (10,
		// 5) m.
		blockBodyDef.position.set(this.position.x / 30,
				this.position.y / 30);
		// The solver does not move STATIC bodies, so other bodies bounce off the block while it
		// stays in place.
		blockBodyDef.type = BodyType.STATIC;
		blockBodyDef.bullet = true;
		b2Body = box2Dworld.createBody(blockBodyDef);

		// Box shape for the static block body
		PolygonShape polygonBlockShape = new PolygonShape();
		// setAsBox takes half extents, so the box is 2 by 2 m, or 60 by 60 px. angleDegree is 0 at
		// this point.
		polygonBlockShape.setAsBox(1.0f, 1.0f, new Vec2(0.0f, 0.0f),
				this.angleDegree * 0.017453292f);

		// No density, friction or restitution is set, so the fixture keeps the FixtureDef
		// defaults.
		FixtureDef polygonBlockFixtureDef = new FixtureDef();
		polygonBlockFixtureDef.shape = polygonBlockShape;

		b2Body.createFixture(polygonBlockFixtureDef);

		B2BodyUserData b2blockUD = new B2BodyUserData(
				B2BodyUserData.BODY_TYPE_BLOCK);
		// The BLOCK tag lets B2BodyCustomContactListener set the block-hit flags on the stricker
		// or ball that touches it.
		b2Body.setUserData(b2blockUD);
	}

	public void update() {
		Vec2 pos = b2Body.getPosition();
		this.position.x = pos.x * 30;
		this.position.y = pos.y * 30;

	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		vertexBuffer.position(0);

		// Interleaved layout with 3 position floats then 2 texture floats per vertex, giving a
		// 20-byte stride.
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 5 * 4, vertexBuffer);

		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 5 * 4, vertexBuffer);

		// The model matrix translates by the negated position at z = 1 and rotates by angleDegree
		// about z. It is then combined as projection * view * model.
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
				renderer.textureSource.playScreenTextures[TextureSource.BLOCK]);

		// set the sampler texture unit to our fill, 0
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
				GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

	}

	public boolean getIsTouched() {
		return isTouched;
	}

	/**
	 * The touch hit test uses a 64-by-64 pixel square around position with open bounds.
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
	 * After the body is destroyed the field is set to null, so a second call does nothing.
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
