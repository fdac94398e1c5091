/*
 * Runs one level of a marble-shooting game: a shooter body ("stricker") is aimed by dragging below
 * a screen line, then thrown into a zero-gravity Box2D world that holds balls, blocks and walls.
 * The constructor builds the fixed screen parts and the physics world, and loadLevel adds the
 * shooter, balls and blocks from level data. onTouchEvent only sets flags and the force vector,
 * and the next update call acts on them. Each update advances the physics by one fixed step and
 * then applies the game rules. The status field ends as running, paused, success or failed, and
 * reset tears down the level objects so that loadLevel can run again.
 */
package com.peldedex.marblesclassic.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.component.play.Arrow;
import com.peldedex.marblesclassic.component.play.B2BodyCustomContactListener;
import com.peldedex.marblesclassic.component.play.Ball;
import com.peldedex.marblesclassic.component.play.Block;
import com.peldedex.marblesclassic.component.play.PreDot;
import com.peldedex.marblesclassic.component.play.Stricker;
import com.peldedex.marblesclassic.component.play.Wall;
import com.peldedex.marblesclassic.component.screen.Background;
import com.peldedex.marblesclassic.component.screen.Button;
import com.peldedex.marblesclassic.component.screen.TxtBackground;
import com.peldedex.marblesclassic.data.LevelData;
import com.peldedex.marblesclassic.data.TextureSource;
import com.peldedex.marblesclassic.utils.DecoratedNumberView;
import com.peldedex.marblesclassic.utils.SoundManager;

import java.util.ArrayList;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;

public class PlayScreen {
	private static final String TAG = "PlayScreen";
	/**
	 * Status codes; update steps physics and applies rules only while status is STATUS_RUNNING.
	 */
	public static final int STATUS_RUNNING = 0, STATUS_PAUSE = 1,
			STATUS_SUCCESS = 2, STATUS_FAILED = 3;

	public boolean enabled = false;
	public int status = STATUS_RUNNING, totalStrickers;
	public static final float GRAVITY = 1.0f;
	public static final int WORLD_SCALE = 30;
	public static final int VEL_ITERATION = 6, POS_ITERATION = 4;

	/**
	 * Fixed step of one sixtieth of a second per update call, whatever the real frame time.
	 */
	public static final float TIME_STEP = 1.0f / 60.0f;

	private ArrayList<Ball> ballList = new ArrayList<Ball>();
	private ArrayList<Block> blockList = new ArrayList<Block>();
	private ArrayList<Ball> removeBallList = new ArrayList<Ball>();
	private ArrayList<PreDot> preDotList = new ArrayList<PreDot>();

	/**
	 * isStrickerHitsBall is set when any ball reports contact with the shooter; while set, the
	 * shooter fades out and no new throw is taken.
	 */
	private boolean isStrickerHitsBall, isBallOutOfBoundry;
	private PointF oldMousePoint = new PointF(), mouseMoveDiff = new PointF(),
			mouseMove = new PointF(), force = new PointF();

	/**
	 * isBallInPosition true means the shooter waits at its start point, so the next touch release
	 * may throw it.
	 */
	private boolean toShowPrePath = false, isBallInPosition = true,
			ballHittedWithBall = false;

	/**
	 * counter counts frames since the shooter hit a ball; ballToBallHitCounter counts frames after
	 * ball-to-ball contact, and the level fails once it passes 5.
	 */
	private int counter = 0, ballToBallHitCounter = 0;
	// touch lenght and angle
	private float dis = 0, angle = 0;
	/**
	 * isTakingVelocity is set on touch release and consumed once by update, which applies the
	 * stored force.
	 */
	private boolean isTakingVelocity, toRemoveHandAnim, toRemovePrePath;
	// Box2D Variables
	private World box2Dworld;

	/**
	 * Star rating from 1 to 3, set when a ball leaves the play area; 0 until then.
	 */
	public int successStar = 0;

	private DecoratedNumberView totalBallsView;
	// arrow instance
	private Arrow arrow;
	private Block block;
	private boolean isStrickerOut = false;

	private GL2GameSurfaceRenderer renderer;
	private Background bg;
	private TxtBackground txtBg, handAnim;
	private Button pauseButton;
	private Wall wall;
	private LevelData levelData;

