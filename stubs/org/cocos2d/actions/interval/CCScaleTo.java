// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Takes both scales of the node to one value. */
public class CCScaleTo extends CCFiniteTimeAction {
    private final float end;
    private float startX, startY;

    protected CCScaleTo(float d, float s) {
        super(d);
        end = s;
    }

    public static CCScaleTo action(float d, float s) {
        return new CCScaleTo(d, s);
    }

    public CCScaleTo copy() {
        return new CCScaleTo(duration, end);
    }

    public void start(CCNode node) {
        super.start(node);
        startX = node.getScaleX();
        startY = node.getScaleY();
    }

    public void update(float t) {
        target.setScaleX(startX + (end - startX) * t);
        target.setScaleY(startY + (end - startY) * t);
    }
}
