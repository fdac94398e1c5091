/*
 * Checks the level selection screen: opening it hides the banner, every level has a thumb, locked
 * thumbs ignore taps, drags page by 540 units between two pages of twenty, and both back routes
 * return to the start screen.
 */
package com.peldedex.marblesclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.peldedex.marblesclassic.component.screen.LevelThumb;
import com.peldedex.marblesclassic.screen.LevelSelectionScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectionScreenTest {
	private static final int MAIN_START = 0, MAIN_PLAY = 1, MAIN_LEVEL_SELECTION = 2;

	@Test
	public void playOpensLevelSelection() {
		GameRun run = new GameRun();
		run.tap(271, 596);
		assertEquals(MAIN_LEVEL_SELECTION, run.mainScreen());
		assertEquals(View.GONE, run.activity.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void thumbsShowEveryLevelAndOnlyUnlockedOnesOpen() {
		GameRun run = new GameRun();
		// Saving stars alone leaves level two locked.
		run.renderer.dataSource.saveLevelStar(0, 2);
		run.tap(271, 596);
		LevelSelectionScreen screen = run.renderer("levelSelectionScreen");
		List<LevelThumb> thumbs = GameRun.field(screen, "levelThumbs");
		assertEquals(40, thumbs.size());
		assertEquals(false, thumbs.get(0).getIsLocked());
		assertTrue(thumbs.get(1).getIsLocked());

		// Thumb i of a page sits at 90 + (i % 4) * 120, 200 + (i / 4) * 140, so index 1 is at 210,
		// 200.
		run.tap(210, 200); // level 2, locked
		assertEquals(MAIN_LEVEL_SELECTION, run.mainScreen());
		// -1 means no level was selected.
		assertEquals(-1, screen.getSelectedLevelIndex());
		run.tap(90, 200); // level 1
		assertEquals(MAIN_PLAY, run.mainScreen());
		assertEquals(0, run.renderer.levelIndex);
	}

	@Test
	public void aLongDragPagesByTwentyLevelsAndAShortOneSnapsBack() {
		GameRun run = new GameRun();
		// Setting the last open index to 39 unlocks all forty levels, so the second page can be
		// opened.
		run.renderer.dataSource.saveLastOpenLevelIndex(39);
		run.tap(271, 596);
		// A 50-unit drag is too short, so the holder snaps back to 45.
		run.drag(300, 400, 250, 400);
		run.frames(8);
		assertEquals(45, LevelSelectionScreen.thumbHolderPos.x, 0f);

		// A 200-unit drag pages left by 540, one screen width.
		run.drag(400, 400, 200, 400);
		run.frames(8);
		assertEquals(45 - 540, LevelSelectionScreen.thumbHolderPos.x, 0f);
		run.drag(200, 400, 50, 400); // past the last page: stays
		run.frames(8);
		assertEquals(45 - 540, LevelSelectionScreen.thumbHolderPos.x, 0f);
		// Index 39 is the second page's thumb i = 19: x = 90 + 3 * 120 = 450, y = 200 + 4 * 140 =
		// 760.
		run.tap(450, 760); // level 40, the last thumb of the second page
		assertEquals(39, run.renderer.levelIndex);
	}

	@Test
	public void backButtonAndBackKeyReturnToStart() {
		GameRun run = new GameRun();
		run.tap(271, 596);
		// Back button on the level selection screen.
		run.tap(68, 903);
		assertEquals(MAIN_START, run.mainScreen());
		run.tap(271, 596);
		run.back();
		assertEquals(MAIN_START, run.mainScreen());
	}
}
