// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.sound;

import android.content.Context;

/**
 * Stands for the audio device: it plays nothing, but keeps what the game sets and reads back
 * (volumes, mute) and what would be heard (the background sound, whether it is paused, the last
 * effect).
 */
public class SoundEngine {
    private static final SoundEngine shared = new SoundEngine();
    private float soundsVolume = 1, effectsVolume = 1;
    private boolean mute, paused;
    private int sound, effect;

    public static SoundEngine sharedEngine() {
        return shared;
    }

    public void preloadSound(Context ctx, int resId) {
    }

    public void preloadEffect(Context ctx, int resId) {
    }

    /** The background sound. */
    public void playSound(Context ctx, int resId, boolean loop) {
        // The engine's player repeats the sound when loop is set; here loop is dropped and only
        // the id is kept.
        sound = resId;
        paused = false;
    }

    public void playEffect(Context ctx, int resId) {
        effect = resId;
    }

    public void realesAllSounds() {
        sound = 0;
        paused = false;
    }

    public void realesSound(int resId) {
        if (sound == resId) {
            sound = 0;
            paused = false;
        }
    }

    public void pauseSound() {
        paused = sound != 0;
    }

    public void resumeSound() {
        paused = false;
    }

    public void setSoundVolume(float v) {
        soundsVolume = v;
    }

    public float getSoundsVolume() {
        return soundsVolume;
    }

    public void setEffectsVolume(float v) {
        effectsVolume = v;
    }

    public float getEffectsVolume() {
        return effectsVolume;
    }

    public boolean isMute() {
        return mute;
    }

    public void mute() {
        mute = true;
    }

    public void unmute() {
        mute = false;
    }

    /** The raw id of the background sound, 0 for none. */
    public int playingSound() {
        return sound;
    }

    public boolean isSoundPaused() {
        return paused;
    }

    /** The raw id of the last effect played, 0 for none. */
    public int lastEffect() {
        return effect;
    }
}
