// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the node to a position (with duration 0: on its first step). */
public class CCMoveTo extends CCFiniteTimeAction {
    private final float endX, endY;
    private float startX, startY;

    protected CCMoveTo(float d, float x, float y) {
        super(d);
        endX = x;
        endY = y;
    }

    public static CCMoveTo action(float d, CGPoint pos) {
        return new CCMoveTo(d, pos.x, pos.y);
    }

    public CCMoveTo copy() {
        return new CCMoveTo(duration, endX, endY);
    }

    public void start(CCNode node) {
        super.start(node);
        CGPoint p = node.getPosition();
        startX = p.x;
        startY = p.y;
    }

    public void update(float t) {
        target.setPosition(CGPoint.ccp(startX + (endX - startX) * t, startY + (endY - startY) * t));
    }
}
