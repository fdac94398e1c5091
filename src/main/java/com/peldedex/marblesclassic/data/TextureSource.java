/*
 * Decodes drawable resources into bitmaps and uploads each one as an OpenGL texture, keeping the
 * returned texture names in one int array per screen, indexed by the public constants declared
 * beside that array. Each load method fills one screen's array and has to run before that screen
 * draws, on a thread with a current GL context, since OpenGL calls need one. Sprite sheets go
 * through createTextureSprite, which cuts a sheet into equal cells and uploads each cell as its
 * own texture. destroyAllTextures frees every array with glDeleteTextures. Slots never loaded
 * still hold Java's default 0, which glDeleteTextures ignores.
 */
package com.peldedex.marblesclassic.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.peldedex.marblesclassic.OpenGLUtils;
import com.peldedex.marblesclassic.R;

/**
 * Instances hold only the Context and the texture-name arrays. No method checks whether a load has
 * already run, so calling a loader again uploads fresh textures and replaces the names stored in
 * that array.
 */
public class TextureSource {
    private static final String TAG = "TextureSource";

    // common textures
    public int[] decoratedNumberTextures = new int[10];

    // start screen
    public int[] startScreenTextures = new int[5];
    /**
     * Indices into startScreenTextures. The five values 0..4 cover its length of 5 exactly, and
     * loadStartScreenTextures writes every one of them.
     */
    public static final int PLAY_BUTTON = 0;
    public static final int START_SCREEN_BG = 1;
    public static final int SETTING_BUTTON = 2;
    public static final int MORE_GAMES_BUTTON = 3;
    public static final int INSTRUCTION = 4;//instruction button

    // Setting popup screen
    public int[] settingPopupScreenTextures = new int[2];
    /**
     * Indices into settingPopupScreenTextures. Both of its slots are written by
     * loadSettingPopupScreenTextures.
     */
    public static final int SETTING_POPUP_SCREEN_BG = 0;
    public static final int TRANSPARENT_BG = 1;

    // Level selection popup screen
    public int[] levelSelectionScreenTexture = new int[46];
    /**
     * Indices into levelSelectionScreenTexture. Slots 0..4 hold the screen background and the
     * thumb pieces. Because each write goes to its own slot, loading these last in
     * loadLevelSelectionScreenTextures still leaves the array fully populated.
     */
    public static final int LEVEL_SELECTION_SCREEN_BG = 0;
    public static final int LEVEL_THUMB_BG = 1;
    public static final int LEVEL_THUMB_LOCK = 2;
    public static final int LEVEL_THUMB_ON_STAR = 3;
    public static final int LEVEL_THUMB_OFF_STAR = 4;
    /**
     * LEVEL_BUTTON and HOME_BUTTON reuse the values 3 and 4, but they index
     * levelTransitionPopupScreenTextures rather than this array. Sharing the numbers with the star
     * constants therefore causes no overlap. A shared value only works across different arrays.
     */
    public static final int LEVEL_BUTTON = 3;
    public static final int HOME_BUTTON = 4;

    /**
     * Slot 5 holds the back button. It is decoded from the same back_button drawable as the credit
     * and instruction screens, but each screen uploads it as its own texture with its own name.
     */
    public static final int BACK_BATTON = 5;

    /**
     * Level k maps to slot k + 5. LEVEL_NUM_1 is 6, and LEVEL_NUM_40 is 45, the last index of the
     * 46-slot array: six fixed slots 0..5 followed by 40 levels.
     */
    public static final int LEVEL_NUM_1 = 6;

    public static final int LEVEL_NUM_2 = 7;

    public static final int LEVEL_NUM_3 = 8;

    public static final int LEVEL_NUM_4 = 9;

    public static final int LEVEL_NUM_5 = 10;

    public static final int LEVEL_NUM_6 = 11;

    public static final int LEVEL_NUM_7 = 12;

    public static final int LEVEL_NUM_8 = 13;

    public static final int LEVEL_NUM_9 = 14;

