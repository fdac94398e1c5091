/*
 * Main menu: draws a full-screen background with play, instruction, settings and more-games
 * buttons. onTouchEvent records finger-up taps while the screen is enabled. The next update()
 * turns them into one-update flags (play, settings, instructions) for the caller, or opens a store
 * search in another app for more games. Choosing play, settings or instructions also disables the
 * screen so it takes no more taps.
 */
package com.peldedex.marblesclassic.screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.component.screen.Background;
import com.peldedex.marblesclassic.component.screen.Button;
import com.peldedex.marblesclassic.data.TextureSource;

/**
 * Start screen with play, instruction, setting and more games buttons
 * 
 * 
 */
public class StartScreen
{
	private static final String TAG = "StartScreen";
	private Background bg;

	private Button playButton;
	private Button moreGamesButton;
	private Button settingButton;
	private Button helpButton;
	private Button instructionButton;

	/**
	 * One-update signals that update() clears at its start; the caller should read them right
	 * after update().
	 */
	public boolean isPlayButtonPressed = false;
	public boolean isSettingButtonPressed = false;
	public boolean isInstructionButtonPressed = false;
	public boolean isMoreGamesButtonPressed = false;

	/**
	 * Set true by the constructor and false once play, settings or instructions is chosen;
	 * onTouchEvent ignores taps while it is false.
	 */
	public boolean enabled = false;

	private GL2GameSurfaceRenderer renderer;

	public StartScreen(GL2GameSurfaceRenderer renderer)
	{
		this.renderer = renderer;
		enabled = true;
		bg = new Background(renderer, Background.TYPE_FULL_SCREEN, new PointF(0, 0), renderer.textureSource.startScreenTextures[TextureSource.START_SCREEN_BG]);
		// Button positions are in the same scaled coordinates that getScaledTouchLocation returns
		// for touches.
		playButton = new Button(renderer, 1, new PointF(207, 532), renderer.textureSource.startScreenTextures[TextureSource.PLAY_BUTTON]);
		instructionButton = new Button(renderer, 4, new PointF(142 + 16, 359), renderer.textureSource.startScreenTextures[TextureSource.INSTRUCTION]);
		settingButton = new Button(renderer, 1, new PointF(68, 675), renderer.textureSource.startScreenTextures[TextureSource.SETTING_BUTTON]);
		moreGamesButton = new Button(renderer, 1, new PointF(348, 676), renderer.textureSource.startScreenTextures[TextureSource.MORE_GAMES_BUTTON]);
	}

	public void update()
	{
		// Cleared first so a press from the previous update does not repeat the screen change.
		isPlayButtonPressed = false;
		isSettingButtonPressed = false;
		isInstructionButtonPressed = false;
		// More games leaves the screen enabled and raises no flag. If no app can handle the link,
		// or a SecurityException is thrown, the failure is only logged.
		if (moreGamesButton.getIsTouched())
		{
			moreGamesButton.update();

			Uri uri = Uri.parse("market://search?q=pub:Example Publisher");
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
			try
			{
				renderer.context.startActivity(marketIntent);
			} catch (SecurityException e)
			{
				Log.d(TAG, "SecurityException Error");
			} catch (ActivityNotFoundException e)
			{
				Log.d(TAG, "ActivityNotFoundException Error");
			}
		}

		// These checks are independent, so several flags can be true after one update if several
		// buttons were touched.
		if (playButton.getIsTouched())
		{
			isPlayButtonPressed = true;
			enabled = false;
			playButton.update();
		}
		if (settingButton.getIsTouched())
		{
			isSettingButtonPressed = true;
			enabled = false;
			settingButton.update();
		}

		if (instructionButton.getIsTouched())
		{

			isInstructionButtonPressed = true;
			enabled = false;
			instructionButton.update();
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer)
	{
		// Uses texture unit 0 and full opacity, since other views may have left a different alpha
		// in the shared uniform.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1f);
		bg.draw(renderer);
		playButton.draw(renderer);
		moreGamesButton.draw(renderer);
		instructionButton.draw(renderer);
		settingButton.draw(renderer);
	}

	public void onTouchEvent(MotionEvent event)
	{
		// Only finger-up events while enabled are passed on; each button gets the same scaled
		// point and decides for itself whether it was hit.
		if (enabled && event.getAction() == MotionEvent.ACTION_UP)
		{
			PointF toutchPoint = renderer.getScaledTouchLocation(event.getX(), event.getY());

			playButton.onTouchEvent(toutchPoint);
			settingButton.onTouchEvent(toutchPoint);
			moreGamesButton.onTouchEvent(toutchPoint);
			instructionButton.onTouchEvent(toutchPoint);
		}
	}

	/**
	 * Frees the background and the four created buttons; the screen must not be drawn afterwards.
	 */
	public void destroy()
	{
		bg.destroy();
		playButton.destroy();
		settingButton.destroy();
		moreGamesButton.destroy();
		instructionButton.destroy();
	}

}