	public PlayScreen(GL2GameSurfaceRenderer parent) {
		renderer = parent;
		createBox2DWorld();// Create Box2D Physics world
		// Counts play screens built; the hand hint below appears only for the first one.
		renderer.playScreenObjectCount++;
		bg = new Background(
				renderer,
				Background.TYPE_FULL_SCREEN,
				new PointF(0, 0),
				renderer.textureSource.playScreenTextures[TextureSource.PLAY_SCREEN_BG]);

		txtBg = new TxtBackground(
				renderer,
				TxtBackground.TYPE_POPUP_3,
				new PointF(10, 10),
				renderer.textureSource.playScreenTextures[TextureSource.TXT_STRICKER]);
		pauseButton = new Button(
				renderer,
				0,
				new PointF(433.3f, 15.35f),
				renderer.textureSource.playScreenTextures[TextureSource.PAUSE_BUTTON]);

		renderer.soundManager.loadSounds(SoundManager.SOUND_GROUP_PLAY);
		wall = new Wall(renderer, new PointF(0, 0), box2Dworld);

		// The hand hint appears only on level index 0, on the first play screen instance, and only
		// when toShowAnim is set.
		if (renderer.levelIndex == 0
				&& renderer.playScreenObjectCount == 1
				&& renderer.toShowAnim) {
			handAnim = new TxtBackground(
					renderer,
					TxtBackground.TYPE_ANIM_POPUP_2,
					new PointF(242, 751),
					renderer.textureSource.playScreenTextures[TextureSource.UP_HAND]);
		}

		enabled = true;
	}

	@SuppressWarnings("static-access")
	private void createBox2DWorld() {
		// Zero gravity, so bodies move only through throws and collisions.
		Vec2 gravity = new Vec2(0, 0);
		box2Dworld = new World(gravity, true);
		box2Dworld.setContactListener(new B2BodyCustomContactListener());
	}

	/**
	 * Lists are appended to and never cleared here, so reset must run between two loads or balls
	 * and blocks would be duplicated. The shooter always starts at (269, 751).
	 */
	public void loadLevel(LevelData levelData) {
		this.levelData = levelData;
		status = STATUS_RUNNING;

		stricker = new Stricker(renderer, box2Dworld, new PointF(269, 751));

		totalStrickers = this.levelData.strickerCount;
		// initiaze number of strickers view
		totalBallsView = new DecoratedNumberView(
				renderer,
				158f,
				28f,
				totalStrickers,
				renderer.textureSource.decoratedNumberTextures,
				64, 64, 30, 40, DecoratedNumberView.ALIGN_LEFT, DecoratedNumberView.ALIGN_TOP);

		for (int i = 0; i < this.levelData.blocks.size(); i++) {
			Block block = new Block(renderer, box2Dworld,
					this.levelData.blocks.get(i));
			blockList.add(block);

		}

		for (int i = 0; i < this.levelData.balls.size(); i++) {
			Ball ball = new Ball(renderer, box2Dworld, this.levelData.balls
					.get(i));
			ballList.add(ball);

		}

		enabled = true;
	}

	public int getStatus() {
		return status;
	}

	public void resume() {
		status = STATUS_RUNNING;
		enabled = true;
	}

	public void pause() {
		status = STATUS_PAUSE;
		enabled = false;
	}

	public void success() {
		status = STATUS_SUCCESS;
		enabled = true;
	}

	private Stricker stricker;