    public static final int LEVEL_NUM_10 = 15;

    public static final int LEVEL_NUM_11 = 16;

    public static final int LEVEL_NUM_12 = 17;

    public static final int LEVEL_NUM_13 = 18;

    public static final int LEVEL_NUM_14 = 19;

    public static final int LEVEL_NUM_15 = 20;

    public static final int LEVEL_NUM_16 = 21;

    public static final int LEVEL_NUM_17 = 22;

    public static final int LEVEL_NUM_18 = 23;

    public static final int LEVEL_NUM_19 = 24;

    /**
     * For example, level 20 lands in slot 20 + 5 = 25.
     */
    public static final int LEVEL_NUM_20 = 25;

    public static final int LEVEL_NUM_21 = 26;

    public static final int LEVEL_NUM_22 = 27;

    public static final int LEVEL_NUM_23 = 28;

    public static final int LEVEL_NUM_24 = 29;

    public static final int LEVEL_NUM_25 = 30;

    public static final int LEVEL_NUM_26 = 31;

    public static final int LEVEL_NUM_27 = 32;

    public static final int LEVEL_NUM_28 = 33;

    public static final int LEVEL_NUM_29 = 34;

    public static final int LEVEL_NUM_30 = 35;

    public static final int LEVEL_NUM_31 = 36;

    public static final int LEVEL_NUM_32 = 37;

    public static final int LEVEL_NUM_33 = 38;

    public static final int LEVEL_NUM_34 = 39;

    public static final int LEVEL_NUM_35 = 40;

    public static final int LEVEL_NUM_36 = 41;

    public static final int LEVEL_NUM_37 = 42;

    public static final int LEVEL_NUM_38 = 43;

    public static final int LEVEL_NUM_39 = 44;

    /**
     * Adding levels beyond 40 needs a longer array, because index 46 is out of bounds for new
     * int[46] and the store would throw ArrayIndexOutOfBoundsException.
     */
    public static final int LEVEL_NUM_40 = 45;

    // play screen textures
    public int[] playScreenTextures = new int[10];
    /**
     * Indices into playScreenTextures, which has length 10, so the largest usable constant is 9.
     */
    public static final int PLAY_SCREEN_BG = 0;
    public static final int REFERES_BUTTON = 1;
    /**
     * STRICKER shares the value 1 with REFERES_BUTTON. loadPlayScreenTextures writes slot 1 only
     * through STRICKER, so that slot holds the striker image.
     */
    public static final int STRICKER = 1;
    public static final int BALL = 2;
    public static final int ARROW_BODY = 3;
    public static final int ARROW_HEAD = 4;
    public static final int PRE_DOT = 5;
    public static final int PAUSE_BUTTON = 6;
    public static final int BLOCK = 7;
    public static final int TXT_STRICKER = 8;
    public static final int UP_HAND = 9;

    // credit screen textures
    public int[] creditScreenTextures = new int[2];
    /**
     * Indices into creditScreenTextures, both filled by loadCreditScreenTextures.
     */
    public static final int CREDIT_SCREEN_BG = 0;
    public static final int CREDIT_BACK_BUTTON = 1;

    // level transition popup screen texture
    public int[] levelTransitionPopupScreenTextures = new int[11];
    /**
     * Slot 1 holds the refresh button; slots 3 and 4 hold the level and home buttons, at
     * LEVEL_BUTTON and HOME_BUTTON.
     */
    public static final int NEXT_BUTTON = 2;
    /**
     * Index layout of levelTransitionPopupScreenTextures: background at 0, buttons at 1..5,
     * message texts at 6..10. Counting the unnamed slot 1 and the LEVEL_BUTTON and HOME_BUTTON
     * values, this accounts for all 11 slots.
     */
    public static final int LEVEL_TRANSITION_SCREEN_PLAY_BUTTON = 5;
    public static final int LEVEL_TRANSITION_POPUP_SCREEN_BG = 0;
    public static final int TXT_LEVEL_COMPLETED = 6;
    public static final int TXT_LEVEL_FAILED = 7;
    public static final int TXT_PAUSED = 8;
    public static final int TXT_WOW = 9;
    public static final int TXT_OPPS = 10;

