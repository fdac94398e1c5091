/*
 * Draws a star quad with one of two textures, on or off, through the renderer's shader. Every Star
 * shares one static vertex buffer, index buffer and texture pair, which the first instance builds
 * and objectCount counts. destroy lowers the count and the last one frees the shared data, while
 * clear frees it at once. loadStaticTexture refills the texture pair, and draw needs the shared
 * data to still exist.
 */
package com.peldedex.marblesclassic.component.screen;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.OpenGLUtils;
import com.peldedex.marblesclassic.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Star {
	private final static String TAG = "Star";
	private static ShortBuffer drawListBuffer;
	private static FloatBuffer vertexBuffer;
	private static int objectCount = 0;
	private static int[] textureIDs;
	private float alpha = 1.0f;
	/**
	 * scale starts at (0,0), so a new star draws with no size until a caller sets scale; position
	 * gets a fresh PointF in the constructor.
	 */
	public PointF position, scale = new PointF(0,0);
	private boolean isOn = false;
	public PointF velocity = new PointF(0, 0);
	public static float GRAVITY = 4f;
	public Star(GL2GameSurfaceRenderer renderer, boolean _isOn){
		objectCount++;
		position = new PointF();
		isOn = _isOn;
		// Only the first live instance builds the shared quad: x and y span -64 to 0, with u at 1
		// where x = -64 and at 0 where x = 0.
		if(objectCount==1){
		    //Untransformed vertices: x, y, z, u, v per corner
		    float vertices[] = new float[]
		    { 
	    		-64f, 0f, 0f, 1.0f, 0f,
	    		-64f, -64f, 0f, 1.0f, 1.0f,
	    		0f, -64f, 0f, 0f, 1.0f,
	    		0f, 0f, 0f, 0f, 0f
		    };
		    // initialize vertex byte buffer for shape coordinates		
		    vertexBuffer = ByteBuffer.allocateDirect(vertices.length *4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		    vertexBuffer.put(vertices).position(0);
		    // initialize byte buffer for the draw list
		    short indices[] = {0, 1, 2, 0, 2, 3};
		    drawListBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		    drawListBuffer.put(indices).position(0);
		    // Index 0 holds the on texture and index 1 the off texture; draw picks between them by
		    // isOn.
		    textureIDs = new int[2];
		    loadStaticTexture(renderer);
	    }
	}
	
	/**
	 * Does nothing when no Star exists, because textureIDs is null then.
	 */
	public static void loadStaticTexture(GL2GameSurfaceRenderer renderer){
		if(objectCount>0){
			textureIDs[0] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), R.drawable.star_on), true);
			textureIDs[1] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), R.drawable.star_off), true);
		}
	}
	
	public static void clear(){
		if(objectCount!=0){
			// The count is zeroed before the free so that the next constructor sees a count of 1
			// and rebuilds the shared data.
			objectCount=0;
			destroyStaticProps();
		}
	}
	
	private static void destroyStaticProps(){
		GLES20.glDeleteTextures(2, textureIDs, 0);
		vertexBuffer = null;
        drawListBuffer = null;
	    textureIDs = null;
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		vertexBuffer.position(0);
	    GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, (3+2)*4, vertexBuffer);
	    // Each vertex is 5 floats (20 bytes), so starting at float 3 makes this pointer read u and
	    // v from the same interleaved buffer.
	    vertexBuffer.position(3);
	    GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, (3+2)*4, vertexBuffer);
	       
	    // calculate m_fVPMatrix
	    Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// The position is negated, so for a star at (100, 50) the corner (-64, -64) moves to
		// (-164, -114) before the view matrix applies.
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		// scaleM multiplies on the right, so the scale acts on the vertices before the
		// translation; a z scale of 0 flattens depth.
		Matrix.scaleM(renderer.m_fVPMatrix, 0, scale.x, scale.y, 0f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
	    //Apply local Matrix
	    
	    GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
	    if(isOn)
	    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIDs[0]);
	    else
	    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIDs[1]);
	    GLES20.glUniform1i(renderer.iTexLoc, 0);
	    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	public void destroy(){
		// When the count reaches zero the shared textures and buffers are freed, and the next Star
		// built rebuilds them.
		objectCount--;
		if(objectCount==0)
			destroyStaticProps();
	}
}
