// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

/**
 * Shows an animation's frames on the sprite, each for the animation's delay. The game only asks
 * not to restore the original frame at the end, so the flag is kept but not acted on.
 */
public class CCAnimate extends CCFiniteTimeAction {
    private final CCAnimation animation;
    private final boolean restoreOriginalFrame;

    protected CCAnimate(CCAnimation animation, boolean restoreOriginalFrame) {
        super(animation.getDelay() * animation.getFrames().size());
        this.animation = animation;
        this.restoreOriginalFrame = restoreOriginalFrame;
    }

    public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
        return new CCAnimate(animation, restoreOriginalFrame);
    }

    public CCAnimate copy() {
        return new CCAnimate(animation, restoreOriginalFrame);
    }

    public void update(float t) {
        List<CCSpriteFrame> frames = animation.getFrames();
        if (!(target instanceof CCSprite) || frames.isEmpty()) {
            return;
        }
        ((CCSprite) target).setDisplayFrame(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
    }
}