	public void update() {
		if (status == STATUS_RUNNING) {
			box2Dworld.step(TIME_STEP, VEL_ITERATION, POS_ITERATION);
			box2Dworld.clearForces();
			// Box2D physics for walls
			wall.createPhysics();
			// The hand hint slides down 5 units per frame and wraps back to 751 once past 850.
			if (handAnim != null) {
				handAnim.position.y += 5;
				if (handAnim.position.y > 850)
					handAnim.position.y = 751;

			}

			if (toRemoveHandAnim && handAnim != null) {
				handAnim.destroy();
				handAnim = null;
			}
			if (toShowPrePath) {

				// The arrow is created at the shooter's position on the first aiming frame, then
				// given the current drag length and angle on every frame.
				if (arrow == null && stricker != null) {
					arrow = new Arrow(renderer, new PointF(stricker.position.x,
							stricker.position.y), dis);

				}

				arrow.setLength(dis);
				arrow.setAngle(angle);
				arrow.setLengthAndAngle();
			}

			if (toRemovePrePath && arrow != null) {
				arrow.destroy();
				arrow = null;
			}

			if (stricker != null) {
				stricker.update();

				// After more than one wall hit, leaving the box x -50..590, y -50..1010 swaps the
				// shooter for a fresh one at the start point and uses up one shot.
				if (stricker.wallHitCount > 1) {
					wall.isHittedWall = true;
					if (stricker.position.x > 590
							|| stricker.position.x < -50
							|| stricker.position.y > 1010
							|| stricker.position.y < -50) {
						if (stricker != null) {
							stricker.destroyB2Body(box2Dworld);
							stricker.destroy();
							stricker = null;
							if (stricker == null)
								// Create new playable ball
								stricker = new Stricker(renderer, box2Dworld,
										new PointF(269, 751));
							totalStrickers--;
							totalBallsView.setValue(totalStrickers);

							isStrickerHitsBall = false;
							stricker.wallHitCount = 0;
							toShowPrePath = false;
							toRemovePrePath = false;

							isStrickerOut = false;
							isBallInPosition = true;
							wall.isHittedWall = false;
						}
					}
				}

				// More than two wall hits without touching a ball also costs a shot and respawns
				// the shooter.
				if (stricker.wallHitCount > 2) {

					if (!isStrickerHitsBall) {
						if (stricker != null) {
							stricker.destroyB2Body(box2Dworld);
							stricker.destroy();
							stricker = null;
							if (stricker == null)
								// Create new playable ball
								stricker = new Stricker(renderer, box2Dworld,
										new PointF(269, 751));

							totalStrickers--;
							totalBallsView.setValue(totalStrickers);

							stricker.wallHitCount = 0;
							isStrickerHitsBall = false;
							toShowPrePath = false;
							toRemovePrePath = false;

							isStrickerOut = false;
							isBallInPosition = true;
							wall.isHittedWall = false;

						}
					}
				}
			}

			// A shooter outside the box is flagged for fading. A shooter inside the box with no
			// shots left ends the level as failed. So once the last shot is used up, the next
			// frame fails unless a ball was cleared first.
			if (stricker != null) {
				if (stricker.position.x > 590 || stricker.position.x < -50
						|| stricker.position.y > 1010
						|| stricker.position.y < -50) {
					stricker.wallHitCount = 0;
					isStrickerOut = true;

				} else if (totalStrickers == 0) {
					if (stricker != null) {
						stricker.destroyB2Body(box2Dworld);
						stricker.destroy();
						stricker = null;
					}
					status = STATUS_FAILED;
				}

			}

			// The flag is cleared at once, but the bounds check above sets it again each frame
			// while the shooter stays out. Alpha therefore drops by 0.01 per frame, and the
			// shooter is replaced after about 100 frames.
			if (isStrickerOut) {
				isStrickerOut = false;
				stricker.alpha -= 0.01;
				if (stricker.alpha <= 0.0f) {
					stricker.alpha = 0.0f;
					wall.isHittedWall = false;
					toShowPrePath = false;
					toRemovePrePath = false;
					if (stricker != null) {
						stricker.destroyB2Body(box2Dworld);
						stricker.destroy();
						stricker = null;
						// Create new playable ball
						if (totalStrickers > 0) {
							totalStrickers--;
							totalBallsView.setValue(totalStrickers);

							stricker = new Stricker(renderer, box2Dworld,
									new PointF(269, 751));
							isStrickerOut = false;
							isStrickerHitsBall = false;
							isBallInPosition = true;
							stricker.wallHitCount = 0;
						}

					}
				}
			}

			// i is decremented after each removal so the ball that shifts into slot i is not
			// skipped.
			for (int i = 0; i < ballList.size(); i++) {
				Ball ball = ballList.get(i);
				ball.update();
				if (ballList.get(i).isBallHittedWithStricker) {
					wall.isHittedWall = true;
					isStrickerHitsBall = true;

				}

				if (ball.isBallHittedWithBlock) {
					status = STATUS_FAILED;
				}

				if (ball.isBallHittedWithBall) {
					ballHittedWithBall = true;
				}

				// Balls use a wider box than the shooter: x -70..610, y -70..1030.
				if (ball.position.x > 610 || ball.position.x < -70
						|| ball.position.y > 1030 || ball.position.y < -70) {
					// The rating is the first k whose threshold is at or above the remaining
					// shots, plus one. With thresholds {1, 3, 5} and 2 shots left, k=0 fails (2 >
					// 1) and k=1 matches, giving 2 stars. If nothing matches, the previous value
					// is kept.
					for (int k = 0; k < 3; k++) {
						if (totalStrickers <= levelData.successStars[k]) {
							successStar = k + 1;
							break;
						}
					}

					isBallOutOfBoundry = true;
					Ball.hitCount = 0;
					ball.destroyB2Body(box2Dworld);
					ball.destroy();
					ballList.remove(i);
					i--;
					toShowPrePath = false;
					toRemovePrePath = false;
					if (stricker != null) {

						stricker.destroyB2Body(box2Dworld);
						stricker.destroy();
						stricker = null;
						// Create new playable ball
						if (totalStrickers > 0) {
							totalStrickers--;
							totalBallsView.setValue(totalStrickers);
							if (totalStrickers > 0) {
								if (stricker == null)
									stricker = new Stricker(renderer,
											box2Dworld, new PointF(269, 751));
								isBallInPosition = false;
								isStrickerHitsBall = false;

								stricker.wallHitCount = 0;

							}

							wall.isHittedWall = false;
							isBallInPosition = true;

							if (ballList.size() <= 0) {
								if (stricker != null) {
									stricker.destroyB2Body(box2Dworld);
									stricker.destroy();
									stricker = null;
								}
								status = STATUS_SUCCESS;
							}
						}
					}
				} else {
					// Any ball still in play when no shots are left fails the level.
					if (totalStrickers == 0) {
						status = STATUS_FAILED;
						if (stricker != null) {
							stricker.destroyB2Body(box2Dworld);
							stricker.destroy();
							stricker = null;
						}
					}
				}
			}

			// After hitting a ball, the shooter waits 10 frames, then throwing(0, 0) is called and
			// it fades by 0.001 per frame. At zero alpha, the hit state and counter are cleared.
			if (stricker != null) {
				if (isStrickerHitsBall) {
					counter++;
					if (counter > 10) {

						stricker.throwing(0, 0);
						stricker.alpha -= 0.001;
					}
					if (stricker.alpha <= 0.0f) {
						stricker.alpha = 0.0f;
						Ball.hitIntensity = 0;
						counter = 0;
						isStrickerHitsBall = false;
					}
				} else {
					// Consumes the release from onTouchEvent: the stored force is applied exactly
					// once, and the shooter leaves its start position.
					if (isBallInPosition) {
						if (isTakingVelocity) {
							isTakingVelocity = false;
							if (stricker != null) {
								stricker.throwing(force.x, force.y);
							}
							isBallInPosition = false;
						}
					}
				}

			}

			// Ball.hitCount is static, so it is shared by all balls; a count above one fails the
			// level.
			if (Ball.hitCount > 1) {
				status = STATUS_FAILED;
				Ball.hitCount = 0;
			}
			if (ballHittedWithBall) {
				ballToBallHitCounter++;
				if (ballToBallHitCounter > 5) {
					ballToBallHitCounter = 0;
					status = STATUS_FAILED;
					ballHittedWithBall = false;
				}
			}

			// pause also clears enabled, so touches are ignored until resume.
			if (pauseButton.getIsTouched()) {
				pause();
				pauseButton.update();
			}
		}
	}

