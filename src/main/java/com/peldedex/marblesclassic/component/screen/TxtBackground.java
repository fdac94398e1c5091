/*
 * Draws one textured rectangle at a position, using the texture name held in imageID. The first
 * constructor picks the rectangle size from a type constant, and the second takes width and height
 * directly. Both build their own vertex and index buffers through OpenGLUtils. draw binds those
 * buffers and the texture on each call, and destroy drops only the buffer references.
 */
package com.peldedex.marblesclassic.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TxtBackground {
	private final static String TAG = "TxtBackground";
	private ShortBuffer drawListBuffer;
	private FloatBuffer vertexBuffer;
	protected int imageID;
	public final static int TYPE_FULL_SCREEN = 0;
	public final static int TYPE_GENERAL_POPUP = 1;
	public final static int TYPE_QUIT_POPUP = 2;
	public final static int TYPE_ANIM_POPUP_1 = 3;
	public final static int TYPE_ANIM_POPUP_2 = 4;
	public final static int TYPE_POPUP_3 = 5;
	public PointF position = new PointF();
	
	/**
	 * The general and quit popups share a size of 128 by 512. A type value outside the six
	 * constants matches no case and leaves both buffers null.
	 */
	public TxtBackground(GL2GameSurfaceRenderer renderer, int _type, PointF _position, int _IDDrawable){
		imageID = _IDDrawable;
		// The caller's PointF is kept rather than copied, so changing that object moves this
		// background.
		position = _position;
		switch(_type){
		case TYPE_FULL_SCREEN:
			vertexBuffer = OpenGLUtils.createVertexBuffer(0,  0, 256, 512);
			drawListBuffer = OpenGLUtils.createDrawListBuffer();
			break;
		case TYPE_GENERAL_POPUP:
			vertexBuffer = OpenGLUtils.createVertexBuffer(0,  0, 128, 512);
			drawListBuffer = OpenGLUtils.createDrawListBuffer();
			break;
		case TYPE_ANIM_POPUP_1:
			vertexBuffer = OpenGLUtils.createVertexBuffer(0,  0, 32, 512);
			drawListBuffer = OpenGLUtils.createDrawListBuffer();
			break;
		case TYPE_ANIM_POPUP_2:
			vertexBuffer = OpenGLUtils.createVertexBuffer(0,  0, 256, 256);
			drawListBuffer = OpenGLUtils.createDrawListBuffer();
			break;
		case TYPE_POPUP_3:
			vertexBuffer = OpenGLUtils.createVertexBuffer(0,  0, 64, 256);
			drawListBuffer = OpenGLUtils.createDrawListBuffer();
			break;
		case TYPE_QUIT_POPUP:
			vertexBuffer = OpenGLUtils.createVertexBuffer(0,  0, 128, 512);
			drawListBuffer = OpenGLUtils.createDrawListBuffer();
			break;
		}
	}
	
	/**
	 * Quad of the given size in game units, for the screen components that are not text.
	 */
	public TxtBackground(PointF _position, int _IDDrawable, float width, float height){
		imageID = _IDDrawable;
		position = _position;
		vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, width, height);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void draw(GL2GameSurfaceRenderer renderer){
		vertexBuffer.position(0);
	    GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, (3+2)*4, vertexBuffer);
	    vertexBuffer.position(3);
	    // Stride is 20 bytes (x, y, z, u, v), and position 3 starts the texture coordinates at the
	    // first u.
	    GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, (3+2)*4, vertexBuffer);
	       
	    // calculate m_fVPMatrix
	    Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// Unlike Star, draw applies no scale step, so the rectangle appears at the size its buffer
		// was built with, offset by the negated position.
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
	    
	    GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
	    // imageID is bound as a GL texture name on unit 0, and iTexLoc is set to read that unit.
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageID);
	    GLES20.glUniform1i(renderer.iTexLoc, 0);
	    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
		
	public void destroy(){
		// The texture named by imageID is left alone here; a draw after this call would find null
		// buffers.
		vertexBuffer = null;
        drawListBuffer = null;
	}
}
