/*
 * Builds and runs an end-of-level popup in one of three layouts (succeeded, failed or paused),
 * chosen once by the constructor's type argument. The constructor creates only the components that
 * layout needs, and update, draw, onTouchEvent and destroy each switch on the same type so they
 * reach only those components. A finger lift goes through onTouchEvent to the buttons. The next
 * update() turns the first touched button into a public isXClicked flag and clears enabled, so
 * callers read the flags after update() and before the following call. In the succeeded layout,
 * update() also spawns up to three PopStar effects over the star slots on a frame timer, and
 * destroy() releases everything the layout created.
 */
package com.peldedex.marblesclassic.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.component.screen.Background;
import com.peldedex.marblesclassic.component.screen.Button;
import com.peldedex.marblesclassic.component.screen.PopStar;
import com.peldedex.marblesclassic.component.screen.PopupLevelNum;
import com.peldedex.marblesclassic.component.screen.PopupStar;
import com.peldedex.marblesclassic.component.screen.Star;
import com.peldedex.marblesclassic.component.screen.TxtBackground;
import com.peldedex.marblesclassic.data.TextureSource;

import java.util.ArrayList;

/**
 * Holds every possible component as a field, but each instance fills only the fields for its own
 * type; the rest stay null.
 */
public class LevelTransitionPopupScreen {
    private static final String TAG = "LevelTransitionPopupScreen";
    private Background background;
    private Button levelButton;
    private Button refreshButton;
    private Button nextButton;
    private Button playButton;
    private Button homeButton;
    private TxtBackground txtCompleted;
    private TxtBackground txtFailed;
    private TxtBackground txtPaused;
    private PopupLevelNum popupLevelNum;
    private GL2GameSurfaceRenderer renderer;
    /**
     * The x value works out to 144, the same x that createFallingStar uses as its burst centre.
     */
    private PointF position=new PointF(320 * 0.45f, 105);
    /**
     * Each public click flag is true for at most one frame: update() clears them all on entry and
     * sets at most one.
     */
    public boolean isLevelButtonClicked=false;
    public boolean isRefreshButtonClicked=false;
    public boolean isNextButtonClicked=false;
    public boolean isPlayButtonClicked=false;
    public boolean isHelpButtonClicked=false;
    public boolean isHomeButtonClicked=false;
    /**
     * Filled only in the succeeded layout, with the three star slots at x 120, 210 and 300.
     */
    private PopupStar[]popupStars=new PopupStar[3];
    private boolean isSucceeded=false;
    private int counter=0;
    private ArrayList<PopupStar>starList=new ArrayList<PopupStar>();
    private ArrayList<PopStar>popStarList=new ArrayList<PopStar>();
    public static final int TYPE_SUCCEEDED=1;
    public static final int TYPE_FAILED=2;
    public static final int TYPE_PAUSED=3;

