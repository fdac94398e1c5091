/*
 * Plays short effects through one SoundPool (up to 4 streams on the music stream) and a looping
 * background track through a MediaPlayer. Effects are loaded and unloaded by group, and only the
 * play group loads files. playSound checks renderer.dataSource's sound setting, which
 * SettingPopupScreen's toggle writes, on every call. Background tracks are created on the
 * activity's UI thread. curBackgroundSoundID holds the requested resource so the same track is not
 * restarted.
 */
package com.peldedex.marblesclassic.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.peldedex.marblesclassic.GL2GameSurfaceRenderer;
import com.peldedex.marblesclassic.GameActivity;
import com.peldedex.marblesclassic.R;
import com.peldedex.marblesclassic.component.play.B2BodyUserData;

public class SoundManager {

    private static final String TAG = "SoundManager";
    // sound groups
    public static final int SOUND_GROUP_COMMON = 1;
    public static final int SOUND_GROUP_OTHER = 2;
    public static final int SOUND_GROUP_PLAY = 3;

    // sound ids
    public int doNotMatchedSoundID;
    /**
     * Sample IDs returned by SoundPool.load; they stay 0 until the owning group is loaded.
     */
    public int rollingBallSoundId;
    public int levelCompletedSoundID;
    public int levelLostSoundID;
    public int coinSoundId;
    public int matchedSoundID;
    public int birdSoundId;
    public int arrowHitGlassSoundID;
    public int backgroundSound;

    private B2BodyUserData b2BodyUserData;

    // generic sound pool
    private SoundPool soundPool;
    // media player for background sounds
    private MediaPlayer mediaPlayer;
    /**
     * Raw resource of the requested background track; −1 means none.
     */
    private int curBackgroundSoundID = -1;

    private GL2GameSurfaceRenderer renderer;

    public SoundManager(GL2GameSurfaceRenderer renderer) {
        this.renderer = renderer;

        // At most 4 sounds play at once from this pool.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

        //Log sound loading errors.	
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int soundID, int status) {
                // A status of 0 means the sample loaded; anything else is logged as an error.
                if (status != 0)
                    Log.e("SOUND LOAD", " Sound ID: " + soundID + " Failed to load.");
                else
                    Log.i("SOUND LOAD", " Sound ID: " + soundID + " loaded.");
            }
        });

        mediaPlayer = new MediaPlayer();
    }

    /**
     * Returns early for the track already requested, so calling this every frame does not restart
     * the music.
     */
    public void loadAndPlayBackgroundSound(final int resourceID) {
        //if already playing same background, return 
        if (curBackgroundSoundID == resourceID)
            return;

        // Stops and releases the old player before a new one is made, so two tracks never overlap.
        stopBackgroundSound();
        // Set at once on the calling thread, before the player exists, so a second call made
        // before the Runnable runs also returns early.
        curBackgroundSoundID = resourceID;
        // so ID of background sound indicates the fact, we load it
        // create the player on the UI thread
        ((GameActivity) renderer.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // MediaPlayer.create returns null on failure. Playback then never starts, and
                // since the resource ID stays recorded, repeat calls with it return early.
                mediaPlayer = MediaPlayer.create(renderer.context, resourceID);
                if (mediaPlayer != null)
                    setMediaPlayerLiseners();
            }
        });

    }

    /**
     * Does nothing when no player exists. Clearing the ID lets the same track be started again
     * later.
     */
    public void stopBackgroundSound() {
        if (mediaPlayer != null) {
            Log.d(TAG, "stopping sound");
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            curBackgroundSoundID = -1;
        }
    }

    //Load sounds from the resource
    public void loadSounds(int soundGroup) {
        // Samples load in the background; the listener above logs the result.
        switch (soundGroup) {

            case SOUND_GROUP_COMMON:
                break;

            case SOUND_GROUP_OTHER:
                break;

            case SOUND_GROUP_PLAY:
                matchedSoundID = soundPool.load(renderer.context, R.raw.marble_hit_sound, 1);
                rollingBallSoundId = soundPool.load(renderer.context, R.raw.block_hit_sound, 1);
                break;
        }
    }

    public void unloadSounds(int soundGroup) {
        switch (soundGroup) {

            case SOUND_GROUP_COMMON:

                break;

            case SOUND_GROUP_OTHER:

                break;

            case SOUND_GROUP_PLAY:
                // Frees both play-group samples; play them again only after another
                // loadSounds(SOUND_GROUP_PLAY).
                soundPool.unload(rollingBallSoundId);
                soundPool.unload(matchedSoundID);
                break;
        }
    }

    /**
     * Volume is capped at 1 for both channels. loop passes −1 (repeat forever) or 0 (play once),
     * with priority 0 and normal rate.
     */
    public void playSound(int soundId, boolean loop, float volume) {
        if (volume > 1)
            volume = 1;
        // Read on every call, so muting in settings silences the next effect, though sounds
        // already playing keep going.
        if (renderer.dataSource.getIsSoundOn()) {
            if (loop)
                soundPool.play(soundId, volume, volume, 0, -1, 1);
            else
                soundPool.play(soundId, volume, volume, 0, 0, 1);
        }


    }

    /**
     * MediaPlayer.create has already prepared the player, so looping starts at once.
     */
    private void setMediaPlayerLiseners() {
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }


}
