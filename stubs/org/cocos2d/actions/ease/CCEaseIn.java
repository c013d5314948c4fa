// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs an action with its time t taken to the power rate. */
public class CCEaseIn extends CCFiniteTimeAction {
    private final CCFiniteTimeAction inner;
    private final float rate;

    protected CCEaseIn(CCFiniteTimeAction action, float rate) {
        super(action.getDuration());
        inner = action;
        this.rate = rate;
    }

    public static CCEaseIn action(CCFiniteTimeAction action, float rate) {
        return new CCEaseIn(action, rate);
    }

    public void start(CCNode node) {
        super.start(node);
        inner.start(node);
    }

    public void update(float t) {
        inner.update((float) Math.pow(t, rate));
    }

    public CCEaseIn copy() {
        return new CCEaseIn(inner.copy(), rate);
    }
}
