/*
 * Draws one level's tile on the level selection grid and acts as its 90x120 touch area. position
 * is relative to the shared holder offset, so paging moves every thumb by changing
 * LevelSelectionScreen.thumbHolderPos alone, while taps are compared with position in holder
 * coordinates. The star textures are chosen once, from the level's starCount at construction.
 */
package com.peldedex.marblesclassic.component.screen;

import android.graphics.PointF;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.data.LevelData;
import com.peldedex.marblesclassic.data.TextureSource;
import com.peldedex.marblesclassic.screen.LevelSelectionScreen;

/**
 * One 90x120 level thumb, placed relative to LevelSelectionScreen.thumbHolderPos: a lock while
 * the level is locked, else its number over three stars, on for each star earned. Taps are
 * tested in holder space.
 */
public class LevelThumb extends InvisibleButton {
	private LevelData level;
	private TxtBackground bg, lock, number;
	private TxtBackground[] stars = new TxtBackground[3];

	public LevelThumb(GL2GameSurfaceRenderer renderer, PointF position, LevelData level, int numberTextureId){
		super(position, new PointF(90, 120));
		this.level = level;
		int[] textures = renderer.textureSource.levelSelectionScreenTexture;
		bg = new TxtBackground(new PointF(), textures[TextureSource.LEVEL_THUMB_BG], 90, 120);
		lock = new TxtBackground(new PointF(), textures[TextureSource.LEVEL_THUMB_LOCK], 90, 90);
		number = new TxtBackground(new PointF(), numberTextureId, 90, 90);
		for(int i = 0; i < stars.length; i++){
			// Stars below starCount are on: a starCount of 2 gives on, on, off.
			stars[i] = new TxtBackground(new PointF(), textures[i < level.starCount
					? TextureSource.LEVEL_THUMB_ON_STAR : TextureSource.LEVEL_THUMB_OFF_STAR], 30, 30);
		}
	}

	public boolean getIsLocked(){
		return level.isLocked;
	}

	public PointF getPosition(){
		return position;
	}

	public void draw(GL2GameSurfaceRenderer renderer){
		// A holder x of 45 and a position.x of 120 draw the thumb at x 165.
		float x = LevelSelectionScreen.thumbHolderPos.x + position.x;
		float y = LevelSelectionScreen.thumbHolderPos.y + position.y;
		drawAt(renderer, bg, x, y);
		if(level.isLocked){
			drawAt(renderer, lock, x, y);
		}else{
			drawAt(renderer, number, x, y);
			for(int i = 0; i < stars.length; i++)
				drawAt(renderer, stars[i], x + i * 30, y + 90);
		}
	}

	/**
	 * Each part is a single quad moved just before drawing, so its position holds only the place
	 * of the last draw.
	 */
	private void drawAt(GL2GameSurfaceRenderer renderer, TxtBackground part, float x, float y){
		part.position.set(x, y);
		part.draw(renderer);
	}

	public void destroy(){
		bg.destroy();
		lock.destroy();
		number.destroy();
		for(int i = 0; i < stars.length; i++)
			stars[i].destroy();
	}
}
