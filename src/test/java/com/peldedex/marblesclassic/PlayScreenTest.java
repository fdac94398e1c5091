/*
 * Plays levels through GameRun and checks PlayScreen's rules: one clean hit on each ball wins,
 * saves stars and unlocks the next level, while a ball struck into a block, one shot touching two
 * balls, balls colliding or a miss with the last striker fails. It also covers the buttons of the
 * success, failure and paused popups, next on the last level, the striker slowdown counter and
 * PopupStar's shared state. Level data is edited in memory before openLevel, so each failure case
 * starts from a known board.
 */
package com.peldedex.marblesclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.media.SoundPool;

import com.peldedex.marblesclassic.component.play.Ball;
import com.peldedex.marblesclassic.component.screen.PopStar;
import com.peldedex.marblesclassic.component.screen.PopupStar;
import com.peldedex.marblesclassic.data.BallData;
import com.peldedex.marblesclassic.data.BlockData;
import com.peldedex.marblesclassic.data.LevelData;
import com.peldedex.marblesclassic.screen.LevelTransitionPopupScreen;
import com.peldedex.marblesclassic.screen.PlayScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {
	/**
	 * Values of the renderer's mainScreenIndex and popupScreenIndex.
	 */
	private static final int MAIN_PLAY = 1, MAIN_LEVEL_SELECTION = 2, MAIN_START = 0;
	private static final int POPUP_NOTHING = 0, POPUP_LEVEL_TRANSITION = 3;

	private LevelTransitionPopupScreen popup(GameRun run) {
		return run.renderer("levelTransitionPopupScreen");
	}

	@Test
	public void oneStraightShotWinsLevelOneWithThreeStars() {
		GameRun run = new GameRun();
		PlayScreen play = run.openLevel(0);
		assertEquals(MAIN_PLAY, run.mainScreen());
		List<Ball> balls = GameRun.field(play, "ballList");
		assertEquals(1, balls.size());
		assertEquals(3, play.totalStrickers);

		// Pressing at y 780 and dragging down to 900 pulls back, which sends the shot up the x =
		// 269 line at the ball.
		run.touch(android.view.MotionEvent.ACTION_DOWN, 269, 780);
		run.frames(1);
		run.touch(android.view.MotionEvent.ACTION_MOVE, 269, 900);
		run.frames(1);
		assertNotNull("the arrow shows while aiming", GameRun.field(play, "arrow"));
		run.touch(android.view.MotionEvent.ACTION_UP, 269, 900);
		run.untilSettled(play);

		assertTrue(balls.isEmpty());
		assertEquals(PlayScreen.STATUS_SUCCESS, play.getStatus());
		assertEquals("the shot is spent", 2, play.totalStrickers);
		SoundPool soundPool = GameRun.field(run.renderer.soundManager, "soundPool");
		assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.marble_hit_sound));

		assertEquals(POPUP_LEVEL_TRANSITION, run.popup());
		assertEquals(LevelTransitionPopupScreen.TYPE_SUCCEEDED, popup(run).getType());
		assertEquals(3, play.successStar);
		SharedPreferences prefs = run.activity.getSharedPreferences("savedPref", Context.MODE_PRIVATE);
		// Stars are stored under level plus the index, and the next level's index becomes the last
		// open one.
		assertEquals(3, prefs.getInt("level0", 0));
		assertEquals(1, prefs.getInt("lastOpenLevelIndex", 0));
		assertFalse(run.renderer.dataSource.levels.get(1).isLocked);

		// Seventy frames are enough for all three stars to grow, since each reaches scale 1 after
		// ten updates.
		run.frames(70);
		List<PopStar> popStars = GameRun.field(popup(run), "popStarList");
		assertEquals(3, popStars.size());
		assertEquals(1f, popStars.get(0).scale.x, 0f);
	}

	@Test
	public void successPopupRetriesGoesOnOrLeaves() {
		GameRun run = new GameRun();
		PlayScreen play = run.openLevel(0);
		run.win(play);
		run.tap(271, 634); // retry
		assertEquals(POPUP_NOTHING, run.popup());
		assertEquals(0, run.renderer.levelIndex);
		assertEquals(PlayScreen.STATUS_RUNNING, play.getStatus());
		assertEquals(1, GameRun.<List<?>>field(play, "ballList").size());

		run.win(play);
		// Next reuses the same PlayScreen, loaded with level index 1.
		run.tap(440, 548); // next
		assertEquals(1, run.renderer.levelIndex);
		assertSame(play, run.renderer("playScreen"));
		assertEquals(PlayScreen.STATUS_RUNNING, play.getStatus());

		run.win(play);
		run.tap(271, 765); // level selection
		assertEquals(MAIN_LEVEL_SELECTION, run.mainScreen());
		// Leaving for level selection releases the play screen.
		assertNull(run.renderer("playScreen"));

		// The two wins so far have unlocked index 2.
		play = run.openLevelFromSelection(2);
		run.win(play);
		run.tap(98, 548); // home
		assertEquals(MAIN_START, run.mainScreen());
		assertEquals(POPUP_NOTHING, run.popup());
	}

	@Test
	public void nextOnTheLastLevelReplaysIt() {
		GameRun run = new GameRun();
		// Unlocks every level, so level 40 can be opened from the second page.
		run.renderer.dataSource.saveLastOpenLevelIndex(39);
		run.tap(271, 596);
		run.drag(400, 400, 200, 400); // second page
		run.frames(8);
		run.tap(450, 760); // level 40: last thumb of the second page
		PlayScreen play = run.renderer("playScreen");
		assertEquals(39, run.renderer.levelIndex);
		run.win(play);
		run.tap(440, 548);
		// Next on the last level reloads that same level with all its balls.
		assertEquals(39, run.renderer.levelIndex);
		assertEquals(PlayScreen.STATUS_RUNNING, play.getStatus());
		assertEquals(run.renderer.dataSource.levels.get(39).balls.size(), GameRun.<List<?>>field(play, "ballList").size());
	}

	@Test
	public void aStruckStrikerSlowsOncePerUpdateWhateverTheBallCount() {
		GameRun run = new GameRun();
		List<BallData> balls = run.renderer.dataSource.levels.get(0).balls;
		// Two extra balls on level one show whether the slowdown runs once per ball.
		balls.add(new BallData(80, 150));
		balls.add(new BallData(460, 150));
		PlayScreen play = run.openLevel(0);
		run.shootAt(play, new PointF(269, 400));
		// update is called directly until the striker first hits a ball; one more update must then
		// raise counter by exactly one.
		for (int i = 0; i < 300 && !GameRun.<Boolean>field(play, "isStrickerHitsBall"); i++)
			play.update();
		int counter = GameRun.field(play, "counter");
		play.update();
		assertEquals(counter + 1, (int) GameRun.<Integer>field(play, "counter"));
	}

	@Test
	public void starsMadeAfterAClearDrawWhileOlderOnesAreDestroyed() {
		GameRun run = new GameRun();
		PopupStar first = new PopupStar(run.renderer, new PointF(0, 0), false);
		PopupStar second = new PopupStar(run.renderer, new PointF(90, 0), false);
		// clear and destroy calls are interleaved with the creation of a new star; the check
		// passes if the fresh star then draws without throwing.
		PopupStar.clear();
		first.destroy();
		PopupStar fresh = new PopupStar(run.renderer, new PointF(0, 0), true);
		second.destroy();
		fresh.draw(run.renderer);
	}

	/** Level 1 rebuilt with the given strikers, balls and blocks, then one shot straight up. */
	private GameRun failLevelOne(int strikers, float[][] balls, float[][] blocks) {
		// The striker count is set, level one's balls are replaced and the given blocks are added
		// to its own, all before the play screen reads the level.
		GameRun run = new GameRun();
		LevelData level = run.renderer.dataSource.levels.get(0);
		level.strickerCount = strikers;
		level.balls.clear();
		for (float[] ball : balls)
			level.balls.add(new BallData(ball[0], ball[1]));
		for (float[] block : blocks)
			level.blocks.add(new BlockData(block[0], block[1]));
		PlayScreen play = run.openLevel(0);
		// Aiming at 269, 0 shoots straight up the x = 269 line.
		run.shootAt(play, new PointF(269, 0));
		run.untilSettled(play);
		// Up to 200 more frames let the failure register, and the two frames after the check let
		// the popup open.
		for (int i = 0; i < 200 && play.getStatus() == PlayScreen.STATUS_RUNNING; i++)
			run.frames(1);
		assertEquals(PlayScreen.STATUS_FAILED, play.getStatus());
		run.frames(2);
		assertEquals(LevelTransitionPopupScreen.TYPE_FAILED, popup(run).getType());
		return run;
	}

	@Test
	public void aBallStruckIntoABlockFails() {
		// The ball is driven up into a block 200 units above it.
		failLevelOne(3, new float[][]{{269, 400}}, new float[][]{{269, 200}});
	}

	@Test
	public void twoBallsHitByOneShotFail() {
		// Two balls 44 units apart straddle the shot line, so the one shot hits both.
		failLevelOne(3, new float[][]{{247, 400}, {291, 400}}, new float[0][]);
	}

	@Test
	public void ballsTouchingEachOtherFail() {
		// The struck ball travels up into the second ball in the same column.
		failLevelOne(3, new float[][]{{269, 400}, {269, 200}}, new float[0][]);
	}

	@Test
	public void missingWithTheLastStrikerFails() {
		// A single striker and a ball off the x = 269 line, so the only shot misses.
		failLevelOne(1, new float[][]{{100, 200}}, new float[0][]);
	}

	@Test
	public void failurePopupRetriesOrLeaves() {
		GameRun run = failLevelOne(1, new float[][]{{100, 200}}, new float[0][]);
		PlayScreen play = run.renderer("playScreen");
		// Retry restores the level's striker count of 1.
		run.tap(274, 522); // retry
		assertEquals(POPUP_NOTHING, run.popup());
		assertEquals(PlayScreen.STATUS_RUNNING, play.getStatus());
		assertEquals(1, play.totalStrickers);

		run.shootAt(play, new PointF(269, 0));
		run.untilSettled(play);
		// Enough frames for the same miss to fail again and show the popup.
		run.frames(200);
		run.tap(438, 640); // level selection
		assertEquals(MAIN_LEVEL_SELECTION, run.mainScreen());

		play = run.openLevelFromSelection(0);
		run.shootAt(play, new PointF(269, 0));
		run.untilSettled(play);
		run.frames(200);
		run.tap(102, 640); // home
		assertEquals(MAIN_START, run.mainScreen());
	}

	@Test
	public void pauseButtonAndBackKeyOpenThePausedPopup() {
		GameRun run = new GameRun();
		PlayScreen play = run.openLevel(0);
		// Pause button at the top right.
		run.tap(478, 60); // pause, before the board is touched: the hand hint is still up
		assertEquals(POPUP_LEVEL_TRANSITION, run.popup());
		assertEquals(LevelTransitionPopupScreen.TYPE_PAUSED, popup(run).getType());
		run.tap(269, 462); // resume
		assertEquals(POPUP_NOTHING, run.popup());
		assertEquals(PlayScreen.STATUS_RUNNING, play.getStatus());

		run.tap(478, 60);
		// Retry on the paused popup.
		run.tap(433, 596); // retry
		assertEquals(POPUP_NOTHING, run.popup());
		assertNull("reset drops the destroyed hand hint", GameRun.field(play, "handAnim"));
		run.frames(2);

		run.back();
		assertEquals(LevelTransitionPopupScreen.TYPE_PAUSED, popup(run).getType());
		run.tap(269, 745); // level selection
		assertEquals(MAIN_LEVEL_SELECTION, run.mainScreen());

		play = run.openLevelFromSelection(0);
		// The back key during play opens the paused popup as well.
		run.back();
		run.tap(108, 596); // home
		assertEquals(MAIN_START, run.mainScreen());
		assertEquals(POPUP_NOTHING, run.popup());
	}
}
