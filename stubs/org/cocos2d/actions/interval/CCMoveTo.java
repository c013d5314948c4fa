// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the node to a position (with duration 0: on its first step): a move by the offset found at its start. */
public class CCMoveTo extends CCMoveBy {
    private final float endX, endY;

    protected CCMoveTo(float d, float x, float y) {
        super(d, 0, 0);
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
        dx = endX - startX;
        dy = endY - startY;
    }
}
