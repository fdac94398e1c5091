package com.peldedex.marblesclassic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void startsOnTheStartScreen() {
		GameRun run = new GameRun();
		assertNotNull(run.activity.findViewById(R.id.gameScreen));
		assertEquals(40, run.renderer.dataSource.levels.size());
		assertNotNull(run.renderer("startScreen"));
		assertEquals(0, run.mainScreen());
		View adView = run.activity.findViewById(R.id.adView);
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity);
	}
}