	/**
	 * Draws back to front: background, aim arrow, shooter, blocks, balls and hint, then the text
	 * panel, pause button and remaining-shots counter on top. Alpha is reset to 1 first.
	 */
	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);
		if (bg != null) {
			bg.draw(renderer);
		}
		if (arrow != null) {
			arrow.draw(renderer);
		}

		if (stricker != null) {
			stricker.draw(renderer);
		}
		for (int i = 0; i < blockList.size(); i++) {
			blockList.get(i).draw(renderer);
		}

		for (int i = 0; i < ballList.size(); i++) {
			ballList.get(i).draw(renderer);
		}

		if (handAnim != null) {
			handAnim.draw(renderer);
		}

		txtBg.draw(renderer);
		pauseButton.draw(renderer);

		if (totalBallsView != null)
			totalBallsView.draw(renderer);
	}

	/**
	 * Clears all aiming and hit state, and removes the arrow, hint, shooter, balls and blocks. The
	 * background, wall and physics world are kept, so loadLevel must follow to recreate the
	 * shooter and the counter view.
	 */
	public void reset() {

		isStrickerOut = false;
		ballHittedWithBall = false;
		ballToBallHitCounter = 0;
		counter = 0;
		successStar = 0;
		toShowPrePath = false;
		toRemovePrePath = false;
		isTakingVelocity = false;
		wall.isHittedWall = false;

		Ball.hitCount = 0;
		isStrickerHitsBall = false;
		isBallInPosition = true;

		dis = 0;
		angle = 0;

		totalStrickers = levelData.strickerCount;

		oldMousePoint = new PointF();
		mouseMoveDiff = new PointF();
		mouseMove = new PointF();
		status = STATUS_RUNNING;
		totalBallsView.destroy();
		if (arrow != null) {
			arrow.destroy();
			arrow = null;
		}
		if (handAnim != null) {
			handAnim.destroy();
			handAnim = null;
		}
		if (stricker != null) {
			stricker.destroy();
			stricker.destroyB2Body(box2Dworld);
			stricker = null;
		}
		while (ballList.size() > 0) {
			ballList.get(0).destroyB2Body(box2Dworld);
			ballList.get(0).destroy();
			ballList.remove(0);
		}
		while (blockList.size() > 0) {
			blockList.get(0).destroyB2Body(box2Dworld);
			blockList.get(0).destroy();
			blockList.remove(0);
		}

		enabled = true;
	}

	/**
	 * Aiming and throwing react only to touches with scaled y above 300; other touches reach only
	 * the pause button on release.
	 */
	public void onTouchEvent(MotionEvent e) {
		if (!enabled)
			return;
		PointF scaledPoint = renderer.getScaledTouchLocation(e.getX(), e.getY());

		int eventAction = e.getAction();

		switch (eventAction) {

		case MotionEvent.ACTION_DOWN: // 0
			if (scaledPoint.y > 300)
				toRemoveHandAnim = true;
			if (stricker != null) {
				oldMousePoint.x = scaledPoint.x;
				oldMousePoint.y = scaledPoint.y;
				if (scaledPoint.y > 300)
					toShowPrePath = true;
			}
			break;

		case MotionEvent.ACTION_MOVE: // 2
			if (stricker != null && scaledPoint.y > 300) {
				mouseMove.x = scaledPoint.x;
				mouseMove.y = scaledPoint.y;

				// The vector points from the touch to the shooter, so pulling back aims forward.
				float x = (stricker.position.x - mouseMove.x);
				float y = (stricker.position.y - mouseMove.y);

				dis = (float) Math.sqrt((x * x + y * y));

				// Length is capped at 150, and force is the direction times length divided by 3,
				// at most 50. Example: a touch 100 below the shooter gives x=0, y=-100, dis 100,
				// angle -90 degrees and force (0, -33.3).
				if (dis > 150) {
					dis = 150;
				}
				angle = (float) Math.atan2(y, x) * 57.29578f;

				force.x = (float) ((dis) * Math.cos((angle) * (Math.PI / 180))) / 3;
				force.y = (float) ((dis) * Math.sin((angle) * (Math.PI / 180))) / 3;
			}

			break;
		case MotionEvent.ACTION_UP: // 1
			// The pause button sees every release, whatever its position.
			pauseButton.onTouchEvent(scaledPoint);
			if (stricker != null && scaledPoint.y > 300) {
				toRemovePrePath = true;

				if (isBallInPosition) {
					isTakingVelocity = true;
				}
			}
			break;

		}
	}

	/**
	 * Releases everything, including the wall body and the fixed screen parts, which reset keeps.
	 */
	public void destroy() {
		totalBallsView.destroy();
		totalBallsView = null;
		txtBg.destroy();
		pauseButton.destroy();

		if (bg != null) {
			bg.destroy();
			bg = null;
		}

		if (handAnim != null) {
			handAnim.destroy();
		}
		if (wall != null) {
			wall.destroyB2Body();
			wall = null;
		}
		if (stricker != null) {
			stricker.destroy();
			stricker.destroyB2Body(box2Dworld);
			stricker = null;
		}
		if (arrow != null) {
			arrow.destroy();
			arrow = null;
		}
		while (ballList.size() > 0) {
			ballList.get(0).destroyB2Body(box2Dworld);
			ballList.get(0).destroy();
			ballList.remove(0);
		}
		while (blockList.size() > 0) {
			blockList.get(0).destroyB2Body(box2Dworld);
			blockList.get(0).destroy();
			blockList.remove(0);
		}
	}
}
