/*
 * Shows a full-screen yes/no confirmation with two buttons. Touch releases are passed to both
 * buttons. The next update turns a touched button into a pressed flag and stops further touch
 * handling.
 */
package com.peldedex.marblesclassic.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.component.screen.Background;
import com.peldedex.marblesclassic.component.screen.Button;
import com.peldedex.marblesclassic.data.TextureSource;

public class QuitPopupScreen {
	private static final String TAG = "QuitPopupScreen";
	public boolean enabled = false;
	public boolean isYesButtonPressed = false,isNoButtonPressed = false;

	private GL2GameSurfaceRenderer renderer;
	private Background bg;
	private Button yesButton,noButton;

	public QuitPopupScreen(GL2GameSurfaceRenderer parent) {
		renderer = parent;
		bg = new Background(renderer,Background.TYPE_FULL_SCREEN,new PointF(0,0),renderer.textureSource.quitPopupScreenTextures[TextureSource.QUIT_POPUP_SCREEN_BG]);
		yesButton = new Button(renderer,2,new PointF(56,520),renderer.textureSource.quitPopupScreenTextures[TextureSource.YES_BUTTON]);
		noButton = new Button(renderer,2,new PointF(377,520),renderer.textureSource.quitPopupScreenTextures[TextureSource.NO_BUTTON]);
		enabled = true;
	}

	public void update() {
		// Flags are cleared on every call, so a press is visible only for the frame in which
		// update saw it; the caller must read them right after update.
		isYesButtonPressed = false;
		isNoButtonPressed = false;
		if(yesButton.getIsTouched()){
			isYesButtonPressed = true;
			enabled = false;
			yesButton.update();
		}

		if(noButton.getIsTouched()){

			isNoButtonPressed = true;
			enabled = false;
			noButton.update();
		}
	}


	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f( renderer.iAlpha,		1.0f);
		bg.draw(renderer);
		yesButton.draw(renderer);
		noButton.draw(renderer);
	}


	/**
	 * Only ACTION_UP is handled; press and move events are ignored.
	 */
	public void onTouchEvent(MotionEvent e) {
		if (!enabled)
			return;

		int eventAction = e.getAction();

		switch (eventAction) {

		case MotionEvent.ACTION_UP: // 1
			PointF scaledPoint = renderer.getScaledTouchLocation(e.getX(), e.getY());
			yesButton.onTouchEvent(scaledPoint);
			noButton.onTouchEvent(scaledPoint);
			break;

		}
	}

	public void destroy(){
		bg.destroy();
		yesButton.destroy();
		noButton.destroy();
	}
}
