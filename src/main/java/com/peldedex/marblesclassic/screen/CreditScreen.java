/*
 * Shows a full-screen background, a block of credits and a back button, drawn in that order each
 * frame. While no finger is down, update() scrolls the credits up one unit per call. update() also
 * checks the back button: when it reports a touch, update() sets isBackButtonPressed and clears
 * enabled, and later touches are then ignored. onTouchEvent follows one active pointer: dragging
 * moves the credits vertically, and releasing it passes the release point to the back button.
 * Whichever way the credits move, they wrap between -height and 960.
 */
package com.peldedex.marblesclassic.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.component.screen.Background;
import com.peldedex.marblesclassic.component.screen.Button;
import com.peldedex.marblesclassic.component.screen.CreditDetails;
import com.peldedex.marblesclassic.data.TextureSource;

public class CreditScreen {
	private static final String TAG = "CreditScreen";
	
	private GL2GameSurfaceRenderer renderer;
	
	private Background background;
	private Button backButton;
	
	private CreditDetails creditDetails;
	private float lastTouchY;	
	/**
	 * Reset at the start of each update() and set only in an update where the back button reports
	 * a touch.
	 */
	public boolean isBackButtonPressed = false;
	/**
	 * Cleared once the back button is touched; while false, onTouchEvent returns at once, and
	 * nothing here sets it back to true.
	 */
	public boolean enabled = true;
	
	// touch handling
		private static final int INVALID_POINTER_ID = -1;
		/**
		 * Id of the finger driving the drag, or INVALID_POINTER_ID when there is none; update()
		 * auto-scrolls only while it is invalid.
		 */
		private int mActivePointerId = INVALID_POINTER_ID;
	
	/***************************************************************************************
	 * constructor / create / init / update / draw
	 */
	public CreditScreen (GL2GameSurfaceRenderer renderer){
		this.renderer = renderer;
		background = new Background(renderer, Background.TYPE_FULL_SCREEN, new PointF(0f, 0f), renderer.textureSource.creditScreenTextures[TextureSource.CREDIT_SCREEN_BG]);
		backButton = new Button(renderer, 2, new PointF(20f, 830f), renderer.textureSource.creditScreenTextures[TextureSource.CREDIT_BACK_BUTTON]);
		
		creditDetails = new CreditDetails(renderer, new PointF(14f, 150f));
	}
	
	public void update(){		
		isBackButtonPressed = false;
		if(backButton.getIsTouched()){
			isBackButtonPressed = true;
			backButton.update();
			enabled = false;
		}		
		
		// auto-scroll the credits while the user isn't dragging them
		if(mActivePointerId == INVALID_POINTER_ID){
			// Each update moves the block up one unit. Once its top is above -height, the whole
			// block is off the top, and it restarts at y=960; e.g. with a height of 800, y=-801
			// jumps to 960.
			creditDetails.position.y -=1;
			if(creditDetails.position.y<(-creditDetails.height))
				creditDetails.position.y = 960;
		}
		
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){ 
		// Selects texture unit 0 and makes the shader alpha fully opaque. The draw order puts the
		// credits over the background and the button over both.
		GLES20.glActiveTexture (GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);
		
		background.draw(renderer); 
		creditDetails.draw(renderer);
		backButton.draw(renderer);
	}
	
	
	
	/*****************************************************************************************
	 * main game logic [ touch listener ]
	 */	
		
	public void onTouchEvent(MotionEvent event){
		if(!enabled)
			return;
		
		
		int pointerIndex;		
		PointF touchPos;
			    
	    // Masking removes the pointer-index bits, so multi-touch actions match the plain action
	    // constants.
	    final int action = event.getAction()& MotionEvent.ACTION_MASK;
	    switch (action) {
		    case MotionEvent.ACTION_DOWN:{		       
		    	touchPos =  renderer.getScaledTouchLocation(event.getX(), event.getY()); 
				lastTouchY = touchPos.y;		    	
		    	// The first finger down becomes the active pointer, which also pauses auto-scroll
		    	// in update().
		    	mActivePointerId = event.getPointerId(0);
		    	
		        break;
		    }
		    case MotionEvent.ACTION_UP: { 
		    	if(mActivePointerId != INVALID_POINTER_ID){
			    	pointerIndex = event.findPointerIndex(mActivePointerId);
					touchPos =  renderer.getScaledTouchLocation(event.getX(pointerIndex), event.getY(pointerIndex)); 
					
					// The release point is tested against the back button. Clearing the pointer
					// afterwards lets auto-scroll resume.
					backButton.onTouchEvent(touchPos);
			        
					mActivePointerId = INVALID_POINTER_ID;
		    	}
		    	
		        break;
		    }
		    
		    case MotionEvent.ACTION_CANCEL: {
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
	                // When the active finger lifts, the other one of the first two pointers takes
	                // over. lastTouchY is reset to its position so the next move does not jump.
	                touchPos =  renderer.getScaledTouchLocation(event.getX(newPointerIndex), event.getY(newPointerIndex)); 
					lastTouchY = touchPos.y;		    	
	            
	                mActivePointerId = event.getPointerId(newPointerIndex);
	            }
	            
		        break;
		    }

		    case MotionEvent.ACTION_MOVE:{
		    	
		    	if(mActivePointerId != INVALID_POINTER_ID){
		    		pointerIndex = event.findPointerIndex(mActivePointerId);
					touchPos =  renderer.getScaledTouchLocation(event.getX(pointerIndex), event.getY(pointerIndex)); 
						    	
			    	float dragDistance = touchPos.y - lastTouchY;
			    	// Dragging wraps the same way update() does. E.g. at y=950 with a drag of +20,
			    	// 970 > 960, so y becomes -height instead of adding the distance.
			    	if(creditDetails.position.y+dragDistance > 960){
			    		creditDetails.position.y = -creditDetails.height;
			    	}
			    	else if(creditDetails.position.y+dragDistance < -creditDetails.height){
			    		creditDetails.position.y = 960;			    		
			    	}
			    	else{
				    	creditDetails.position.y += dragDistance;
			    	}
			    	lastTouchY = touchPos.y;

			    	
		    	}
		        break;
		    }
	    }
			    
	}
	
	
	public void destroy(){
		background.destroy();
		backButton.destroy();
		creditDetails.destroy();
	}
}
