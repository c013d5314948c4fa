// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** Repeats an action until the node stops it. */
public class CCRepeatForever extends CCAction {
    private final CCFiniteTimeAction inner;
    private float elapsed;

    protected CCRepeatForever(CCFiniteTimeAction action) {
        inner = action;
    }

    public static CCRepeatForever action(CCFiniteTimeAction action) {
        return new CCRepeatForever(action);
    }

    public void start(CCNode node) {
        super.start(node);
        inner.start(node);
        elapsed = 0;
    }

    public void step(float dt) {
        float d = inner.getDuration();
        if (d == 0) {
            inner.update(1);
            inner.start(target);
            return;
        }
        elapsed += dt;
        while (elapsed >= d) {
            inner.update(1);
            elapsed -= d;
            inner.start(target);
        }
        inner.update(elapsed / d);
    }

    public boolean isDone() {
        return false;
    }

    public CCRepeatForever copy() {
        return new CCRepeatForever(inner.copy());
    }
}
