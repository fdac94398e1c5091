/*
 * Drives GameActivity through GameRun with taps in 540x960 game units and checks the renderer's
 * screen and popup indexes, the banner's visibility and gravity, started intents, interstitial
 * timing and sound reloading. Screen state is read from private renderer fields by name, so
 * renaming those fields breaks these checks.
 */
package com.peldedex.marblesclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.peldedex.marblesclassic.component.screen.CreditDetails;
import com.peldedex.marblesclassic.screen.CreditScreen;
import com.peldedex.marblesclassic.screen.LevelTransitionPopupScreen;
import com.peldedex.marblesclassic.screen.PlayScreen;
import com.peldedex.marblesclassic.screen.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * Values of the renderer's mainScreenIndex and popupScreenIndex for the screens reached here.
	 */
	private static final int MAIN_START = 0, MAIN_INSTRUCTION = 3, MAIN_CREDIT = 4;
	private static final int POPUP_NOTHING = 0, POPUP_QUIT = 2, POPUP_LEVEL_TRANSITION = 3, POPUP_SETTING = 4;
	/**
	 * Banner gravities as the renderer sets them: BOTTOM normally, TOP while the settings popup is
	 * open.
	 */
	private static final int BOTTOM = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, TOP = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

	private static View adView(GameRun run) {
		return run.activity.findViewById(R.id.adView);
	}

	private static int adGravity(GameRun run) {
		return ((FrameLayout.LayoutParams) adView(run).getLayoutParams()).gravity;
	}

	private static boolean startScreenEnabled(GameRun run) {
		return run.<StartScreen>renderer("startScreen").enabled;
	}

	@Test
	public void startsOnTheStartScreen() {
		GameRun run = new GameRun();
		assertNotNull(run.activity.findViewById(R.id.gameScreen));
		assertEquals(40, run.renderer.dataSource.levels.size());
		// The first level starts with three strikers, and only the first level is unlocked in
		// fresh storage.
		assertEquals(3, run.renderer.dataSource.levels.get(0).strickerCount);
		assertFalse(run.renderer.dataSource.levels.get(0).isLocked);
		assertTrue(run.renderer.dataSource.levels.get(1).isLocked);
		assertNotNull(run.renderer("startScreen"));
		assertEquals(MAIN_START, run.mainScreen());
		assertEquals(View.VISIBLE, adView(run).getVisibility());
		assertEquals(BOTTOM, adGravity(run));
	}

	@Test
	public void backKeyOnTheStartScreenAsksToQuit() {
		GameRun run = new GameRun();
		run.back();
		assertEquals(POPUP_QUIT, run.popup());
		// On the quit popup, no is on the right and yes on the left.
		run.tap(425, 568); // no
		assertEquals(POPUP_NOTHING, run.popup());
		assertTrue(startScreenEnabled(run));

		// The first back opens the quit popup and the second closes it, leaving the start screen
		// enabled.
		run.back();
		run.back();
		assertEquals(POPUP_NOTHING, run.popup());
		assertTrue(startScreenEnabled(run));

		run.back();
		run.tap(104, 568); // yes
		assertTrue(run.activity.isFinishing());
	}

	@Test
	public void moreGamesOpensTheStoreSearch() {
		GameRun run = new GameRun();
		// The more games button starts a market view intent and leaves the main screen unchanged.
		run.tap(412, 740);
		Intent intent = shadowOf(run.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market", intent.getData().getScheme());
		assertEquals(MAIN_START, run.mainScreen());
	}

	@Test
	public void instructionsOpenAndReturn() {
		GameRun run = new GameRun();
		run.tap(270, 407);
		assertEquals(MAIN_INSTRUCTION, run.mainScreen());
		run.tap(98, 798); // back button
		assertEquals(MAIN_START, run.mainScreen());
		run.tap(270, 407);
		run.back();
		assertEquals(MAIN_START, run.mainScreen());
		// The instruction screen is released on leaving it.
		assertNull(run.renderer("instructionScreen"));
	}

	@Test
	public void settingsPopupTogglesSoundAndLeadsOn() {
		GameRun run = new GameRun();
		run.tap(132, 739);
		assertEquals(POPUP_SETTING, run.popup());
		assertEquals(TOP, adGravity(run));
		run.tap(380, 470); // sound toggle
		assertFalse(run.renderer.dataSource.getIsSoundOn());
		// The setting is written straight to the savedPref preferences; the default of true makes
		// a missing key fail the check.
		assertFalse(run.activity.getSharedPreferences("savedPref", Context.MODE_PRIVATE).getBoolean("isSoundOn", true));
		run.tap(380, 470);
		assertTrue(run.renderer.dataSource.getIsSoundOn());

		// The close button, and then the back key, each dismiss the popup and re-enable the start
		// screen.
		run.tap(471, 285); // close
		assertEquals(POPUP_NOTHING, run.popup());
		assertTrue(startScreenEnabled(run));
		run.tap(132, 739);
		run.back();
		assertEquals(POPUP_NOTHING, run.popup());
		assertTrue(startScreenEnabled(run));

		run.tap(132, 739);
		run.tap(271, 554); // privacy policy
		Intent intent = shadowOf(run.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http", intent.getData().getScheme());
		// Opening the privacy policy leaves the settings popup open.
		assertEquals(POPUP_SETTING, run.popup());

		run.tap(271, 676); // credits
		assertEquals(MAIN_CREDIT, run.mainScreen());
		assertEquals(POPUP_NOTHING, run.popup());
	}

	@Test
	public void creditsScrollWrapAndReturn() {
		GameRun run = new GameRun();
		run.tap(132, 739);
		run.tap(271, 676);
		CreditScreen creditScreen = run.renderer("creditScreen");
		CreditDetails details = GameRun.field(creditScreen, "creditDetails");
		float y = details.position.y;
		run.frames(10);
		// The block scrolls up one unit per frame, so ten frames lower y by 10.
		assertEquals(y - 10, details.position.y, 0.01f);

		// Half a unit above the wrap point, one frame carries the block past -height and it
		// restarts at 960, the bottom edge.
		details.position.y = -details.height + 0.5f;
		run.frames(1);
		assertEquals(960, details.position.y, 0f);

		run.touch(android.view.MotionEvent.ACTION_DOWN, 270, 500);
		run.touch(android.view.MotionEvent.ACTION_MOVE, 270, 440);
		// Dragging up by 60 moves the block up by 60, so 960 becomes 900.
		assertEquals(900, details.position.y, 0f);
		run.frames(5);
		assertEquals("no scrolling while held", 900, details.position.y, 0f);
		run.touch(android.view.MotionEvent.ACTION_UP, 270, 440);

		// The credit screen's back button sits at a different place from the instruction screen's.
		run.tap(68, 878); // back button
		assertEquals(MAIN_START, run.mainScreen());
		run.tap(132, 739);
		run.tap(271, 676);
		run.back();
		assertEquals(MAIN_START, run.mainScreen());
	}

	@Test
	public void interstitialShowsAtALevelsEndAfterFortySeconds() throws Exception {
		GameRun run = new GameRun();
		PlayScreen play = run.openLevel(0);
		assertEquals(View.GONE, adView(run).getVisibility());
		// The renderer's last interstitial time is set 41 seconds back, past the 40-second gap,
		// before the shot that wins level one.
		java.lang.reflect.Field last = GL2GameSurfaceRenderer.class.getDeclaredField("lastTimeOfFullScreenAd");
		last.setAccessible(true);
		long before = System.currentTimeMillis();
		last.set(run.renderer, before - 41000);

		run.shootAt(play, new android.graphics.PointF(269, 400));
		run.untilSettled(play);
		// Showing the interstitial stamps the time again, so a value at or after before shows it
		// was shown.
		assertTrue("the interstitial was shown", (Long) last.get(run.renderer) >= before);
		assertEquals(POPUP_LEVEL_TRANSITION, run.popup());
		assertEquals(LevelTransitionPopupScreen.TYPE_SUCCEEDED, run.<LevelTransitionPopupScreen>renderer("levelTransitionPopupScreen").getType());
		assertEquals(View.VISIBLE, adView(run).getVisibility());
		assertEquals(BOTTOM, adGravity(run));
		long waited = (Long) last.get(run.renderer) - 41000;
		// Pushing the time back once more while the success popup is open must not bring another
		// interstitial.
		last.set(run.renderer, waited);
		run.frames(2);
		assertEquals("no interstitial over the open popup", waited, (long) (Long) last.get(run.renderer));
	}

	@Test
	public void pauseAndResumeReloadPlaySoundsWhileSoundIsOn() {
		GameRun run = new GameRun();
		// With sound on, pause and resume reload the play sounds, which gives new sound IDs.
		int matched = run.renderer.soundManager.matchedSoundID;
		run.controller.pause().resume();
		assertNotEquals(matched, run.renderer.soundManager.matchedSoundID);

		// With sound off the reload is skipped and the ID stays the same.
		run.renderer.dataSource.setIsSoundOn(false);
		matched = run.renderer.soundManager.matchedSoundID;
		run.controller.pause().resume();
		assertEquals(matched, run.renderer.soundManager.matchedSoundID);
	}

	@Test
	public void backgroundTrackLoopsAndOneThatFailsToLoadIsSkipped() {
		GameRun run = new GameRun();
		// block_hit_sound has no media info registered with the Robolectric media player shadow,
		// so its load fails; marble_hit_sound is registered and must end up playing and looping.
		run.renderer.soundManager.loadAndPlayBackgroundSound(R.raw.block_hit_sound);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + run.activity.getPackageName() + "/" + R.raw.marble_hit_sound),
				new ShadowMediaPlayer.MediaInfo());
		run.renderer.soundManager.loadAndPlayBackgroundSound(R.raw.marble_hit_sound);
		MediaPlayer player = GameRun.field(run.renderer.soundManager, "mediaPlayer");
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
	}
}
