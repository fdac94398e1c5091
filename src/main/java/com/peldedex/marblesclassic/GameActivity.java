/*
 * Connects a GLSurfaceView to a GL2GameSurfaceRenderer and passes lifecycle, touch and back-key
 * events on to it, while the layout's banner AdView and an interstitial ad stay on the UI thread.
 * The renderer shows, hides and moves the banner, and loads and shows the interstitial, through
 * the public methods, which post that work with runOnUiThread. Closing the interstitial calls back
 * into the renderer. Each handler dereferences renderer, so it relies on onCreate having run
 * first.
 */
package com.peldedex.marblesclassic;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Hosts the GL surface and its renderer, and the banner and interstitial ads the renderer asks
 * for. The renderer calls the ad methods from the GL thread, so they post to the UI thread.
 */
public class GameActivity extends Activity {
	private static final String TAG = "GameActivity";

	private GLSurfaceView glSurfaceView;
	/**
	 * Package-visible, so code in this package, such as GameRun, can reach the renderer directly.
	 */
	GL2GameSurfaceRenderer renderer;
	private AdView adView;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		adView = findViewById(R.id.adView);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// The listener reads the renderer field only when the ad closes, so it uses the
				// instance assigned further down in onCreate.
				renderer.onInterstitialAdClosed();
			}
		});
		interstitialAd.loadAd();

		renderer = new GL2GameSurfaceRenderer(this);
		glSurfaceView = findViewById(R.id.gameScreen);
		glSurfaceView.setEGLContextClientVersion(2);
		glSurfaceView.setRenderer(renderer);
	}

	@Override
	protected void onPause() {
		super.onPause();
		glSurfaceView.onPause();
		// The surface is paused before the renderer is told, matching onResume, which resumes the
		// surface first.
		renderer.onSurfacePaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glSurfaceView.onResume();
		renderer.onSurfaceResumed();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		renderer.onTouchEvent(event);
		return true;
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key never finishes the activity by itself; the renderer
		// decides, for example by opening the quit popup on the start screen.
		renderer.onBackPressed();
	}

	public void showHideAdView(final boolean show) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void changeAdPosition(final int gravity) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The cast needs the banner's parent to be a FrameLayout; gravity takes Gravity
				// flags such as BOTTOM | CENTER_HORIZONTAL.
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
				params.gravity = gravity;
				adView.setLayoutParams(params);
			}
		});
	}

	public boolean isInterstitialAdLoaded() {
		return interstitialAd.isLoaded();
	}

	public void triggerInterstitialAdLoad() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitialAd.loadAd();
			}
		});
	}

	public void showInterstitial() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitialAd.show();
			}
		});
	}
}
