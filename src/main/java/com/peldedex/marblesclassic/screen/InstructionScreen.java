/*
 * Shows a full-screen background with a back button and reacts only when a finger lifts.
 * onTouchEvent passes the lifted position to the button. update() then sets isBackButtonPressed
 * and clears enabled once the button reports a touch, and touches are ignored from then on.
 */
package com.peldedex.marblesclassic.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.component.screen.Background;
import com.peldedex.marblesclassic.component.screen.Button;
import com.peldedex.marblesclassic.data.TextureSource;

public class InstructionScreen {
	private static final String TAG = "InstructionScreen";
	
	private GL2GameSurfaceRenderer renderer;
	
	private Button backButton;
	private Background bg;
	public boolean isPlayButtonPressed = false;
	public boolean isBackButtonPressed = false;
	public boolean enabled = false;
	
	/***************************************************************************************
	 * constructor / create / init / update / draw
	 */
	public InstructionScreen (GL2GameSurfaceRenderer renderer){
		this.renderer = renderer;
		enabled = true;
		backButton = new Button(renderer,2, new PointF(50f, 750f), renderer.textureSource.instructionScreenTextures[TextureSource.INSTRUCTION_BACK_BUTTON]);
		bg = new Background(renderer,Background.TYPE_FULL_SCREEN, new PointF(0f, 0f), renderer.textureSource.instructionScreenTextures[TextureSource.INSTRUCTION_SCREEN_BG]);
	}
	
	public void update(){		
		// Cleared each call, so the flag is true only in an update where the button reports a
		// touch.
		isBackButtonPressed = false;
		if(backButton.getIsTouched()){
			isBackButtonPressed = true;
			enabled = false;
			backButton.update();
		}		
	
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){ 
		GLES20.glActiveTexture (GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);
		
		bg.draw(renderer);
		backButton.draw(renderer);
		
	}		
	
	
	/*****************************************************************************************
	 * main game logic [ touch listener ]
	 */	
		
	public void onTouchEvent(MotionEvent event){
		if(!enabled)
			return;
		
		PointF touchPos;
	    // The raw action is compared without ACTION_MASK. A release while other fingers stay down
	    // arrives as ACTION_POINTER_UP and does not match, so only the last finger lifting reaches
	    // the button.
	    final int action = event.getAction();
	    switch (action) {
		    case MotionEvent.ACTION_UP: { 
		    	touchPos =  renderer.getScaledTouchLocation(event.getX(), event.getY()); 
		        
		    	backButton.onTouchEvent(touchPos);		        
		        
		        break;
		    }
	    }
			    
	}
	
	
	public void destroy(){
		bg.destroy();
		backButton.destroy();
	}
}
