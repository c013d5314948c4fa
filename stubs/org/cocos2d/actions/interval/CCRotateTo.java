// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Turns the node to an angle in degrees, the shorter way round. */
public class CCRotateTo extends CCFiniteTimeAction {
    private final float end;
    private float start, diff;

    protected CCRotateTo(float d, float angle) {
        super(d);
        end = angle;
    }

    public static CCRotateTo action(float d, float angle) {
        return new CCRotateTo(d, angle);
    }

    public CCRotateTo copy() {
        return new CCRotateTo(duration, end);
    }

    public void start(CCNode node) {
        super.start(node);
        start = node.getRotation() % 360;
        diff = (end % 360) - start;
        if (diff > 180) {
            diff -= 360;
        } else if (diff < -180) {
            diff += 360;
        }
    }

    public void update(float t) {
        target.setRotation(start + diff * t);
    }
}