    // quit popup screen texture
    public int[] quitPopupScreenTextures = new int[3];
    /**
     * The background sits in the last slot, 2, after the yes and no buttons at 0 and 1.
     * loadQuitPopupScreenTextures writes all three.
     */
    public static final int QUIT_POPUP_SCREEN_BG = 2;
    public static final int YES_BUTTON = 0;
    public static final int NO_BUTTON = 1;

    // star sprite texture
    public int[] starSpriteTexture = new int[4];

    // instruction texture
    public int[] instructionScreenTextures = new int[3];
    /**
     * Indices into instructionScreenTextures, all three filled by loadInstructionScreenTextures.
     */
    public static final int INSTRUCTION_SCREEN_BG = 0;
    public static final int INSTRUCTION_BACK_BUTTON = 1;
    public static final int INSTRUCTION_PLAY_BUTTON = 2;

    /**
     * Used only to reach getResources when decoding drawables. It must be non-null before any
     * loader runs, because every loader and createTextureSprite dereference it.
     */
    private Context context = null;

    /**
     * Only stores the Context for later decoding. Nothing is decoded or uploaded here, so the
     * constructor itself needs no GL context.
     */
    public TextureSource(Context context) {
        this.context = context;
    }

    // method to create textureSprite
    private void createTextureSprite(int resourceId, int space, int perLinePiece, int totalPiece, int[] textureStorage, Point bitmapSize, Point textureSize) {
        // Decodes the whole sheet once, and every cell is cut from this one bitmap rather than
        // decoding the resource per cell.
        Bitmap textureBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        // A single ARGB_8888 frame of bitmapSize is reused for every cell. When bitmapSize is
        // larger than a cell, the cell lands in the frame's top-left corner and the rest stays
        // transparent through the alpha channel. For the number sheet, a 22x40 digit fills only
        // part of a 32x64 frame.
        Bitmap frameBitmap = Bitmap.createBitmap(bitmapSize.x, bitmapSize.y, Bitmap.Config.ARGB_8888);
        // The canvas draws into frameBitmap, so each drawBitmap below changes the pixels that
        // LoadTexture receives in the same iteration.
        Canvas canvas = new Canvas(frameBitmap);

        // Cells are read row by row, left to right, and totalPiece ends the loop, so a sheet can
        // hold more cells than are read. textureStorage needs at least totalPiece slots, or the
        // store below throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < totalPiece; ++i) {
            // Clearing first keeps the previous cell's pixels from showing through transparent
            // areas of the next cell, since the frame is shared across iterations.
            frameBitmap.eraseColor(Color.TRANSPARENT);

            // Cell i sits at row i / perLinePiece and column i % perLinePiece. For example, with
            // 10 per line, cell 7 is row 0, column 7, so src is x 154..176 and y 0..40 for 22x40 cells.
            int row = i / perLinePiece;
            int column = i % perLinePiece;

            // src spans exactly one cell's width and height on the sheet. For the star sheet, with
            // 4 per line and 128x128 cells, cell 3 is row 0, column 3, giving x 384..512 and y
            // 0..128.
            Rect src = new Rect((column * textureSize.x), (row * textureSize.y), (column * textureSize.x) + textureSize.x,
                    (row * textureSize.y) + textureSize.y);
            // dest has the cell's own size at the origin, so the copy is 1:1 with no scaling, and
            // any frame area beyond the cell keeps the transparency set by eraseColor.
            Rect dest = new Rect(0, 0, textureSize.x, textureSize.y);
            // A null Paint makes the canvas draw with default settings.
            canvas.drawBitmap(textureBitmap, src, dest, null);

            // The name LoadTexture returns is stored at index i, so cell order on the sheet
            // becomes index order in the array. In decoratedNumberTextures, slot d holds the cell
            // from column d.
            textureStorage[i] = OpenGLUtils.LoadTexture(frameBitmap, false);

        }

