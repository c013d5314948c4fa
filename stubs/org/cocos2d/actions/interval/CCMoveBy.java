// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the node by an offset. */
public class CCMoveBy extends CCFiniteTimeAction {
    protected float dx, dy;
    protected float startX, startY;

    protected CCMoveBy(float d, float dx, float dy) {
        super(d);
        this.dx = dx;
        this.dy = dy;
    }

    public static CCMoveBy action(float d, CGPoint delta) {
        return new CCMoveBy(d, delta.x, delta.y);
    }

    public CCMoveBy copy() {
        return new CCMoveBy(duration, dx, dy);
    }

    public void start(CCNode node) {
        super.start(node);
        CGPoint p = node.getPosition();
        startX = p.x;
        startY = p.y;
    }

    public void update(float t) {
        target.setPosition(CGPoint.ccp(startX + dx * t, startY + dy * t));
    }
}