    private int type;
    /**
     * Set true at the end of the constructor and cleared by update() once a click registers;
     * onTouchEvent ignores input while it is false.
     */
    public boolean enabled=false;
    private TxtBackground wowTxt;
    private TxtBackground oppsTxt;
    /**
     * Frame counter that drives PopStar timing; update() and createFlashingStar both increment it.
     */
    private int starCreateCounter=0;
    /**
     * Number of stars earned, compared against slot indexes 0 to 2: a value of 0 or less pops no
     * stars, and 3 or more pops all three.
     */
    private int star;
    public LevelTransitionPopupScreen(GL2GameSurfaceRenderer renderer,int type,int levelNum,int star){
        this.renderer=renderer;

        this.type=type;
        this.star=star;
        background=new Background(renderer,Background.TYPE_FULL_SCREEN,new PointF(0,0),renderer.textureSource.levelTransitionPopupScreenTextures[TextureSource.LEVEL_TRANSITION_POPUP_SCREEN_BG]);

        // Index n of this array is the texture for level number n; the constructor reads it with
        // levelNum directly, so levelNum must stay within 0..43. The last four entries reuse
        // LEVEL_NUM_6 instead of continuing the sequence, so level numbers 40 to 43 show the same
        // image as index 5.
        int[]levelNumberTextureBuffer=new int[]{
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_1],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_2],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_3],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_4],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_5],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_6],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_7],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_8],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_9],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_10],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_11],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_12],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_13],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_14],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_15],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_16],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_17],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_18],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_19],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_20],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_21],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_22],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_23],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_24],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_25],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_26],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_27],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_28],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_29],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_30],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_31],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_32],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_33],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_34],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_35],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_36],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_37],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_38],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_39],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_40],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_6],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_6],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_6],
                renderer.textureSource.levelSelectionScreenTexture[TextureSource.LEVEL_NUM_6]
        };

        // A type other than the three TYPE_ constants leaves popupLevelNum, the texts and the
        // buttons null. Those are exactly the fields that draw and destroy use.
        switch (type) {


            case TYPE_SUCCEEDED:
                isSucceeded=true;
                for (int index=0;index<popupStars.length;index++){
                    // index times 90 spaces the slots 90 units apart: 120, 210 and 300. The
                    // PopStars that update() spawns use these same coordinates, so each one lands
                    // on its slot.
                    popupStars[index]=new PopupStar(renderer,new PointF(120+index*90,228),false);

                }
                popupLevelNum=new PopupLevelNum(renderer, new PointF(210, 340), levelNumberTextureBuffer[levelNum]);
                txtCompleted=new TxtBackground(renderer,TxtBackground.TYPE_GENERAL_POPUP,new PointF(80,400),renderer.textureSource.levelTransitionPopupScreenTextures[TextureSource.TXT_LEVEL_COMPLETED]);
                wowTxt=new TxtBackground(renderer,TxtBackground.TYPE_FULL_SCREEN,new PointF(22,143),renderer.textureSource.levelTransitionPopupScreenTextures[TextureSource.TXT_WOW]);
                refreshButton=new Button(renderer, 2, new PointF(223 , 586), renderer.textureSource.levelTransitionPopupScreenTextures[1]);
                nextButton = new Button(renderer, 2, new PointF(392 , 500), renderer.textureSource.levelTransitionPopupScreenTextures[TextureSource.NEXT_BUTTON]);
                homeButton=new Button(renderer, 2, new PointF(50 , 500), renderer.textureSource.levelTransitionPopupScreenTextures[TextureSource.HOME_BUTTON]);
                levelButton=new Button(renderer, 2, new PointF(223 , 717), renderer.textureSource.levelTransitionPopupScreenTextures[TextureSource.LEVEL_BUTTON]);
                break;
            case TYPE_FAILED:
                popupLevelNum=new PopupLevelNum(renderer, new PointF(210, 260), levelNumberTextureBuffer[levelNum]);
                txtFailed=new TxtBackground(renderer,TxtBackground.TYPE_GENERAL_POPUP,new PointF(113,340),renderer.textureSource.levelTransitionPopupScreenTextures[TextureSource.TXT_LEVEL_FAILED]);
                oppsTxt=new TxtBackground(renderer,TxtBackground.TYPE_FULL_SCREEN,new PointF(22,120),renderer.textureSource.levelTransitionPopupScreenTextures[TextureSource.TXT_OPPS]);
                refreshButton=new Button(renderer, 2, new PointF(226 , 474), renderer.textureSource.levelTransitionPopupScreenTextures[1]);
                levelButton=new Button(renderer, 2, new PointF(390 , 592), renderer.textureSource.levelTransitionPopupScreenTextures[TextureSource.LEVEL_BUTTON]);
                homeButton=new Button(renderer, 2, new PointF(54 , 592), renderer.textureSource.levelTransitionPopupScreenTextures[TextureSource.HOME_BUTTON]);
                break;

            case TYPE_PAUSED:
                popupLevelNum=new PopupLevelNum(renderer, new PointF(210, 300), levelNumberTextureBuffer[levelNum]);
                txtPaused=new TxtBackground(renderer,TxtBackground.TYPE_GENERAL_POPUP,new PointF(110,160),renderer.textureSource.levelTransitionPopupScreenTextures[TextureSource.TXT_PAUSED]);
                playButton=new Button(renderer, 2, new PointF(221 , 414), renderer.textureSource.levelTransitionPopupScreenTextures[TextureSource.LEVEL_TRANSITION_SCREEN_PLAY_BUTTON]);
                levelButton=new Button(renderer, 2, new PointF(221 , 697), renderer.textureSource.levelTransitionPopupScreenTextures[TextureSource.LEVEL_BUTTON]);
                homeButton=new Button(renderer, 2, new PointF(60 , 548), renderer.textureSource.levelTransitionPopupScreenTextures[TextureSource.HOME_BUTTON]);
                refreshButton=new Button(renderer, 2, new PointF(385 , 548), renderer.textureSource.levelTransitionPopupScreenTextures[1]);
                break;

        }
        // Set last, so the popup accepts touches only after every component of its layout exists.
        enabled=true;

    }
    public int getType(){
        return type;
    }
    /**
     * Call once per frame. It turns button touches recorded by onTouchEvent into the public flags
     * and advances the star animation.
     */
    public void update(){
        // Flags are cleared before being set, so a flag read after this call reflects only this
        // frame's check.
        isLevelButtonClicked=false;
        isRefreshButtonClicked=false;
        isNextButtonClicked=false;
        isPlayButtonClicked=false;
        isHomeButtonClicked=false;
        counter++;
        switch (type){

            case TYPE_SUCCEEDED:
                starCreateCounter++;

                // Each slot fires on one exact frame: slot 0 at 20, slot 1 at 40 and slot 2 at 60.
                // With star = 2, PopStars appear on frames 20 and 40, and frame 60 adds nothing
                // because index 2 is not less than 2. Because the counter keeps rising, each slot
                // fires only once.
                for (int index=0;index<3;index++){

                    if (index<star){
                        if (index==0&&starCreateCounter==20){
                            PopStar popStar=new PopStar(renderer,new PointF(120,228),true);
                            popStarList.add(popStar);
                        }
                        if (index==1&&starCreateCounter==40){
                            PopStar popStar=new PopStar(renderer,new PointF(210,228),true);
                            popStarList.add(popStar);
                        }
                        if (index==2&&starCreateCounter==60){
                            PopStar popStar=new PopStar(renderer,new PointF(300,228),true);
                            popStarList.add(popStar);
                        }
                    }

                }
                // Every spawned PopStar is advanced each frame. The list only grows here and is
                // emptied by destroy().
                for (int index=0;index<popStarList.size();index++){
                    popStarList.get(index).update();
                }
                // The else-if chain lets only one button win per frame. If several report touched,
                // the order refresh, next, level, home decides, and enabled goes false so no
                // further touches arrive.
                if (refreshButton.getIsTouched()){
                    isRefreshButtonClicked=true;
                    enabled=false;
                    refreshButton.update();
                }
                else if (nextButton.getIsTouched()){
                    isNextButtonClicked=true;
                    enabled=false;
                    nextButton.update();
                }
                else if (levelButton.getIsTouched()){
                    isLevelButtonClicked=true;
                    enabled=false;
                    levelButton.update();
                }
                else if (homeButton.getIsTouched()){
                    isHomeButtonClicked=true;
                    enabled=false;
                    homeButton.update();
                }

                break;
            case TYPE_FAILED:

                // Failed layout has no next button; the priority here is refresh, home, then
                // level.
                if (refreshButton.getIsTouched()){
                    isRefreshButtonClicked=true;
                    enabled=false;
                    refreshButton.update();
                }
                else if (homeButton.getIsTouched()){
                    isHomeButtonClicked=true;
                    enabled=false;
                    homeButton.update();
                }
                else if (levelButton.getIsTouched()){
                    isLevelButtonClicked=true;
                    enabled=false;
                    levelButton.update();
                }
                break;

            case TYPE_PAUSED:

                // Paused layout checks level first, then refresh, home and play; play exists only
                // in this layout.
                if (levelButton.getIsTouched()){
                    isLevelButtonClicked=true;
                    enabled=false;
                    levelButton.update();
                }
                else if (refreshButton.getIsTouched()){
                    isRefreshButtonClicked=true;
                    enabled=false;
                    refreshButton.update();
                }
                else if (homeButton.getIsTouched()){
                    isHomeButtonClicked=true;
                    enabled=false;
                    homeButton.update();
                }
                else if (playButton.getIsTouched()){
                    isPlayButtonClicked=true;
                    enabled=false;
                    playButton.update();
                }
                break;

        }

    }
    /**
     * Spawns PopStars at y -100, x 150, 220 and 290, but compares with greater-than rather than
     * equality. Every call past a threshold adds another star. With star = 3, calls 11 to 20 add
     * one per call, calls 21 to 30 add two, and call 31 adds three and resets the counter. Shares
     * starCreateCounter with update().
     */
    private void createFlashingStar(){
        starCreateCounter++;
        for (int index=0;index<3;index++){
            if (index<star){
                if (index==0&&starCreateCounter>10){
                    PopStar popStar=new PopStar(renderer,new PointF(150,-100),true);
                    popStarList.add(popStar);
                }
                if (index==1&&starCreateCounter>20){
                    PopStar popStar=new PopStar(renderer,new PointF(220,-100),true);
                    popStarList.add(popStar);
                }
                if (index==2&&starCreateCounter>30){
                    PopStar popStar=new PopStar(renderer,new PointF(290,-100),true);
                    popStarList.add(popStar);
                    // The reset happens only inside the slot-2 branch, so it runs only when star
                    // is 3 or more. With fewer stars the counter keeps rising and stars keep being
                    // added on every call.
                    starCreateCounter=0;
                }
            }

        }

    }
    /**
     * Creates five Star objects around the point (144, 200), each offset 15 units along an angle
     * and given a matching outward velocity and a small scale.
     */
    private void createFallingStar(){

        for (int index=0;index<5;index++){
            Star star=new Star(renderer,true);
            // Angle is index times a random value in [90, 180) degrees, converted to radians.
            // Index 0 is always 0°, giving offset (15, 0). Index 1 falls between 90° and 180°; at
            // 90° the offset is about (0, 15).
            double  randomAngle = (float) ((index*(90+90*Math.random())*Math.PI)/180);
            float x = (float) (15*Math.cos(randomAngle));
            float y = (float) (15*Math.sin(randomAngle));
            star.position.x=320*0.45f+x;
            star.position.y=200+y;
            // Velocity is the offset divided by 7 horizontally and by 6 vertically. Offset (15, 0)
            // therefore moves about 2.14 units per step along x, and offset (0, 15) moves 2.5
            // along y.
            star.velocity.x=x/7;
            star.velocity.y=y/6;
            star.scale.x=0.02f;
            star.scale.y=0.02f;

        }

    }
    /**
     * Draws in back-to-front order: background, level number, then the layout's own parts.
     * Whatever is drawn later appears on top.
     */
    public void draw(GL2GameSurfaceRenderer renderer) {
        // Selects texture unit 0 and sets the renderer's alpha uniform to 1.0 before any component
        // draws, so the popup starts fully opaque.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);
        background.draw(renderer);
        popupLevelNum.draw(renderer);
        switch (type){

            case TYPE_SUCCEEDED:
                // The star slots go down before the PopStar list, so the popping stars appear over
                // the slots.
                for (int index=0;index<3;index++){
                    popupStars[index].draw(renderer);

                }
                for (int index=0;index<popStarList.size();index++){
                    popStarList.get(index).draw(renderer);
                }
                wowTxt.draw(renderer);
                txtCompleted.draw(renderer);
                levelButton.draw(renderer);
                homeButton.draw(renderer);
                refreshButton.draw(renderer);
                nextButton.draw(renderer);
                break;
            case TYPE_FAILED:
                txtFailed.draw(renderer);
                oppsTxt.draw(renderer);
                refreshButton.draw(renderer);
                levelButton.draw(renderer);
                homeButton.draw(renderer);
                break;

            case TYPE_PAUSED:
                txtPaused.draw(renderer);
                levelButton.draw(renderer);
                homeButton.draw(renderer);
                refreshButton.draw(renderer);
                playButton.draw(renderer);
                break;

        }




    }

    /**
     * Forwards touches to the current layout's buttons in screen-scaled coordinates. Each button
     * decides on its own whether the point hits it; update() later reads the result through
     * getIsTouched().
     */
    public void onTouchEvent(MotionEvent event) {


        if (enabled) {

            // Only a finger lift counts; down and move events are dropped, so a press registers
            // once on release.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The raw pixel coordinates are mapped through the renderer into the same
                // coordinate space the buttons were placed in.
                PointF scaledPoint = renderer.getScaledTouchLocation(event.getX(), event.getY());

                switch (type){

                    case TYPE_SUCCEEDED:

                        levelButton.onTouchEvent(scaledPoint);
                        homeButton.onTouchEvent(scaledPoint);
                        refreshButton.onTouchEvent(scaledPoint);
                        nextButton.onTouchEvent(scaledPoint);
                        break;
                    case TYPE_FAILED:
                        refreshButton.onTouchEvent(scaledPoint);
                        levelButton.onTouchEvent(scaledPoint);
                        homeButton.onTouchEvent(scaledPoint);
                        break;

                    case TYPE_PAUSED:
                        levelButton.onTouchEvent(scaledPoint);
                        homeButton.onTouchEvent(scaledPoint);
                        refreshButton.onTouchEvent(scaledPoint);
                        playButton.onTouchEvent(scaledPoint);
                        break;

                }

            }

        }
    }


    public void reloadTexture(GL2GameSurfaceRenderer renderer) {
    }

    /**
     * Releases the background, level number and the current layout's components. The succeeded
     * star slots are set to null here, so the instance must not be drawn again afterwards.
     */
    public void destroy(){
        background.destroy();
        popupLevelNum.destroy();
        switch (type){

            case TYPE_SUCCEEDED:
                for (int index=0;index<3;index++){
                    popupStars[index].destroy();
                    popupStars[index]=null;

                }
                // Destroys each PopStar before removing it from the head of the list, repeating
                // until the list is empty.
                while (popStarList.size()>0){
                    popStarList.get(0).destroy();
                    popStarList.remove(0);
                }
                wowTxt.destroy();
                txtCompleted.destroy();
                levelButton.destroy();
                homeButton.destroy();
                refreshButton.destroy();
                nextButton.destroy();
                break;

            case TYPE_FAILED:
                txtFailed.destroy();
                oppsTxt.destroy();
                refreshButton.destroy();
                levelButton.destroy();
                homeButton.destroy();
                break;

            case TYPE_PAUSED:
                txtPaused.destroy();
                playButton.destroy();
                levelButton.destroy();
                homeButton.destroy();
                refreshButton.destroy();

                break;

        }

    }

}