        // Both bitmaps are recycled only after the loop, once every cell has been passed to
        // LoadTexture. Recycling frameBitmap inside the loop would make the next iteration's
        // eraseColor throw, because a recycled Bitmap rejects further use.
        frameBitmap.recycle();
        textureBitmap.recycle();


    }

    // public method to load all the common textures
    public void loadCommonTextures() {
        // Cuts num_sprite into ten 22x40 cells from a single row and places each in a 32x64 frame.
        // decoratedNumberTextures has exactly 10 slots to receive them.
        createTextureSprite(R.drawable.num_sprite, 1, 10, 10, decoratedNumberTextures, new Point(32, 64), new Point(22, 40));
    }

    // public method to load start screen
    public void loadStartScreenTextures() {
        // Each line decodes one drawable and stores the texture name returned by LoadTexture at
        // its constant's slot. The decoded bitmap is not kept in this class.
        startScreenTextures[PLAY_BUTTON] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.play_button), true);
        startScreenTextures[START_SCREEN_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.start_screen_bg), true);
        startScreenTextures[SETTING_BUTTON] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_button), true);
        startScreenTextures[MORE_GAMES_BUTTON] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.more_games_button), true);
        startScreenTextures[INSTRUCTION] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.instruction_button), true);
    }

    // public method to load all setting popup screen textures
    public void loadSettingPopupScreenTextures() {
        // Both settingPopupScreenTextures slots are filled here. The second comes from the
        // transparent_cover drawable.
        settingPopupScreenTextures[SETTING_POPUP_SCREEN_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.setting_popup_screen_bg), true);
        settingPopupScreenTextures[TRANSPARENT_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.transparent_cover), true);
    }

    // public method to load play screen textures
    public void loadPlayScreenTextures() {
        // Nine single images go to their slots first. Then the star sheet is cut into four 128x128
        // cells for starSpriteTexture. Because frame and cell are the same size there, each cell
        // fills its frame with no transparent margin.
        playScreenTextures[PLAY_SCREEN_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.play_screen_bg), true);
        playScreenTextures[STRICKER] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.stricker), true);
        playScreenTextures[BALL] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.ball), true);
        playScreenTextures[ARROW_BODY] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_body), true);
        playScreenTextures[ARROW_HEAD] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_head), true);
        playScreenTextures[PAUSE_BUTTON] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.pause_button), true);
        playScreenTextures[BLOCK] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.block), true);
        playScreenTextures[TXT_STRICKER] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.txt_stricker), true);
        playScreenTextures[UP_HAND] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.up_hand), true);

        // create the textureSprite
        createTextureSprite(R.drawable.star_sprite, 1, 4, 4, starSpriteTexture, new Point(128, 128), new Point(128, 128));
    }

    // public method to load all credit screen textures
    public void loadCreditScreenTextures() {
        // Both credit screen slots. back_button is also decoded for the level selection and
        // instruction screens, and each upload yields a separate texture name.
        creditScreenTextures[CREDIT_SCREEN_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.credit_screen_bg), true);
        creditScreenTextures[CREDIT_BACK_BUTTON] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.back_button), true);
    }

    // public method to load level selection screen textures
    public void loadLevelSelectionScreenTextures() {
        // Writes the background at 0, the back button at 5 and levels 1..40 at 6..45, then the
        // thumb pieces at 1..4. Together these fill all 46 slots.
        levelSelectionScreenTexture[LEVEL_SELECTION_SCREEN_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_selection_screen_bg), true);
        levelSelectionScreenTexture[BACK_BATTON] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.back_button), true);
        levelSelectionScreenTexture[LEVEL_NUM_1] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_1), true);
        levelSelectionScreenTexture[LEVEL_NUM_2] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_2), true);
        levelSelectionScreenTexture[LEVEL_NUM_3] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_3), true);
        levelSelectionScreenTexture[LEVEL_NUM_4] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_4), true);
        levelSelectionScreenTexture[LEVEL_NUM_5] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_5), true);
        levelSelectionScreenTexture[LEVEL_NUM_6] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_6), true);
        levelSelectionScreenTexture[LEVEL_NUM_7] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_7), true);
        levelSelectionScreenTexture[LEVEL_NUM_8] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_8), true);
        levelSelectionScreenTexture[LEVEL_NUM_9] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_9), true);
        levelSelectionScreenTexture[LEVEL_NUM_10] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_10), true);
        levelSelectionScreenTexture[LEVEL_NUM_11] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_11), true);
        levelSelectionScreenTexture[LEVEL_NUM_12] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_12), true);
        levelSelectionScreenTexture[LEVEL_NUM_13] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_13), true);
        levelSelectionScreenTexture[LEVEL_NUM_14] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_14), true);
        levelSelectionScreenTexture[LEVEL_NUM_15] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_15), true);
        levelSelectionScreenTexture[LEVEL_NUM_16] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_16), true);
        levelSelectionScreenTexture[LEVEL_NUM_17] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_17), true);
        levelSelectionScreenTexture[LEVEL_NUM_18] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_18), true);
        levelSelectionScreenTexture[LEVEL_NUM_19] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_19), true);
        levelSelectionScreenTexture[LEVEL_NUM_20] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_20), true);
        levelSelectionScreenTexture[LEVEL_NUM_21] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_21), true);
        levelSelectionScreenTexture[LEVEL_NUM_22] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_22), true);
        levelSelectionScreenTexture[LEVEL_NUM_23] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_23), true);
        levelSelectionScreenTexture[LEVEL_NUM_24] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_24), true);
        levelSelectionScreenTexture[LEVEL_NUM_25] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_25), true);
        levelSelectionScreenTexture[LEVEL_NUM_26] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_26), true);
        levelSelectionScreenTexture[LEVEL_NUM_27] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_27), true);
        levelSelectionScreenTexture[LEVEL_NUM_28] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_28), true);
        levelSelectionScreenTexture[LEVEL_NUM_29] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_29), true);
        levelSelectionScreenTexture[LEVEL_NUM_30] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_30), true);
        levelSelectionScreenTexture[LEVEL_NUM_31] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_31), true);
        levelSelectionScreenTexture[LEVEL_NUM_32] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_32), true);
        levelSelectionScreenTexture[LEVEL_NUM_33] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_33), true);
        levelSelectionScreenTexture[LEVEL_NUM_34] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_34), true);
        levelSelectionScreenTexture[LEVEL_NUM_35] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_35), true);
        levelSelectionScreenTexture[LEVEL_NUM_36] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_36), true);
        levelSelectionScreenTexture[LEVEL_NUM_37] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_37), true);
        levelSelectionScreenTexture[LEVEL_NUM_38] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_38), true);
        levelSelectionScreenTexture[LEVEL_NUM_39] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_39), true);
        levelSelectionScreenTexture[LEVEL_NUM_40] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_num_40), true);
        // The thumb background, the lock and the two star states fill slots 1..4, the gap between
        // the screen background and BACK_BATTON.
        levelSelectionScreenTexture[LEVEL_THUMB_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_thumb_bg), true);
        levelSelectionScreenTexture[LEVEL_THUMB_LOCK] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_thumb_lock), true);
        levelSelectionScreenTexture[LEVEL_THUMB_ON_STAR] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_thumb_on_star), true);
        levelSelectionScreenTexture[LEVEL_THUMB_OFF_STAR] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_thumb_off_star), true);

    }


    // public method to load all level transition popup screens textures
    public void loadLevelTransitionPopupScreenTextures() {
        // Slot 0 is the popup background, written through LEVEL_TRANSITION_POPUP_SCREEN_BG.
        levelTransitionPopupScreenTextures[LEVEL_TRANSITION_POPUP_SCREEN_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.level_transition_screen_bg), true);
        // Slot 1, the refresh button, has no named constant.
        levelTransitionPopupScreenTextures[1] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.refresh_button), true);
        // NEXT_BUTTON is 2, between the refresh button in slot 1 and LEVEL_BUTTON in slot 3.
        levelTransitionPopupScreenTextures[NEXT_BUTTON] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.next_button), true);
        levelTransitionPopupScreenTextures[LEVEL_BUTTON] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.level_button), true);
        levelTransitionPopupScreenTextures[HOME_BUTTON] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.home_button), true);
        // play_button_2 is decoded here and again in loadInstructionScreenTextures, producing two
        // distinct texture names for the same image.
        levelTransitionPopupScreenTextures[LEVEL_TRANSITION_SCREEN_PLAY_BUTTON] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.play_button_2), true);
        // Slots 6..10 hold the five message texts, one per constant from TXT_LEVEL_COMPLETED to
        // TXT_OPPS.
        levelTransitionPopupScreenTextures[TXT_LEVEL_COMPLETED] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.txt_level_completed), true);
        levelTransitionPopupScreenTextures[TXT_LEVEL_FAILED] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.txt_level_failed), true);
        levelTransitionPopupScreenTextures[TXT_PAUSED] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.txt_paused), true);
        levelTransitionPopupScreenTextures[TXT_WOW] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.wow_txt), true);
        levelTransitionPopupScreenTextures[TXT_OPPS] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.opps_txt), true);
    }

    // public method to load all quit popup screen textures
    public void loadQuitPopupScreenTextures() {
        // The background is written to slot 2 before the buttons. Since each constant names its
        // own slot, write order does not change the array's final contents.
        quitPopupScreenTextures[QUIT_POPUP_SCREEN_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.quit_popup_screen_bg), true);
        quitPopupScreenTextures[YES_BUTTON] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.yes_button), true);
        quitPopupScreenTextures[NO_BUTTON] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.no_button), true);
    }

    //public method to load instruction screen texture
    public void loadInstructionScreenTextures() {
        // All three instruction slots are filled here. The back and play images reuse drawables
        // that other screens also load, but they become new textures with their own names.
        instructionScreenTextures[INSTRUCTION_SCREEN_BG] = OpenGLUtils.LoadTexture(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.instruction_screen_bg), true);
        instructionScreenTextures[INSTRUCTION_BACK_BUTTON] = OpenGLUtils.LoadTexture(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.back_button), true);
        instructionScreenTextures[INSTRUCTION_PLAY_BUTTON] = OpenGLUtils.LoadTexture(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.play_button_2), true);
    }

    // public method to destroy all the textures
    public void destroyAllTextures() {
        // start screen
        GLES20.glDeleteTextures(startScreenTextures.length, startScreenTextures, 0);

        // setting popup screen
        GLES20.glDeleteTextures(settingPopupScreenTextures.length, settingPopupScreenTextures, 0);

        // level selection screen
        GLES20.glDeleteTextures(levelSelectionScreenTexture.length, levelSelectionScreenTexture, 0);

        // play screen
        GLES20.glDeleteTextures(playScreenTextures.length, playScreenTextures, 0);

        // credit screen
        GLES20.glDeleteTextures(creditScreenTextures.length, creditScreenTextures, 0);

        // level transition popup screen textures
        GLES20.glDeleteTextures(levelTransitionPopupScreenTextures.length, levelTransitionPopupScreenTextures, 0);

        // quit popup screen textures
        GLES20.glDeleteTextures(quitPopupScreenTextures.length, quitPopupScreenTextures, 0);

        // star sprite textures
        GLES20.glDeleteTextures(starSpriteTexture.length, starSpriteTexture, 0);

        // instruction textures
        GLES20.glDeleteTextures(instructionScreenTextures.length, instructionScreenTextures, 0);

        // common textures
        GLES20.glDeleteTextures(decoratedNumberTextures.length, decoratedNumberTextures, 0);

    }
}
