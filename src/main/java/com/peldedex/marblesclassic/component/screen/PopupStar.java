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

/**
 * One textured 128x128 star quad; vertex and index buffers and both textures are static and shared
 * by every instance, reference-counted by objectCount.
 */
public class PopupStar {
	private final static String TAG = "PopupStar";
	private static ShortBuffer drawListBuffer;
	private static FloatBuffer vertexBuffer;
	private static int objectCount = 0;
	private static int[] textureIDs;
	private float alpha = 1.0f;
	public PointF position, scale = new PointF(1,1);
	private boolean isOn = false;
	private PointF velocity = new PointF(0, 0);
	// The shared texture array this star was counted with; clear() lets go of it.
	private int[] countedTextureIDs;
	public PopupStar(GL2GameSurfaceRenderer renderer, PointF pos, boolean on){
		// The first instance builds the shared buffers and textures; later instances reuse them.
		objectCount++;
		position = pos;
		isOn = on;
		if(objectCount==1){
		    //Untransformed vertices: x, y, z, u, v per corner
		    float vertices[] = new float[]
		    { 
	    		-128f, 0f, 0f, 1.0f, 0f,
	    		-128f, -128f, 0f, 1.0f, 1.0f,
	    		0f, -128f, 0f, 0f, 1.0f,
	    		0f, 0f, 0f, 0f, 0f
		    };
		    // initialize vertex byte buffer for shape coordinates		
		    vertexBuffer = ByteBuffer.allocateDirect(vertices.length *4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		    // Rewind so GL reads the buffer from the first float.
		    vertexBuffer.put(vertices).position(0);
		    // initialize byte buffer for the draw list
		    short indices[] = {0, 1, 2, 0, 2, 3};
		    drawListBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		    drawListBuffer.put(indices).position(0);
		    // Slot 0 holds the "on" texture, slot 1 the "off" texture.
		    textureIDs = new int[2];
		    loadStaticTexture(renderer);
	    }
		countedTextureIDs = textureIDs;
	}
	
	/**
	 * Reloads both textures into the existing array, e.g. after the GL context is recreated; does
	 * nothing while no instance exists.
	 */
	public static void loadStaticTexture(GL2GameSurfaceRenderer renderer){
		if(objectCount>0){
			textureIDs[0] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), R.drawable.star_on), true);
			textureIDs[1] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), R.drawable.star_off), true);
		}
	}
	
	/**
	 * Resets the count to zero regardless of how many instances remain, so any live instance must
	 * not draw afterwards; destroying such an instance later changes nothing.
	 */
	public static void clear(){
		if(objectCount!=0){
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
	    // Stride is 5 floats * 4 bytes = 20 bytes per vertex: 3 position floats then 2 texture
	    // coordinates.
	    GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, (3+2)*4, vertexBuffer);
	    // Offset of 3 floats makes the second pointer start at the first u coordinate.
	    vertexBuffer.position(3);
	    GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, (3+2)*4, vertexBuffer);
	       
	    // calculate m_fVPMatrix
	    Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// Position is negated here, so the quad moves opposite to the signs stored in position.
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		// Scale is applied after view*model, and z scale of 0 flattens the quad onto one depth.
		Matrix.scaleM(renderer.m_fVPMatrix, 0, scale.x, scale.y, 0f);
		// Projection is multiplied last to give projection*view*model*scale.
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
	    //Apply local Matrix
	    
	    GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
	    if(isOn)
	    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIDs[0]);
	    else
	    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIDs[1]);
	    // The sampler reads texture unit 0, where the texture was just bound.
	    GLES20.glUniform1i(renderer.iTexLoc, 0);
	    // Six indices draw two triangles covering the quad.
	    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	public void destroy(){
		// The last instance to be destroyed frees the shared textures and buffers. An instance
		// made before clear() is no longer counted.
		if(countedTextureIDs != textureIDs)
			return;
		objectCount--;
		if(objectCount==0)
			destroyStaticProps();
	}
}
