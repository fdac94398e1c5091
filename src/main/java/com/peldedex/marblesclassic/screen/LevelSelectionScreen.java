/*
 * Shows level thumbnails in pages of 20, with a background and a back button, and lets the player
 * swipe between pages and tap an unlocked level. Each thumbnail's position is relative to the
 * shared thumbHolderPos, and a horizontal drag shifts that holder. On release, changePage()
 * decides whether the page changes and starts a Tween, which update() uses to slide the holder
 * into place. Taps that do not change the page go to the current page's thumbnails and to the back
 * button. update() then records the first touched unlocked thumbnail in selectedLevelIndex, or the
 * back button press, and disables touch.
 */
package com.peldedex.marblesclassic.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.component.screen.Background;
import com.peldedex.marblesclassic.component.screen.Button;
import com.peldedex.marblesclassic.component.screen.LevelThumb;
import com.peldedex.marblesclassic.data.LevelData;
import com.peldedex.marblesclassic.data.TextureSource;
import com.peldedex.marblesclassic.utils.Tween;

import java.util.ArrayList;

public class LevelSelectionScreen {
	private static final String TAG = "LevelSelectionScreen";
	
	private GL2GameSurfaceRenderer renderer;
	
	private Background bg;
	private Button backButton;
	private ArrayList<LevelThumb> levelThumbs;
	
	/**
	 * Zero-based current page, kept within 0..pageCount-1 by changePage().
	 */
	private int pageIndex = 0;
	/**
	 * One page per started group of 20 levels, so 41 levels give 3 pages.
	 */
	private int pageCount = 0;
	public boolean enabled = false;
	/**
	 * Stays -1 until update() finds a touched unlocked thumbnail. Nothing here resets it, so once
	 * it is set, later scans stop at once.
	 */
	public int selectedLevelIndex = -1;
	
	
	public static final int PER_PAGE_THUMB_COUNT = 20; 
	/**
	 * Holder position for page 0. Page n rests at x = 45 - 540n, so page 1 sits at -495.
	 */
	public static final PointF PAGE_POS = new PointF(45, 140);
	/**
	 * Static, so all instances share it. The constructor resets it to PAGE_POS.
	 */
	public static PointF thumbHolderPos = new PointF();
	
	private float lastTouchX;	
	private int numIndex = 0;
	public boolean isBackButtonPressed = false;
	/**
	 * Non-null only while a slide runs. update() copies its value into thumbHolderPos.x and drops
	 * it when the motion is finished.
	 */
	private Tween thumbHolderTween;
	
	// touch handling
	private static final int INVALID_POINTER_ID = -1;    
	private int mActivePointerId = INVALID_POINTER_ID;
	
	/***************************************************************************************
	 * constructor / create / init / update / draw
	 */
	public LevelSelectionScreen (GL2GameSurfaceRenderer renderer, ArrayList<LevelData> levels){
		this.renderer = renderer;
		// Resets the shared holder so a new screen starts on page 0, not where an earlier instance
		// left it.
		thumbHolderPos.x = PAGE_POS.x;
		thumbHolderPos.y = PAGE_POS.y;
		
		bg = new Background(renderer, Background.TYPE_FULL_SCREEN, new PointF(0f, 0f), renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_SELECTION_SCREEN_BG]);
		backButton = new Button(renderer, 2, new PointF(20f, 855f), renderer.textureSource.levelSelectionScreenTexture[TextureSource.BACK_BATTON]);

		// level thumbs
		levelThumbs = new ArrayList<LevelThumb>();
		
