/*
 * Loads two credit images as textures and draws them as one stacked block whose top-left corner is
 * position. draw recomputes each part's place from position on every frame, so moving the block
 * only needs position changed, as the credit screen does while scrolling. destroy deletes both
 * textures and must run with the GL context current.
 */
package com.peldedex.marblesclassic.component.screen;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.OpenGLUtils;
import com.peldedex.marblesclassic.R;

/**
 * The credits block: the two credit name images stacked, 512 wide and height tall, with its
 * top-left corner at position. It loads and frees their textures itself.
 */
public class CreditDetails {
	public PointF position;
	/**
	 * Total height of the block; each of the two names gets half, 256.
	 */
	public float height = 512;
	private int[] textureIDs = new int[2];
	private TxtBackground[] names = new TxtBackground[2];

	public CreditDetails(GL2GameSurfaceRenderer renderer, PointF position){
		this.position = position;
		textureIDs[0] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), R.drawable.credit_name_1), true);
		textureIDs[1] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), R.drawable.credit_name_2), true);
		for(int i = 0; i < names.length; i++)
			names[i] = new TxtBackground(new PointF(), textureIDs[i], 512, height / names.length);
	}

	public void draw(GL2GameSurfaceRenderer renderer){
		for(int i = 0; i < names.length; i++){
			// With position.y at 960 the names draw at y 960 and 1216.
			names[i].position.set(position.x, position.y + i * height / names.length);
			names[i].draw(renderer);
		}
	}

	public void destroy(){
		GLES20.glDeleteTextures(2, textureIDs, 0);
		for(int i = 0; i < names.length; i++)
			names[i].destroy();
	}
}
