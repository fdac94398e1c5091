package com.peldedex.marblesclassic;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.peldedex.marblesclassic.component.play.Ball;
import com.peldedex.marblesclassic.component.play.Stricker;
import com.peldedex.marblesclassic.screen.PlayScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Runs GameActivity as a device would: Robolectric builds it, and this plays the GL thread's part,
 * calling the renderer's surface callbacks and one onDrawFrame per frame, with touches and the back
 * key sent through the activity in between. The surface is 540x960, so touches are in game units.
 */
public class GameRun {
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	public final GL2GameSurfaceRenderer renderer;

	public GameRun() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		renderer = activity.renderer;
		// GL arguments are null, so the renderer must not use them. The surface equals the game
		// size, so touches need no scaling.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, GL2GameSurfaceRenderer.GAME_SCREEN_WIDTH, GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT);
		// Two frames so the start screen is built and drawn before a test begins.
		frames(2);
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++)
			renderer.onDrawFrame(null);
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The same time is used for down and event. The event goes back to the pool after
		// dispatch.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap, then two frames for the screens to act on it. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	public void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		// A frame after each step so the screen sees down, move and up in separate updates.
		frames(1);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		frames(1);
		touch(MotionEvent.ACTION_UP, toX, toY);
		frames(2);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(2);
	}

	/** From the start screen: Play, then the thumb of level index (first page), then one frame. */
	public PlayScreen openLevel(int index) {
		tap(271, 596);
		return openLevelFromSelection(index);
	}

	/** On the level selection screen: taps the thumb of level index (first page). */
	public PlayScreen openLevelFromSelection(int index) {
		// The first page is 4 columns 120 apart and rows 140 apart, starting at (90, 200). Index 5
		// taps (210, 340).
		tap(90 + (index % 4) * 120, 200 + (index / 4) * 140);
		return renderer("playScreen");
	}

	/** Aims from the striker's far side at the ball, drags 150 units and releases. */
	public void shootAt(PlayScreen play, PointF target) {
		Stricker stricker = field(play, "stricker");
		// dx, dy point from the target to the striker. A target on the striker gives d = 0 and NaN
		// coordinates.
		float dx = stricker.position.x - target.x, dy = stricker.position.y - target.y;
		float d = (float) Math.hypot(dx, dy);
		// The drag starts 20 units past the striker on the side away from the target and ends 150
		// units past it, so the release shoots towards the target.
		drag(stricker.position.x + dx / d * 20, stricker.position.y + dy / d * 20,
				stricker.position.x + dx / d * 150, stricker.position.y + dy / d * 150);
	}

	/** Runs frames until the level has ended or the ball count drops, at most 300. */
	public void untilSettled(PlayScreen play) {
		List<Ball> balls = field(play, "ballList");
		int count = balls.size();
		// A ball leaving the list stops the loop early. The 300-frame cap ends a shot that never
		// settles, and the two frames after it let the popup appear.
		for (int i = 0; i < 300 && play.getStatus() == PlayScreen.STATUS_RUNNING && balls.size() == count; i++)
			frames(1);
		frames(2);
	}

	/** Strikes the balls off one shot each, until the level ends. */
	public void win(PlayScreen play) {
		List<Ball> balls = field(play, "ballList");
		while (play.getStatus() == PlayScreen.STATUS_RUNNING && !balls.isEmpty()) {
			// Each shot aims at the first ball still on the board.
			shootAt(play, balls.get(0).position);
			untilSettled(play);
		}
	}

	/** A private field of the renderer or a screen, read as the test needs to see it. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			// getDeclaredField looks at the owner's own class only, not its superclasses. A
			// missing field fails the test with an AssertionError.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public <T> T renderer(String name) {
		return field(renderer, name);
	}

	public int mainScreen() {
		return this.<Integer>renderer("mainScreenIndex");
	}

	public int popup() {
		return this.<Integer>renderer("popupScreenIndex");
	}
}
