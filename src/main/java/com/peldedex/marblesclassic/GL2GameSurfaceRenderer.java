/*
 * Runs the game inside GLSurfaceView's renderer callbacks. It sets up one textured-quad shader,
 * loads every screen's textures, fits a fixed 540 by 960 play area into the device surface, and
 * drives a fixed-step update and draw loop. Navigation is a two-level state machine:
 * mainScreenIndex picks the full screen and popupScreenIndex picks an overlay drawn on top of it,
 * and each is backed by a nullable screen field that the create and destroy helpers fill and
 * clear. Each frame, update() reads the flags the screens set (buttons pressed, selected level,
 * game status) together with the pending back-press and ad-closed flags, then switches indices and
 * builds or tears down screens. draw() and onTouchEvent() only forward to whichever screens the
 * two indices select, while level results are saved to DataSource and GameActivity is told to
 * move, show or hide the banner and to show interstitials.
 */
package com.peldedex.marblesclassic;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;

import com.peldedex.marblesclassic.component.screen.PopupStar;
import com.peldedex.marblesclassic.data.DataSource;
import com.peldedex.marblesclassic.data.TextureSource;
import com.peldedex.marblesclassic.screen.CreditScreen;
import com.peldedex.marblesclassic.screen.InstructionScreen;
import com.peldedex.marblesclassic.screen.LevelSelectionScreen;
import com.peldedex.marblesclassic.screen.LevelTransitionPopupScreen;
import com.peldedex.marblesclassic.screen.PlayScreen;
import com.peldedex.marblesclassic.screen.QuitPopupScreen;
import com.peldedex.marblesclassic.screen.SettingPopupScreen;
import com.peldedex.marblesclassic.screen.StartScreen;
import com.peldedex.marblesclassic.utils.SoundManager;

