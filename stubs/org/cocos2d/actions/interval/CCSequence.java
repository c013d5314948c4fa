// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs actions one after another; each starts when the one before it ends. */
public class CCSequence extends CCFiniteTimeAction {
    private final CCFiniteTimeAction[] actions;
    private int started, finished;

    protected CCSequence(CCFiniteTimeAction[] actions) {
        super(total(actions));
        this.actions = actions;
    }

    private static float total(CCFiniteTimeAction[] actions) {
        float d = 0;
        for (CCFiniteTimeAction a : actions) {
            d += a.getDuration();
        }
        return d;
    }

    public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return new CCSequence(all);
    }

    public CCSequence copy() {
        CCFiniteTimeAction[] c = new CCFiniteTimeAction[actions.length];
        for (int i = 0; i < c.length; i++) {
            c[i] = actions[i].copy();
        }
        return new CCSequence(c);
    }

    public void start(CCNode node) {
        super.start(node);
        started = 0;
        finished = 0;
    }

    public void update(float t) {
        float now = t * duration, begin = 0;
        for (int i = 0; i < actions.length; i++) {
            CCFiniteTimeAction a = actions[i];
            float d = a.getDuration();
            if (i >= finished) {
                if (i >= started) {
                    a.start(target);
                    started = i + 1;
                }
                boolean done = t >= 1 || now >= begin + d;
                a.update(done || d == 0 ? 1 : (now - begin) / d);
                if (!done) {
                    return;
                }
                finished = i + 1;
            }
            begin += d;
        }
    }
}
