// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

/** Does nothing for its duration. */
public class CCDelayTime extends CCFiniteTimeAction {
    protected CCDelayTime(float d) {
        super(d);
    }

    public static CCDelayTime action(float d) {
        return new CCDelayTime(d);
    }

    public CCDelayTime copy() {
        return new CCDelayTime(duration);
    }

    public void update(float t) {
    }
}
