// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

/** Frames shown one after another, each for the delay in seconds. */
public class CCAnimation {
    private final float delay;
    private final List<CCSpriteFrame> frames;

    private CCAnimation(float delay, List<CCSpriteFrame> frames) {
        this.delay = delay;
        this.frames = frames;
    }

    /**
     * The name is dropped here, while the engine's animation keeps it under that name.
     */
    public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
        return new CCAnimation(delay, new ArrayList<CCSpriteFrame>(frames));
    }

    public float getDelay() {
        return delay;
    }

    public List<CCSpriteFrame> getFrames() {
        return frames;
    }
}
