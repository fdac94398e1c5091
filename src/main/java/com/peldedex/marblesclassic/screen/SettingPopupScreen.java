/*
 * Shows the settings popup over a full-screen translucent layer, with an on/off sound toggle and
 * invisible tap areas for closing, credits and the privacy policy. Taps are recorded in
 * onTouchEvent, and the next update() acts on them. It clears the one-update flags, opens the
 * privacy page in another app, sets a flag and disables the popup for credits or close, and saves
 * the toggle state to renderer.dataSource. The caller reads the public flags after update() to
 * decide what to show next.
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
import com.peldedex.marblesclassic.R;
import com.peldedex.marblesclassic.component.screen.Background;
import com.peldedex.marblesclassic.component.screen.InvisibleButton;
import com.peldedex.marblesclassic.component.screen.OnOffButton;
import com.peldedex.marblesclassic.data.TextureSource;

/**
 * Screen when setting is pressed
 * 
 * 
 */
public class SettingPopupScreen
{
	private static final String TAG = "SettingPopupScreen";
	// texture ids
	private int backgroundID;
	/**
	 * Full-screen layer drawn first, under the popup panel bg.
	 */
	private Background bgTransparent;
	private Background bg;

	private OnOffButton soundButton;

	// buttons

	private InvisibleButton settingOffButton;
	private InvisibleButton privacyPolicyButton;
	private InvisibleButton creditButton;

	/**
	 * These flags last one update: update() clears both at its start and sets one only when its
	 * button reports a touch in that call.
	 */
	public boolean isSettingOffButtonPressed = false;
	public boolean isCreditButtonPressed = false;

	/**
	 * Controls whether onTouchEvent takes taps. The constructor sets it true, and tapping credits
	 * or close sets it false, so later taps are ignored.
	 */
	public boolean enabled = false;

	private GL2GameSurfaceRenderer renderer;

	public SettingPopupScreen(GL2GameSurfaceRenderer renderer)
	{
		this.renderer = renderer;
		enabled = true;
		bgTransparent = new Background(renderer, Background.TYPE_FULL_SCREEN, new PointF(0, 0),
				renderer.textureSource.settingPopupScreenTextures[TextureSource.TRANSPARENT_BG]);
		bg = new Background(renderer, Background.TYPE_POPUP_3, new PointF(20, 240),
				renderer.textureSource.settingPopupScreenTextures[TextureSource.SETTING_POPUP_SCREEN_BG]);

		// Taps reach these buttons through getScaledTouchLocation, so these points are in the
		// game's scaled coordinates, not raw screen pixels.
		settingOffButton = new InvisibleButton(new PointF(431, 250), new PointF(80, 70));
		privacyPolicyButton = new InvisibleButton(new PointF(111, 509), new PointF(320, 90));
		creditButton = new InvisibleButton(new PointF(111, 631), new PointF(320, 90));
		// The toggle starts from the stored sound setting, so reopening the popup shows the
		// current choice.
		soundButton = new OnOffButton(renderer, new PointF(315 + 1, 437 + 1), renderer.dataSource.getIsSoundOn(), R.drawable.button_on, R.drawable.button_off);
	}

	public void update()
	{
		// Reset before polling so a flag raised in the previous update does not trigger a second
		// transition.
		isSettingOffButtonPressed = false;
		isCreditButtonPressed = false;

		// The popup stays enabled here, unlike credits and close. If no app can open the page, or
		// a SecurityException is thrown, the error is only logged and the game carries on.
		if (privacyPolicyButton.getIsTouched())
		{
			privacyPolicyButton.update();
			Uri uri = Uri.parse("http://studio.example/privacy.html");
			Intent privacyIntent = new Intent(Intent.ACTION_VIEW, uri);
			try
			{
				renderer.context.startActivity(privacyIntent);
			} catch (SecurityException e)
			{
				Log.d(TAG, "SecurityException Error");
			} catch (ActivityNotFoundException e)
			{
				Log.d(TAG, "ActivityNotFoundException Error");
			}
		}

		// Both checks run in the same call, so if credits and close were touched together, both
		// flags come back true.
		if (creditButton.getIsTouched())
		{
			isCreditButtonPressed = true;
			enabled = false;
			creditButton.update();
		}
		if (settingOffButton.getIsTouched())
		{
			isSettingOffButtonPressed = true;
			enabled = false;
			settingOffButton.update();
		}

		// The setting written here is what SoundManager.playSound reads before each sound effect,
		// so the change applies to the next sound played.
		if (soundButton.getIsStateChanged())
		{
			soundButton.update();
			if (soundButton.getIsOn())
			{
				renderer.dataSource.setIsSoundOn(true);
			} else
			{
				renderer.dataSource.setIsSoundOn(false);
			}
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer)
	{
		// Sets alpha back to 1 because the alpha uniform is shared renderer state, and
		// DecoratedNumberView.draw sets it to its own alpha.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1f);

		// Later draws appear on top, so the order is backdrop, panel, then toggle. The invisible
		// buttons have no image and are not drawn.
		bgTransparent.draw(renderer);
		bg.draw(renderer);

		soundButton.draw(renderer);
	}

	public void onTouchEvent(MotionEvent event)
	{
		// Only finger-up events count, and only while enabled. Every control gets the same scaled
		// point and checks the hit itself.
		if (enabled && event.getAction() == MotionEvent.ACTION_UP)
		{
			PointF toutchPoint = renderer.getScaledTouchLocation(event.getX(), event.getY());

			settingOffButton.onTouchEvent(toutchPoint);
			creditButton.onTouchEvent(toutchPoint);
			Log.d(TAG, "playButtonPressed ");
			privacyPolicyButton.onTouchEvent(toutchPoint);
			soundButton.onTouchEvent(toutchPoint);
		}
	}

	/**
	 * Releases the drawable parts and nulls them, so draw must not be called after this.
	 */
	public void destroy()
	{
		bg.destroy();
		bg = null;
		bgTransparent.destroy();
		bgTransparent = null;

		soundButton.destroy();
		soundButton = null;
	}

}
