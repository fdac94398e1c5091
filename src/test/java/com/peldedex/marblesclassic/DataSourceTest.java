/*
 * Checks that DataSource keeps level stars, unlocked levels and the sound setting in storage
 * across instances, and that saved stars and the last open level never go down.
 */
package com.peldedex.marblesclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldedex.marblesclassic.data.DataSource;
import com.peldedex.marblesclassic.screen.PlayScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {

	@Test
	public void progressAndSoundSettingSurviveARestart() {
		GameRun run = new GameRun();
		PlayScreen play = run.openLevel(0);
		run.win(play);
		// Home on the success popup, then the settings button on the start screen.
		run.tap(98, 548); // home
		run.tap(132, 739);
		run.tap(380, 470); // sound off
		// The activity is torn down fully, so the new run can only see what was saved.
		run.controller.pause().stop().destroy();

		GameRun restarted = new GameRun();
		DataSource data = restarted.renderer.dataSource;
		assertEquals(3, data.levels.get(0).starCount);
		assertFalse(data.levels.get(1).isLocked);
		assertTrue(data.levels.get(2).isLocked);
		assertFalse(data.getIsSoundOn());
	}

	@Test
	public void starsAndTheOpenLevelOnlyGoUp() {
		DataSource data = new DataSource(RuntimeEnvironment.getApplication());
		data.saveLevelStar(0, 3);
		// The lower star count and the lower open index are saved after the higher ones and must
		// be ignored.
		data.saveLevelStar(0, 1);
		data.saveLastOpenLevelIndex(5);
		data.saveLastOpenLevelIndex(2);

		DataSource reloaded = new DataSource(RuntimeEnvironment.getApplication());
		assertEquals(3, reloaded.levels.get(0).starCount);
		assertFalse(reloaded.levels.get(5).isLocked);
		assertTrue(reloaded.levels.get(6).isLocked);
	}
}
