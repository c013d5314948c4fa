// Stand-in for the cocos2d-android engine: written for this project from the game's calls, not the engine's code.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs actions at the same time; it lasts as long as the longest. */
public class CCSpawn extends CCFiniteTimeAction {
    private final CCFiniteTimeAction[] actions;
    private boolean[] finished;

    protected CCSpawn(CCFiniteTimeAction[] actions) {
        super(longest(actions));
        this.actions = actions;
    }

    private static float longest(CCFiniteTimeAction[] actions) {
        float d = 0;
        for (CCFiniteTimeAction a : actions) {
            d = Math.max(d, a.getDuration());
        }
        return d;
    }

    public static CCSpawn actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return new CCSpawn(all);
    }

    public CCSpawn copy() {
        CCFiniteTimeAction[] c = new CCFiniteTimeAction[actions.length];
        for (int i = 0; i < c.length; i++) {
            c[i] = actions[i].copy();
        }
        return new CCSpawn(c);
    }

    public void start(CCNode node) {
        super.start(node);
        finished = new boolean[actions.length];
        for (CCFiniteTimeAction a : actions) {
            a.start(node);
        }
    }

    public void update(float t) {
        float now = t * duration;
        for (int i = 0; i < actions.length; i++) {
            if (!finished[i]) {
                float d = actions[i].getDuration();
                float lt = t >= 1 || d == 0 ? 1 : Math.min(1, now / d);
                actions[i].update(lt);
                finished[i] = lt >= 1;
            }
        }
    }
}
