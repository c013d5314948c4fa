// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs an action a number of times, restarting it each time. */
public class CCRepeat extends CCFiniteTimeAction {
    private final CCFiniteTimeAction inner;
    private final int times;
    private int count;

    protected CCRepeat(CCFiniteTimeAction action, int times) {
        super(action.getDuration() * times);
        inner = action;
        this.times = times;
    }

    public static CCRepeat action(CCFiniteTimeAction action, int times) {
        return new CCRepeat(action, times);
    }

    public CCRepeat copy() {
        return new CCRepeat(inner.copy(), times);
    }

    public void start(CCNode node) {
        super.start(node);
        inner.start(node);
        count = 0;
    }

    public void update(float t) {
        float d = inner.getDuration(), now = t * duration;
        while (count < times && (t >= 1 || d == 0 || now >= (count + 1) * d)) {
            inner.update(1);
            if (++count < times) {
                inner.start(target);
            }
        }
        if (count < times) {
            inner.update((now - count * d) / d);
        }
    }
}