		// One texture per level, indexed by level position. It holds 43 entries, so more levels
		// than that would overflow it. The last three entries reuse LEVEL_NUM_6.
		int map[]= {
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_1],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_2],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_3],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_4],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_5],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_6],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_7],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_8],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_9],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_10],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_11],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_12],
				
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_13],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_14],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_15],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_16],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_17],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_18],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_19],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_20],
				
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_21],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_22],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_23],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_24],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_25],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_26],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_27],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_28],
				
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_29],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_30],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_31],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_32],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_33],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_34],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_35],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_36],
				
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_37],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_38],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_39],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_40],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_6],
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_6],  
				renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_6], 
				
		};
					
		for(int i=0; i<levels.size(); i++){
			LevelData level = levels.get(i);
			PointF pos = new PointF();
			// Each page has 4 columns 120 apart and 5 rows 140 apart, and each page is 540 to the
			// right of the last. For i=25: 25/20=1 gives x offset 540, 25%4=1 adds 120, so x=660;
			// (25%20)/4=1 gives y=140.
			pos.x = (float) (Math.floor(i/PER_PAGE_THUMB_COUNT)*540 + ((i%4) *120));
			pos.y = (float) (Math.floor((i % PER_PAGE_THUMB_COUNT)/4)*140);
			levelThumbs.add(new LevelThumb(renderer, pos, level, map[i]));
			
			// pageCount grows at i = 0, 20, 40 and so on, once for each page that holds at least
			// one level.
			if(i%PER_PAGE_THUMB_COUNT==0)
				pageCount++;
		}
		
		enabled = true;
	}
	
	public void update(){
				
		isBackButtonPressed = false;
		if(backButton.getIsTouched()){
			isBackButtonPressed = true;
			enabled = false;
			backButton.update();
		}
		
		// Applies the slide started by changePage(). Only x is tweened, and the holder's y stays
		// at PAGE_POS.y.
		if(thumbHolderTween!=null){
			thumbHolderTween.update();
			thumbHolderPos.x = thumbHolderTween.positions[0];
			
			if(thumbHolderTween.isMotionFinished){
				thumbHolderTween = null;
			}
		}
		
		// Scans only the current page, from pageIndex*20 up to the smaller of the next page's
		// start minus one and the last index. E.g. with 41 levels on page 2, i runs 40..40.
		int i = pageIndex*PER_PAGE_THUMB_COUNT;
		
		int max;
		if(levelThumbs.size() > (pageIndex+1)*PER_PAGE_THUMB_COUNT)
			max = (pageIndex+1)*PER_PAGE_THUMB_COUNT-1;
		else
			max = levelThumbs.size()-1;
		
		
		// The loop exits right after a selection, because selectedLevelIndex is no longer -1.
		// Locked thumbnails are passed over even when touched.
		while(selectedLevelIndex==-1 && i<= max){
			LevelThumb thumb = levelThumbs.get(i);
			
			if(!thumb.getIsLocked() && thumb.getIsTouched()){
				selectedLevelIndex = i;
				thumb.update();
				enabled = false;
			}
			
			i++;
		}
					
	}
	
	
	
	
	/*****************************************************************************************
	 * getters and setters
	 */
	
			
	public int getSelectedLevelIndex(){
		return selectedLevelIndex;
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){ 
		GLES20.glActiveTexture (GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);
		
		bg.draw(renderer);
		backButton.draw(renderer);
		
		for(int i=0; i<levelThumbs.size(); i++){
			LevelThumb thumb = levelThumbs.get(i);
			// Draws a thumbnail only when the holder x plus its own x lies between -100 and 540,
			// which leaves out pages that are far off screen.
			float xPos = thumbHolderPos.x + thumb.getPosition().x;
			if(xPos > -100 && xPos < 540){
				thumb.draw(renderer);
			}
		}
		
	}		
	
	/*****************************************************************************************
	 * main game logic [ touch listener ]
	 */	
		
	public void onTouchEvent(MotionEvent event){
		if(!enabled)
			return;
		
		int pointerIndex;		
		PointF touchPos;
	    
	    
	    // Masking removes the pointer-index bits so multi-touch actions match the plain constants.
	    final int action = event.getAction()& MotionEvent.ACTION_MASK;
	    switch (action) {
		    case MotionEvent.ACTION_DOWN:{		 
		    	touchPos =  renderer.getScaledTouchLocation(event.getX(), event.getY()); 
				lastTouchX = touchPos.x;		    	
		    	// The first finger down becomes the active pointer, and lastTouchX anchors the
		    	// drag.
		    	mActivePointerId = event.getPointerId(0);
		       break;
		    }
		    case MotionEvent.ACTION_UP: {  
		    	if(mActivePointerId != INVALID_POINTER_ID){
		    		// changePage() runs first on every release. If it reports a page switch, the
		    		// release is not given to the thumbnails or the back button. Even when it
		    		// returns false, it starts a tween that snaps the holder back.
		    		if(!changePage()){
		    			
				    	pointerIndex = event.findPointerIndex(mActivePointerId);
						touchPos =  renderer.getScaledTouchLocation(event.getX(pointerIndex), event.getY(pointerIndex)); 
			    		
			    		// Converts the screen point into holder-relative coordinates to match the
			    		// thumbnail positions. The back button gets the raw touchPos because it
			    		// does not move with the holder.
			    		PointF tappedPos = new PointF(touchPos.x-thumbHolderPos.x, touchPos.y-thumbHolderPos.y);
			    		
			    		int i = pageIndex*PER_PAGE_THUMB_COUNT;
			    		
			    		int max;
			    		if(levelThumbs.size() > (pageIndex+1)*PER_PAGE_THUMB_COUNT)
			    			max = (pageIndex+1)*PER_PAGE_THUMB_COUNT-1;
			    		else
			    			max = levelThumbs.size()-1;
			    		
			    		
			    		// Every unlocked thumbnail on the current page gets the tap; update()
			    		// later picks the first one that reports a touch.
			    		while(i<= max){
			    			LevelThumb thumb = levelThumbs.get(i);
			    			if(!thumb.getIsLocked())
			    				thumb.onTouchEvent(tappedPos);
			    			i++;
			    		}
			    		
				        backButton.onTouchEvent(touchPos);
		    		}
		    		mActivePointerId = INVALID_POINTER_ID;
		    	}
		    	
		        break;
		    }
		    
		    case MotionEvent.ACTION_CANCEL: {
		    	// A cancelled gesture still settles the holder on a page but delivers no tap.
		    	changePage();
		    	mActivePointerId = INVALID_POINTER_ID;
		    	break;
		    }
		    	
		    case MotionEvent.ACTION_POINTER_UP: {	        
				int pointerIndexUp = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	            int pointerIdUp = event.getPointerId(pointerIndexUp);
	            
	            if (pointerIdUp == mActivePointerId) {
	                // This was our active pointer going up. Choose a new
	                // active pointer and adjust accordingly.
	                final int newPointerIndex = pointerIndexUp == 0 ? 1 : 0;
	                
	                touchPos =  renderer.getScaledTouchLocation(event.getX(newPointerIndex), event.getY(newPointerIndex)); 
					// Re-anchors the drag at the new pointer so the holder does not jump on the
					// next move.
					lastTouchX = touchPos.x;		    	
	            
	                mActivePointerId = event.getPointerId(newPointerIndex);
	            }
	            
		        break;
		    }

		    case MotionEvent.ACTION_MOVE:{
		    	if(mActivePointerId != INVALID_POINTER_ID){
		    		pointerIndex = event.findPointerIndex(mActivePointerId);
					touchPos =  renderer.getScaledTouchLocation(event.getX(pointerIndex), event.getY(pointerIndex)); 
						    	
			    	float dragDistance = touchPos.x - lastTouchX;
			    	
			    	// The drag is not clamped, so the holder can be pulled past the first or last
			    	// page; changePage() then slides it back.
			    	thumbHolderPos.x += dragDistance; 	
			    	lastTouchX = touchPos.x;

			    	
		    	}
		        break;
		    }
	    }
			    
	}
	
	// switches page when dragged more than 100 px away and tweens the holder into place
	private boolean changePage(){
		boolean pageChanged = false;
		
		// This difference is how far the holder sits left of the current page's rest x. E.g. on
		// page 0 with the holder at -80: 45 - 0 - (-80) = 125 > 100, so the page advances. Past
		// 100 the other way, it goes back one page. At the first or last page the index stays the
		// same, yet pageChanged is still true, so that release still delivers no tap.
		if(PAGE_POS.x-(pageIndex*540) - thumbHolderPos.x > 100){						
				if(pageIndex<pageCount-1)
					pageIndex++;	
			pageChanged = true;
		}
		else if(PAGE_POS.x-(pageIndex*540) - thumbHolderPos.x < -100){
			if(pageIndex>0)			
				pageIndex--;
			
			pageChanged = true;
		}
		
		float[] startPos = {thumbHolderPos.x };
		float[] endPos = {PAGE_POS.x-(pageIndex*540)};
		// A tween is started on every call, from the current x to the rest x of the page that is
		// now current, with 100 as its duration argument.
		thumbHolderTween = new Tween(startPos, endPos, 100, Tween.TYPE_NORMAL);
		
		return pageChanged;
	}		
	
	public void destroy(){
		bg.destroy();
		backButton.destroy();
		
		// Destroys each thumbnail and removes it from the front until the list is empty.
		while(levelThumbs.size()>0){
			levelThumbs.get(0).destroy();
			levelThumbs.remove(0);
		}			
	}
}