import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2GameSurfaceRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "GL2GameSurfaceRenderer";

    // screen dimensions
    public static final int GAME_SCREEN_WIDTH = 540;
    /**
     * All layout and drawing use this fixed 540 by 960 logical space, whose width-to-height ratio
     * is 0.5625. onSurfaceChanged scales it uniformly to fit the real surface, and
     * getScaledTouchLocation maps touches back into it.
     */
    public static final int GAME_SCREEN_HEIGHT = 960;

    // max frames per second (the needed value to have 50 fps)
    private static final int MAX_FPS = 50;
    // no. of frames to be skipped
    private static final int MAX_FRAME_SKIPS = 5;
    // the frame period (for fps 50)
    private static final int FRAME_PERIOD = 20;


    // Android does not use exact dimension devices, so in order to create proper projection
    // for OpenGL, there is a need to save projected OpenGL rendering area with its width and height.
    // These values can be used to map touch coordinates to OpenGL coordinates
    private static final float GAME_AREA_RATIO = GAME_SCREEN_WIDTH / (float) GAME_SCREEN_HEIGHT;
    private int deviceScreenWidth = GAME_SCREEN_WIDTH;
    private int deviceScreenHeight = GAME_SCREEN_HEIGHT;
    /**
     * Set by onBackPressed and acted on during the next update. It is cleared only by the screen
     * or popup branch that handles it, so a press stays pending across frames until a branch
     * selected by the two indices consumes it.
     */
    private boolean isDeviceBackButtonPressed = false;
    /**
     * Only the quit popup uses this counter, and it is reset to 0 whenever that popup closes on a
     * back press.
     */
    private int deviceBackButtonPressCount;
    /**
     * Until onSurfaceChanged runs, a scale of 1 and offsets of 0 make touch mapping an identity
     * over the 540 by 960 area.
     */
    private float projectionScale = 1f;
    private int projectedScreenX = 0;
    private int projectedScreenY = 0;
    private int projectedScreenWidth = GAME_SCREEN_WIDTH;
    private int projectedScreenHeight = GAME_SCREEN_HEIGHT;


    // On the basis of the screen, we will call our game screen as below.
    private static final int MAIN_SCREEN_START_INDEX = 0;
    private static final int MAIN_SCREEN_PLAY_INDEX = 1;
    private static final int MAIN_SCREEN_LEVEL_SELECTION_INDEX = 2;
    private static final int MAIN_SCREEN_INSTRUCTION_INDEX = 3;
    private static final int MAIN_SCREEN_CREDIT_INDEX = 4;

    /**
     * Popup indices are independent of the main screen index, so a popup is updated, drawn and
     * given touches on top of whatever main screen is current. Index 0 means no popup and matches
     * no case in the popup switches.
     */
    private static final int POPUP_SCREEN_NOTHING_INDEX = 0;
    private static final int POPUP_SCREEN_PAUSE_INDEX = 1;
    private static final int POPUP_SCREEN_QUIT_INDEX = 2;
    private static final int POPUP_SCREEN_LEVEL_TRANSITION_INDEX = 3;
    private static final int POPUP_SCREEN_SETTING_INDEX = 4;


    // it indicates which screen is currently shown on the device.
    private int mainScreenIndex = MAIN_SCREEN_START_INDEX;
    // it indicates which popup is currently shown on the device.
    private int popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;

    // This context class will be used when loading the app resources.
    public Context context;

    // It is used to store game settings, level, object details etc.
    public DataSource dataSource;
    // This class is used to control sounds (background and sound effects).
    public SoundManager soundManager;
    // It is used to store the texture data of the game objects and load or destroy them as required.
    public TextureSource textureSource;

    /**
     * Each screen field is null until its create helper runs, and is set back to null by its
     * destroy helper after that screen's destroy() has been called.
     */
    private StartScreen startScreen;
    private SettingPopupScreen settingPopupScreen;
    private CreditScreen creditScreen;
    private InstructionScreen instructionScreen;
    private QuitPopupScreen quitPopupScreen;


    private LevelSelectionScreen levelSelectionScreen;
    private PlayScreen playScreen;

    private LevelTransitionPopupScreen levelTransitionPopupScreen;


    /**
     * Index into dataSource.levels of the level being played. It is set from the level selection
     * screen, advanced by the success popup's next button, and used when saving stars and the last
     * open level.
     */
    public int levelIndex = 0;
    /**
     * Starts true and is set to false when the back button pauses a running level.
     */
    public boolean toShowAnim = true;

    /**
     * Attribute and uniform locations looked up from the single shader program in
     * onSurfaceCreated. Screens receive this renderer in draw, and these public handles let them
     * set the matrix, alpha, texture unit and vertex arrays.
     */
    public int iVPMatrix;
    public int iProgId;
    public int iPosition;
    public int iTexCoords;
    public int iTexLoc;
    public int iAlpha;

    /**
     * Only non-GL objects are built here, because textures and the shader need a current GL
     * context and are created in onSurfaceCreated. SoundManager is handed the renderer itself.
     */
    public GL2GameSurfaceRenderer(Context context) {
        this.context = context;
        dataSource = new DataSource(this.context);
        soundManager = new SoundManager(this);

        // clear the stars from previous level if were contained in it
        PopupStar.clear();
    }

    /**
     * GLSurfaceView calls this on its GL thread whenever an EGL context is created, including
     * after a lost context. All GL state set here is therefore rebuilt each time: clear color,
     * depth and blend setup, shader program and textures. A new start screen is constructed at the
     * end.
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // With the depth test on and GL_LEQUAL, a fragment at the same depth as one already drawn
        // still passes, so items drawn later at equal depth overwrite earlier ones.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Blend function for premultiplied alpha textures.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // The camera sits at x 0, y -960, z -5 and looks along +z toward (0, -960, 1), with y as
        // up. The projection half is filled later by onSurfaceChanged.
        Matrix.setLookAtM(m_fViewMatrix, 0, 0, -GAME_SCREEN_HEIGHT, -5, 0f, -GAME_SCREEN_HEIGHT, 1f, 0f, 1f, 0f);
        // The vertex shader transforms a_position by u_VPMatrix and passes the texture coordinates
        // through. The fragment shader multiplies the whole sampled texel, color and alpha alike,
        // by a_alpha, which fades premultiplied textures consistently under the GL_ONE,
        // GL_ONE_MINUS_SRC_ALPHA blend. For example, a_alpha 0.5 halves both color and coverage.
        iProgId = OpenGLUtils.LoadProgram("attribute vec4 a_position;attribute vec2 a_texCoords;uniform mat4 u_VPMatrix;varying vec2 v_texCoords;void main(){gl_Position = u_VPMatrix * a_position;v_texCoords = a_texCoords;}",
                "precision mediump float;precision mediump float;varying vec2 v_texCoords;uniform sampler2D u_texId;uniform float a_alpha;void main(){gl_FragColor = texture2D(u_texId, v_texCoords) * a_alpha;}");
        iPosition = GLES20.glGetAttribLocation(iProgId, "a_position");
        iAlpha = GLES20.glGetUniformLocation(iProgId, "a_alpha");
        iTexCoords = GLES20.glGetAttribLocation(iProgId, "a_texCoords");
        iTexLoc = GLES20.glGetUniformLocation(iProgId, "u_texId");
        iVPMatrix = GLES20.glGetUniformLocation(iProgId, "u_VPMatrix");

        // The program is made current and both vertex attribute arrays are enabled once here, and
        // nothing else in this class changes the program.
        GLES20.glUseProgram(iProgId);
        GLES20.glEnableVertexAttribArray(iPosition);
        GLES20.glEnableVertexAttribArray(iTexCoords);


        // Textures for every screen are loaded at once, before any screen exists, so screens
        // created later in update need no further loading from this class. This must happen here,
        // with the GL context current, and not in the constructor.
        textureSource = new TextureSource(context);
        // load the textures of all screens
        textureSource.loadStartScreenTextures();
        textureSource.loadSettingPopupScreenTextures();
        textureSource.loadCreditScreenTextures();
        textureSource.loadPlayScreenTextures();
        textureSource.loadLevelSelectionScreenTextures();
        textureSource.loadLevelTransitionPopupScreenTextures();
        textureSource.loadQuitPopupScreenTextures();
        textureSource.loadCommonTextures();
        textureSource.loadInstructionScreenTextures();

        // The start screen is built last, after its textures are loaded. mainScreenIndex is not
        // changed here, and it starts at the start screen index.
        createStartScreen();
    }

    /**
     * Fits the 540 by 960 area inside w by h without distortion. If the surface is relatively
     * wider than 0.5625, height limits the scale; otherwise width does, and the leftover space is
     * split evenly on both sides. For 1080 by 2400, ratio 0.45 takes the width branch: scale 2,
     * width 1080, x 0, height 1920, y (2400 - 1920) / 2 = 240. For 1200 by 1920, ratio 0.625 takes
     * the height branch: scale 2, width 1080, x 60, height 1920, y 0.
     */
    @Override
    public void onSurfaceChanged(GL10 gl10, int w, int h) {
        float deviceRatio = w / (float) h;

        if (deviceRatio >= GAME_AREA_RATIO) {
            projectionScale = h / (float) GAME_SCREEN_HEIGHT;
        } else {
            projectionScale = w / (float) GAME_SCREEN_WIDTH;
        }

        projectedScreenWidth = (int) (projectionScale * GAME_SCREEN_WIDTH);
        projectedScreenX = (int) ((w - projectionScale * GAME_SCREEN_WIDTH) / 2f);

        projectedScreenHeight = (int) (projectionScale * GAME_SCREEN_HEIGHT);
        projectedScreenY = (int) ((h - projectionScale * GAME_SCREEN_HEIGHT) / 2f);

        // The viewport gets the letterboxed rectangle, so GL clip space covers only the game area.
        // The scissor box takes the same width and height with a y of 0.
        GLES20.glViewport(projectedScreenX, projectedScreenY, projectedScreenWidth, projectedScreenHeight);
        GLES20.glScissor(projectedScreenX, 0, projectedScreenWidth, projectedScreenHeight);
        // The orthographic projection maps x 0..540 and y 0..960 onto the viewport without
        // perspective, so screens draw in game units. Eye-space depths between near 1 and far 10
        // are kept.
        Matrix.orthoM(m_fProjMatrix, 0, 0, GAME_SCREEN_WIDTH, 0, GAME_SCREEN_HEIGHT, 1, 10);
    }

    /**
     * The play sounds are unloaded on pause and loaded again on resume, only while sound is
     * enabled.
     */
    public void onSurfacePaused() {
        // if sound is on then only unload the play sounds
        if (dataSource.getIsSoundOn()) {
            soundManager.unloadSounds(SoundManager.SOUND_GROUP_PLAY);
        }
    }

    public void onSurfaceResumed() {
        // if sound is on then only load the play sounds again
        if (dataSource.getIsSoundOn()) {
            soundManager.loadSounds(SoundManager.SOUND_GROUP_PLAY);
        }
    }

    /**
     * Runs a fixed-step loop inside each frame callback: one update and one draw, then a sleep for
     * whatever remains of the 20 ms frame period (1000 / 50 fps). If the frame ran long, it
     * instead runs extra updates without drawing so game time keeps pace.
     */
    @Override
    public void onDrawFrame(GL10 gl10) {
        long beginTime; // the time when the cycle begun
        long timeDiff; // the time it took for the cycle to execute
        int sleepTime; // ms to sleep (<0 if we're behind)
        int framesSkipped; // number of frames being skipped

        beginTime = System.currentTimeMillis();
        framesSkipped = 0; // resetting the frames skipped

        // update game state
        update();

        // render state to the screen
        // draws the canvas on the panel
        draw();

        // calculate how long did the cycle take
        timeDiff = System.currentTimeMillis() - beginTime;
        // calculate sleep time
        sleepTime = (int) (FRAME_PERIOD - timeDiff);

        // For example, if update plus draw take 12 ms, sleepTime is 8 and the thread sleeps 8 ms
        // before returning the frame to GLSurfaceView. An interrupt only cuts the sleep short.
        if (sleepTime > 0) {
            // if sleepTime > 0 we're OK
            try {
                // send the thread to sleep for a short period
                // very useful for battery saving
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
            }
        }

        // Catches up by whole frame periods, with at most 5 extra updates per call. A 55 ms frame
        // gives sleepTime -35, so updates run at -35 and -15 and the loop stops at 5. A 200 ms
        // frame would need 9 updates but stops after 5, and the remaining lag is dropped.
        while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
            // we need to catch up
            // update without rendering
            update();
            // add frame period to check if in next frame
            sleepTime += FRAME_PERIOD;
            framesSkipped++;
        }
    }


    /**
     * The start screen, instruction screen and quit popup show the banner at the bottom center;
     * the setting popup and credit screen move it to the top; level selection and play hide it.
     * The context must be a GameActivity, since each helper casts to it.
     */
    private void createStartScreen() {
        startScreen = new StartScreen(this);
        Log.d(TAG, "StartScreen  startscreen created");

        ((GameActivity) context).showHideAdView(true);
        ((GameActivity) context).changeAdPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Callers switch mainScreenIndex away from the start screen in the same step, so draw does not
     * reach the cleared field for that screen.
     */
    private void destroyStartScreen() {
        startScreen.destroy();
        startScreen = null;
        Log.d(TAG, "StartScreen  startscreen destroyed");
    }

    private void createSettingPopupScreen() {
        settingPopupScreen = new SettingPopupScreen(this);

        ((GameActivity) context).showHideAdView(true);
        ((GameActivity) context).changeAdPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Closing the setting popup also hides the banner ad.
     */
    private void destroySettingPopupScreen() {
        settingPopupScreen.destroy();
        settingPopupScreen = null;
        ((GameActivity) context).showHideAdView(false);
    }

    private void createCreditScreen() {
        creditScreen = new CreditScreen(this);

        ((GameActivity) context).showHideAdView(true);
        ((GameActivity) context).changeAdPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    private void destroyCreditScreen() {
        creditScreen.destroy();
        creditScreen = null;

    }

    private void createInstructionScreen() {
        instructionScreen = new InstructionScreen(this);
        Log.d(TAG, "InstructionScreen  InstructionScreen created");

        ((GameActivity) context).showHideAdView(true);
        ((GameActivity) context).changeAdPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void destroyInstructionScreen() {
        instructionScreen.destroy();
        instructionScreen = null;
        Log.d(TAG, "InstructionScreen  instructionScreen destroyed");
    }

    /**
     * The level list from DataSource is handed to the selection screen, and the banner is hidden
     * while selecting.
     */
    private void createLevelSelectionScreen() {
        levelSelectionScreen = new LevelSelectionScreen(this, dataSource.levels);

        Log.d(TAG, "LevelSelectionScreen  levelselectionscreen created");

        ((GameActivity) context).showHideAdView(false);
    }

    private void destroyLevelSelectionScreen() {
        levelSelectionScreen.destroy();
        levelSelectionScreen = null;
        Log.d(TAG, "LevelSelectionScreen  levelselectionscreen destroyed");
    }

    /**
     * Only constructs the screen. The level selection branch then loads a level with
     * playScreen.loadLevel right after this call.
     */
    private void createPlayScreen() {
        playScreen = new PlayScreen(this);

        ((GameActivity) context).showHideAdView(false);
        Log.d(TAG, "PlayScreen  playscreen created");
    }

    private void destroyPlayScreen() {
        playScreen.destroy();
        playScreen = null;
        Log.d(TAG, "PlayScreen  playscreen destroyed");
    }

    private void createQuitPopupScreen() {
        quitPopupScreen = new QuitPopupScreen(this);

        ((GameActivity) context).showHideAdView(true);
        ((GameActivity) context).changeAdPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void destroyQuitPopupScreen() {
        quitPopupScreen.destroy();
        quitPopupScreen = null;
    }

    /**
     * The popup type follows the play screen's status: success passes the earned star count, while
     * failure and pause pass 0. For any other status no popup is created and the field keeps its
     * current value.
     */
    private void createLevelTransitionPopup() {
        if (playScreen.getStatus() == PlayScreen.STATUS_SUCCESS) {          // level finished successfully
            levelTransitionPopupScreen = new LevelTransitionPopupScreen(this, LevelTransitionPopupScreen.TYPE_SUCCEEDED, levelIndex, playScreen.successStar);
        } else if (playScreen.getStatus() == PlayScreen.STATUS_FAILED) {   // level failed
            levelTransitionPopupScreen = new LevelTransitionPopupScreen(this, LevelTransitionPopupScreen.TYPE_FAILED, levelIndex, 0);
        } else if (playScreen.getStatus() == PlayScreen.STATUS_PAUSE) {   // level left via back button
            levelTransitionPopupScreen = new LevelTransitionPopupScreen(this, LevelTransitionPopupScreen.TYPE_PAUSED, levelIndex, 0);
        }
    }

    private void destroyLevelTransitionPopup() {
        levelTransitionPopupScreen.destroy();
        levelTransitionPopupScreen = null;
        Log.d(TAG, "levelTransitionPopupScreen  leveltransitionscreen destroyed");
    }

    /**
     * Marks the transition popup as current and brings the banner back at the bottom. If the field
     * is still null, the popup switch in update creates the popup.
     */
    private void showLevelTransitionPopup() {
        popupScreenIndex = POPUP_SCREEN_LEVEL_TRANSITION_INDEX;
        ((GameActivity) context).showHideAdView(true);
        ((GameActivity) context).changeAdPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Update game state
     */
    private void update() {


        // Handles the close reported by onInterstitialAdClosed. Clearing showingFullScreenAd lets
        // the success or failure branch below run again. Because lastTimeOfFullScreenAd was just
        // stamped, canShowFullScreenAd returns false for 40 seconds, so that branch saves progress
        // and opens the transition popup instead of requesting another ad.
        if (isInterstitialAdJustClosed) {
            isInterstitialAdJustClosed = false;
            showingFullScreenAd = false;
            if (levelTransitionPopupScreen != null) {
                showLevelTransitionPopup();
            }
        }

        switch (mainScreenIndex) {
            case MAIN_SCREEN_START_INDEX: {
                if (startScreen != null) {
                    startScreen.update();
                    // A back press here disables the start screen and opens the quit popup. The
                    // break leaves the start case at once, so no button flag is checked in that
                    // frame.
                    if (startScreen.enabled) {    // handle the back button only while the start screen is enabled.

                        if (isDeviceBackButtonPressed) {
                            startScreen.enabled = false;
                            this.isDeviceBackButtonPressed = false;
                            createQuitPopupScreen();
                            popupScreenIndex = POPUP_SCREEN_QUIT_INDEX;

                            break;
                        }

                    }
                    // Buttons are read in priority order: play, setting, instruction. Play and
                    // instruction build the next screen, switch the index and destroy the start
                    // screen in the same update. The setting popup is laid over the start screen,
                    // which stays alive.
                    if (startScreen.isPlayButtonPressed) {
                        Log.d(TAG, "draw method");
                        // The null check keeps an existing level selection screen instead of
                        // building a second one.
                        if (levelSelectionScreen == null) {
                            createLevelSelectionScreen();
                        }
                        mainScreenIndex = MAIN_SCREEN_LEVEL_SELECTION_INDEX;
                        destroyStartScreen();
                    } else if (startScreen.isSettingButtonPressed) {
                        if (settingPopupScreen == null) {
                            createSettingPopupScreen();
                        }
                        popupScreenIndex = POPUP_SCREEN_SETTING_INDEX;
                    } else if (startScreen.isInstructionButtonPressed) {
                        if (instructionScreen == null) {
                            createInstructionScreen();
                        }
                        mainScreenIndex = MAIN_SCREEN_INSTRUCTION_INDEX;
                        destroyStartScreen();
                    }
                }
            }
            break;
            // Pauses on back, then reacts to the status the play screen reports after its own
            // update.
            case MAIN_SCREEN_PLAY_INDEX: {
                if (playScreen != null) {
                    playScreen.update();
                    if (playScreen.enabled) {

                        // handle the back button only while the play screen is enabled.
                        if (isDeviceBackButtonPressed) {
                            // Back pauses only while no transition popup exists, that is, while
                            // the level has not ended. It disables the screen and sets
                            // STATUS_PAUSE, which the status checks below turn into a save and a
                            // popup.
                            if (levelTransitionPopupScreen == null) {   // if level transition popup not created then it means game is not yet finished.
                                playScreen.enabled = false;
                                this.isDeviceBackButtonPressed = false;
                                toShowAnim = false;
                                playScreen.status = PlayScreen.STATUS_PAUSE; // left via back button
                            }

                        }
                    }
                    // While the game stays in status 2 this is checked every frame. An
                    // interstitial is shown first if allowed. Otherwise stars and the next
                    // unlocked level are saved and the popup is shown, and because the screen is
                    // then disabled neither is done again while the popup is open.
                    if (playScreen.getStatus() == PlayScreen.STATUS_SUCCESS) { // finished successfully
                        Log.d(TAG, "isGameFinished");

                        if (!showingFullScreenAd && playScreen.enabled) {
                            if (canShowFullScreenAd()) {  // if true then show full screen ad
                                showingFullScreenAd = true;
                                showFullScreenAd();
                            } else {
                                playScreen.enabled = false;

                                // Stars are saved for the finished level, and the next level is
                                // unlocked only if it exists. With 10 levels, finishing index 8
                                // saves 9 as last open, while finishing index 9 saves no new
                                // level.
                                dataSource.saveLevelStar(levelIndex, playScreen.successStar);
                                if (levelIndex < dataSource.levels.size() - 1) { // if next level exists then only save it.
                                    dataSource.saveLastOpenLevelIndex(levelIndex + 1);  // save next level as opened

                                }
                                if (levelTransitionPopupScreen == null) {
                                    createLevelTransitionPopup();

                                }
                                showLevelTransitionPopup();
                            }
                        }
                    } else if (playScreen.getStatus() == PlayScreen.STATUS_FAILED) { // failed
                        // Failure follows the same ad-then-popup order as success, but it saves no
                        // stars and records the current level as the last open one.
                        if (!showingFullScreenAd && playScreen.enabled) {
                            if (canShowFullScreenAd()) {  // if true then show full screen ad
                                showingFullScreenAd = true;
                                showFullScreenAd();
                            } else {
                                playScreen.enabled = false;

                                dataSource.saveLastOpenLevelIndex(levelIndex); // save current level as opened

                                if (levelTransitionPopupScreen == null) {
                                    createLevelTransitionPopup();

                                }
                                showLevelTransitionPopup();
                            }
                        }

                    } else if (playScreen.getStatus() == PlayScreen.STATUS_PAUSE) { // left via back button
                        // This branch runs every frame while the status stays paused, repeating
                        // the save. The popup switch below creates the paused popup in this same
                        // update, because its field is still null.
                        dataSource.saveLastOpenLevelIndex(levelIndex);  // save current level as opened

                        popupScreenIndex = POPUP_SCREEN_LEVEL_TRANSITION_INDEX;
                    }
                }
            }
            break;
            // On either the device or the on-screen back button, level selection returns to a
            // newly built start screen. A selected level index of 0 or more starts play.
            case MAIN_SCREEN_LEVEL_SELECTION_INDEX: {
                if (levelSelectionScreen != null)
                    levelSelectionScreen.update();
                if (levelSelectionScreen.enabled) {

                    // handle the back button only while the level selection screen is enabled.
                    if (isDeviceBackButtonPressed) {
                        levelSelectionScreen.enabled = false;
                        this.isDeviceBackButtonPressed = false;
                        createStartScreen();
                        mainScreenIndex = MAIN_SCREEN_START_INDEX;
                        destroyLevelSelectionScreen();
                        break;
                    }

                }
                // getSelectedLevelIndex returns -1 until a level is chosen. Choosing builds the
                // play screen and loads that level from dataSource.levels, and only then is the
                // selection screen destroyed. The index must be within the list, or List.get
                // throws.
                if (levelSelectionScreen.getSelectedLevelIndex() > -1) {
                    levelIndex = levelSelectionScreen.getSelectedLevelIndex();
                    createPlayScreen();
                    playScreen.loadLevel(dataSource.levels.get(levelIndex));
                    mainScreenIndex = MAIN_SCREEN_PLAY_INDEX;
                    destroyLevelSelectionScreen();
                } else if (levelSelectionScreen.isBackButtonPressed) {
                    createStartScreen();
                    mainScreenIndex = MAIN_SCREEN_START_INDEX;
                    destroyLevelSelectionScreen();
                }

            }
            break;
            // The instruction screen returns to a freshly built start screen on either the device
            // back button or its own back button.
            case MAIN_SCREEN_INSTRUCTION_INDEX: {
                if (instructionScreen != null)
                    instructionScreen.update();
                if (instructionScreen.enabled) {


                    // handle the back button only while the instruction screen is enabled.
                    if (isDeviceBackButtonPressed) {
                        instructionScreen.enabled = false;
                        this.isDeviceBackButtonPressed = false;
                        createStartScreen();
                        mainScreenIndex = MAIN_SCREEN_START_INDEX;
                        destroyInstructionScreen();
                        break;
                    }

                }


                if (instructionScreen.isBackButtonPressed) {
                    createStartScreen();
                    mainScreenIndex = MAIN_SCREEN_START_INDEX;
                    destroyInstructionScreen();
                }

            }
            break;
            // The credit screen is reached only from the setting popup, yet it returns to a fresh
            // start screen rather than to the popup, on either kind of back.
            case MAIN_SCREEN_CREDIT_INDEX: {
                if (creditScreen != null)
                    creditScreen.update();
                if (creditScreen.enabled) {


                    // handle the back button only while the credit screen is enabled.
                    if (isDeviceBackButtonPressed) {
                        this.isDeviceBackButtonPressed = false;
                        createStartScreen();
                        mainScreenIndex = MAIN_SCREEN_START_INDEX;
                        destroyCreditScreen();
                        break;
                    }

                }

                if (creditScreen.isBackButtonPressed) {
                    this.isDeviceBackButtonPressed = false;
                    createStartScreen();
                    mainScreenIndex = MAIN_SCREEN_START_INDEX;
                    destroyCreditScreen();
                }

            }
            break;
        }


        // update popups
        switch (popupScreenIndex) {
            // The setting popup sits over the start screen. Device back or the off button closes
            // it and re-enables the start screen. The credit button replaces both the popup and
            // the start screen with the credit screen.
            case POPUP_SCREEN_SETTING_INDEX: {
                if (settingPopupScreen != null)
                    settingPopupScreen.update();
                if (settingPopupScreen.enabled) {
                    if (isDeviceBackButtonPressed) {
                        settingPopupScreen.enabled = false;
                        this.isDeviceBackButtonPressed = false;
                        destroySettingPopupScreen();
                        popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                        startScreen.enabled = true;
                        break;
                    }
                }

                if (settingPopupScreen.isSettingOffButtonPressed) {
                    destroySettingPopupScreen();
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    // destroySettingPopupScreen has just set the field to null, so this test
                    // passes and the start screen is re-enabled.
                    if (settingPopupScreen == null) {
                        startScreen.enabled = true;
                    }
                } else if (settingPopupScreen.isCreditButtonPressed) {
                    // The credit screen is built and made current before the start screen and
                    // popup are destroyed. The popup index is cleared so nothing is drawn over it.
                    createCreditScreen();
                    mainScreenIndex = MAIN_SCREEN_CREDIT_INDEX;
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;

                    destroyStartScreen();
                    destroySettingPopupScreen();
                }

            }
            break;

            // The quit popup sits over a disabled start screen. Yes destroys the textures and
            // finishes the activity; No or the device back button closes the popup and re-enables
            // the start screen.
            case POPUP_SCREEN_QUIT_INDEX: {
                if (quitPopupScreen != null)
                    quitPopupScreen.update();
                if (quitPopupScreen.enabled) {
                    if (isDeviceBackButtonPressed) {
                        quitPopupScreen.enabled = true;
                        this.isDeviceBackButtonPressed = false;
                        startScreen.enabled = false;
                        deviceBackButtonPressCount++;
                        // The counter is incremented just before this test, so it is always above
                        // 0 here and a single back press closes the popup.
                        if (deviceBackButtonPressCount > 0) {     // back button closes the quit popup.
                            deviceBackButtonPressCount = 0;
                            startScreen.enabled = true;
                            destroyQuitPopupScreen();
                            popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                        }
                        break;
                    }
                }
                if (quitPopupScreen.isYesButtonPressed) {
                    exitGame();
                } else if (quitPopupScreen.isNoButtonPressed) {
                    destroyQuitPopupScreen();
                    if (startScreen != null) {
                        startScreen.enabled = true;
                    }
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    mainScreenIndex = MAIN_SCREEN_START_INDEX;

                }
            }
            break;
            // The transition popup is created lazily if absent, and its buttons are then
            // dispatched by type. Every button branch destroys the popup and sets popupScreenIndex
            // to 0, so flags of a destroyed popup are not read in later frames.
            case POPUP_SCREEN_LEVEL_TRANSITION_INDEX: {
                if (levelTransitionPopupScreen == null) {
                    createLevelTransitionPopup();
                }
                if (levelTransitionPopupScreen.enabled) {
                    if (isDeviceBackButtonPressed) {

                        // A back press while this popup is enabled is consumed without closing it,
                        // and the popup stays open until one of its buttons is used.
                        levelTransitionPopupScreen.enabled = true;
                        this.isDeviceBackButtonPressed = false;
                    }
                }
                if (levelTransitionPopupScreen != null) {
                    levelTransitionPopupScreen.update();
                    switch (levelTransitionPopupScreen.getType()) {
                        case LevelTransitionPopupScreen.TYPE_SUCCEEDED: // success popup
                            if (levelTransitionPopupScreen.isRefreshButtonClicked) {
                                ((GameActivity) context).showHideAdView(false);
                                if (levelTransitionPopupScreen != null) {
                                    destroyLevelTransitionPopup();
                                }
                                // Replay reuses the same play screen: it is reset, the same level
                                // is reloaded and marked running, and the banner is hidden.
                                playScreen.reset();
                                playScreen.loadLevel(dataSource.levels.get(levelIndex));
                                popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                                playScreen.status = PlayScreen.STATUS_RUNNING;
                            } else if (levelTransitionPopupScreen.isNextButtonClicked) {
                                ((GameActivity) context).showHideAdView(false);
                                if (levelTransitionPopupScreen != null) {
                                    destroyLevelTransitionPopup();
                                }
                                Log.d(TAG, "level size " + dataSource.levels.size());

                                // if level is not the last level
                                // if next level exists
                                playScreen.reset();
                                // At the last level there is no next one, so the same level is
                                // reloaded. With 10 levels, index 9 stays 9 while index 4 moves to
                                // 5.
                                if (levelIndex < dataSource.levels.size() - 1) { // if next level exists then only move to it.
                                    levelIndex++;
                                }
                                playScreen.loadLevel(dataSource.levels.get(levelIndex));
                                popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;

                            } else if (levelTransitionPopupScreen.isLevelButtonClicked) {

                                if (levelTransitionPopupScreen != null) {
                                    destroyLevelTransitionPopup();
                                }
                                // Going to level selection destroys the play screen and switches
                                // the index before building the selection screen. Both happen
                                // within this update, so the next draw finds the field non-null.
                                destroyPlayScreen();
                                mainScreenIndex = MAIN_SCREEN_LEVEL_SELECTION_INDEX;

                                if (levelSelectionScreen == null) {
                                    createLevelSelectionScreen();
                                }

                                popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;

                            } else if (levelTransitionPopupScreen.isHomeButtonClicked) {
                                // Home builds a start screen only if none exists, then destroys
                                // the play screen and the popup. The banner placement comes from
                                // createStartScreen.
                                if (startScreen == null) {
                                    createStartScreen();
                                }
                                mainScreenIndex = MAIN_SCREEN_START_INDEX;
                                if (playScreen != null) {
                                    destroyPlayScreen();
                                }
                                if (levelTransitionPopupScreen != null) {
                                    destroyLevelTransitionPopup();
                                }
                                popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;

                            }
                            break;
                        // The failure popup offers replay, home and level selection, but no next
                        // level.
                        case LevelTransitionPopupScreen.TYPE_FAILED: // fail popup
                            if (levelTransitionPopupScreen.isRefreshButtonClicked) {
                                ((GameActivity) context).showHideAdView(false);
                                if (levelTransitionPopupScreen != null) {
                                    destroyLevelTransitionPopup();
                                }
                                playScreen.reset();
                                playScreen.loadLevel(dataSource.levels.get(levelIndex));
                                popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                                playScreen.status = PlayScreen.STATUS_RUNNING;
                            } else if (levelTransitionPopupScreen.isHomeButtonClicked) {
                                if (startScreen == null) {
                                    createStartScreen();
                                }
                                mainScreenIndex = MAIN_SCREEN_START_INDEX;
                                if (playScreen != null) {
                                    destroyPlayScreen();
                                }
                                if (levelTransitionPopupScreen != null) {
                                    destroyLevelTransitionPopup();
                                }
                                popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;

                            } else if (levelTransitionPopupScreen.isLevelButtonClicked) {

                                if (levelTransitionPopupScreen != null) {
                                    destroyLevelTransitionPopup();
                                }
                                destroyPlayScreen();
                                mainScreenIndex = MAIN_SCREEN_LEVEL_SELECTION_INDEX;

                                if (levelSelectionScreen == null) {
                                    createLevelSelectionScreen();
                                }

                                popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;

                            }
                            break;
                        // The paused popup adds a play button that resumes the current play screen
                        // instead of reloading the level.
                        case LevelTransitionPopupScreen.TYPE_PAUSED: // popup after leaving via back button
                            if (levelTransitionPopupScreen.isRefreshButtonClicked) {
                                ((GameActivity) context).showHideAdView(false);
                                if (levelTransitionPopupScreen != null) {
                                    destroyLevelTransitionPopup();
                                }
                                playScreen.reset();
                                playScreen.loadLevel(dataSource.levels.get(levelIndex));
                                popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                            } else if (levelTransitionPopupScreen.isLevelButtonClicked) {
                                if (levelTransitionPopupScreen != null) {
                                    destroyLevelTransitionPopup();
                                }
                                destroyPlayScreen();
                                mainScreenIndex = MAIN_SCREEN_LEVEL_SELECTION_INDEX;

                                if (levelSelectionScreen == null) {
                                    createLevelSelectionScreen();
                                }

                                popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;

                            } else if (levelTransitionPopupScreen.isHomeButtonClicked) {
                                if (levelTransitionPopupScreen != null) {
                                    destroyLevelTransitionPopup();
                                }
                                if (startScreen == null) {
                                    createStartScreen();
                                }

                                mainScreenIndex = MAIN_SCREEN_START_INDEX;
                                if (playScreen != null) {
                                    destroyPlayScreen();
                                }
                                popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;

                            } else if (levelTransitionPopupScreen.isPlayButtonClicked) {
                                ((GameActivity) context).showHideAdView(false);
                                if (levelTransitionPopupScreen != null) {
                                    destroyLevelTransitionPopup();
                                }
                                popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                                playScreen.resume();
                            }
                            break;
                    }
                }
            }
            break;
        }

    }

    /**
     * Draw the current frame.
     */
    private void draw() {
        // Color and depth are both cleared every frame, so depth left from the previous frame
        // never hides anything.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // draw the current screen
        switch (mainScreenIndex) {
            case MAIN_SCREEN_START_INDEX: {

                if (startScreen != null) {
                    startScreen.draw(this);

                }
            }
            break;
            case MAIN_SCREEN_PLAY_INDEX: {
                if (playScreen != null) {
                    playScreen.draw(this);
                }
            }
            break;
            case MAIN_SCREEN_LEVEL_SELECTION_INDEX:
                levelSelectionScreen.draw(this);
                break;
            case MAIN_SCREEN_INSTRUCTION_INDEX:
                instructionScreen.draw(this);
                break;
            case MAIN_SCREEN_CREDIT_INDEX: {
                creditScreen.draw(this);
            }

            break;
        }

        // draw the popup screen if the popup screen is shown.
        switch (popupScreenIndex) {

            // Popups are drawn after the main screen in the same frame, so they overlay it.
            case POPUP_SCREEN_SETTING_INDEX: {
                if (settingPopupScreen != null)
                    settingPopupScreen.draw(this);
            }
            break;
            case POPUP_SCREEN_QUIT_INDEX: {
                if (quitPopupScreen != null)
                    quitPopupScreen.draw(this);
            }
            break;
            case POPUP_SCREEN_LEVEL_TRANSITION_INDEX: {
                if (levelTransitionPopupScreen != null) {

                    levelTransitionPopupScreen.draw(this);
                }
            }
            break;
        }
    }

    /**
     * Each touch goes first to the current main screen and then to the current popup, so both
     * receive the same event. Whether a screen under a popup reacts is decided by that screen.
     */
    public void onTouchEvent(MotionEvent event) {
        switch (mainScreenIndex) {
            case MAIN_SCREEN_START_INDEX: {
                if (startScreen != null) {
                    startScreen.onTouchEvent(event);
                }
            }
            break;
            case MAIN_SCREEN_PLAY_INDEX: {
                if (playScreen != null)
                    playScreen.onTouchEvent(event);
            }
            break;
            case MAIN_SCREEN_LEVEL_SELECTION_INDEX: {
                if (levelSelectionScreen != null)
                    levelSelectionScreen.onTouchEvent(event);
            }
            break;
            case MAIN_SCREEN_INSTRUCTION_INDEX: {
                if (instructionScreen != null)
                    instructionScreen.onTouchEvent(event);
            }
            break;
            case MAIN_SCREEN_CREDIT_INDEX: {
                if (creditScreen != null)
                    creditScreen.onTouchEvent(event);
            }
            break;
        }
        switch (popupScreenIndex) {
            case POPUP_SCREEN_SETTING_INDEX: {
                if (settingPopupScreen != null)
                    settingPopupScreen.onTouchEvent(event);
            }
            break;
            case POPUP_SCREEN_QUIT_INDEX: {
                if (quitPopupScreen != null)
                    quitPopupScreen.onTouchEvent(event);
            }
            break;
            case POPUP_SCREEN_LEVEL_TRANSITION_INDEX: {
                if (levelTransitionPopupScreen != null) {
                    levelTransitionPopupScreen.onTouchEvent(event);
                }
            }
            break;
        }
    }

    /**
     * Convert raw device X,Y touches into scaled OpenGL X,Y values using
     * projection scaling factor.
     */
    public PointF getScaledTouchLocation(float x, float y) {
        // Undoes the letterbox offset and scale from onSurfaceChanged. On a 1080 by 2400 surface
        // (scale 2, offsets 0 and 240), a touch at (540, 1440) maps to (270, 600). Touches in the
        // bars give values outside 0..540 or 0..960, such as a negative y for a touch in the top
        // bar.
        float scaledTouchX = (x - projectedScreenX) / projectionScale;
        float scaledTouchY = (y - projectedScreenY) / projectionScale;

        return new PointF(scaledTouchX, scaledTouchY);
    }

    /**
     * Method to handle device back button pressed.
     */
    public void onBackPressed() {
        // Only records the press. update acts on it in the next frame through the branch for the
        // current screen or popup.
        isDeviceBackButtonPressed = true;

    }

    /**
     * Destroy old textures and exit the game.
     */
    private void exitGame() {

        // Reached from the quit popup's Yes button. Textures are released before the activity is
        // finished.
        textureSource.destroyAllTextures();
        ((GameActivity) context).finish();
    }

    /**
     * showingFullScreenAd stays true from showFullScreenAd until update handles the close.
     * isInterstitialAdJustClosed carries the close notice from onInterstitialAdClosed into that
     * next update.
     */
    boolean showingFullScreenAd = false;
    boolean isInterstitialAdJustClosed = false;

    public void onInterstitialAdClosed() {
        isInterstitialAdJustClosed = true;
        Log.d(TAG, "onInterstitialAdClosed");

    }

    /**
     * Starts at construction time, so no interstitial is shown within the first 40 seconds after
     * the renderer is created. showFullScreenAd restamps it each time.
     */
    private Long lastTimeOfFullScreenAd = new Date().getTime();

    /**
     * Returns true only when an ad is already loaded and more than 40000 ms have passed since the
     * last one; for example, 41 s gives true and exactly 40 s gives false. When no ad is loaded it
     * asks GameActivity to load one and returns false, so the level end goes straight to the
     * popup.
     */
    private boolean canShowFullScreenAd() {
        Long currentTime = new Date().getTime();

        if (((GameActivity) context).isInterstitialAdLoaded()) {
            return (currentTime - lastTimeOfFullScreenAd) > 40000; // show full screen ad only if more than 40 seconds have passed.
        } else {
            ((GameActivity) context).triggerInterstitialAdLoad();
            return false;
        }

    }

    private void showFullScreenAd() {
        Log.d(TAG, "showFullScreenAd");

        // Stamped before the ad is requested, so the 40 second gap counts from the request.
        lastTimeOfFullScreenAd = new Date().getTime();
        ((GameActivity) context).showInterstitial();
    }


    public int playScreenObjectCount = 0;
    /**
     * These are 4 by 4 column-major arrays in the android.opengl.Matrix layout. In this class the
     * view matrix is set in onSurfaceCreated and the projection in onSurfaceChanged.
     */
    public float[] m_fIdentity = new float[16];
    public float[] m_fViewMatrix = new float[16];
    public float[] m_fProjMatrix = new float[16];
    public float[] m_fVPMatrix = new float[16];
}
